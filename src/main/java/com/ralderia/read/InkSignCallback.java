/*
 * Hands Enter on the password field to the OK button of the controller's password dialog, so
 * confirming by key runs the same click path as a tap.
 */
package com.ralderia.read;

import android.view.KeyEvent;
import android.view.View;

import com.ralderia.doc.DocumentDescriptor;

/**
 * Keys on the password field: Enter confirms the dialog as its OK button does.
 */
class InkSignCallback implements View.OnKeyListener
{
  final DocumentController controller;
  final DocumentDescriptor document;

  InkSignCallback(DocumentController controller, DocumentDescriptor document)
  {
    this.controller = controller;
    this.document = document;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
    {
      // Only the key release clicks, but both down and up return true, so the field never handles
      // Enter itself and one press confirms once.
      if (event.getAction() == KeyEvent.ACTION_UP)
        controller.passwordDialog.getOkButton().performClick();
      return true;
    }
    return false;
  }
}
