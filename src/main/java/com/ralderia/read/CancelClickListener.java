package com.ralderia.read;

import android.view.View;

import com.ralderia.doc.DocumentDescriptor;

/**
 * The password dialog's Cancel button: cancels the dialog, so PasswordCancelListener handles it.
 */
class CancelClickListener implements View.OnClickListener
{
  final DocumentController controller;
  final DocumentDescriptor document;

  CancelClickListener(DocumentController controller, DocumentDescriptor document)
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
