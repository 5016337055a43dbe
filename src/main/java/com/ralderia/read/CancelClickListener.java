package com.ralderia.read;

import android.view.View;

import com.ralderia.doc.FileDescriptor2;

/**
 * The password dialog's Cancel button: cancels the dialog, so PasswordCancelListener handles it.
 */
class CancelClickListener implements View.OnClickListener
{
  final DocumentController controller;
  final FileDescriptor2 document;

  CancelClickListener(DocumentController controller, FileDescriptor2 document)
  {
    this.controller = controller;
    this.document = document;
  }

  @Override
  public void onClick(View view)
  {
    controller.passwordDialog.getDialog().cancel();
  }
}
