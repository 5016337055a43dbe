/*
 * Runs when the password dialog is dismissed. Unless the tag marks a button close, it finishes the
 * open with the stored descriptor and numbers. The tag must hold a Boolean, because a null tag
 * throws NullPointerException when it is unboxed.
 */
package com.ralderia.read;

import com.ralderia.app.recent.DismissCallback;
import com.ralderia.doc.DocumentDescriptor;

class DismissOpenCallback
  implements DismissCallback
{
  final DocumentController readManager;
  final DocumentDescriptor docParams;
  final int page;
  final int openErrorCode;

  DismissOpenCallback(DocumentController readManager, DocumentDescriptor docParams, int page, int openErrorCode)
  {
    this.readManager = readManager;
    this.docParams = docParams;
    this.page = page;
    this.openErrorCode = openErrorCode;
  }

  @Override
  public void onDismiss()
  {
    // the tag is set to true when the dialog was closed by its button
    if (!((Boolean)this.readManager.passwordDialog.getMessageView().getTag()).booleanValue())
      this.readManager.finishOpen(this.docParams, this.page, this.openErrorCode);
  }
}
