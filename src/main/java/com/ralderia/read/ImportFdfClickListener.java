package com.ralderia.read;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentDescriptor;

class ImportFdfClickListener
  implements View.OnClickListener
{
  final DocumentController readManager;
  final DocumentDescriptor docParams;
  final int page;
  final int openErrorCode;

  ImportFdfClickListener(DocumentController readManager, DocumentDescriptor docParams, int page, int openErrorCode)
  {
    this.readManager = readManager;
    this.docParams = docParams;
    this.page = page;
    this.openErrorCode = openErrorCode;
  }

  @Override
  public void onClick(View view)
  {
    // The tag is set before dismiss so the dismiss callback sees true and does not call finishOpen
    // a second time.
    this.readManager.passwordDialog.getMessageView().setTag(Boolean.valueOf(true));
    this.readManager.passwordDialog.dismiss();
    this.readManager.finishOpen(this.docParams, this.page, this.openErrorCode);
    // The pending FDF import flag is cleared; the password error stays for the reopen's answer,
    // which clears it on success (OpenDocCallback).
    AppInstance.getInstance().getPreferences().putBoolean("EmailReview", "NeedImportFDF", false);
  }
}
