package com.ralderia.read;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys on the password dialog: Back cancels it (PasswordCancelListener then runs); other keys go
 * to the dialog.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener
{
  final DocumentController controller;

  DialogKeyListener(DocumentController controller)
  {
    this.controller = controller;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (event.getAction() == KeyEvent.ACTION_UP)
        dialog.cancel();
      return true;
    }
    return false;
  }
}
