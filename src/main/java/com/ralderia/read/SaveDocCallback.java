/*
 * Handles the end of a document save. When the controller's current document key matches filePath,
 * it closes the progress dialog and clears that document. It also records a recent item on
 * success, shows an error message for code 120, detaches the document from docHolder, and tells
 * listeners whatever the outcome.
 */
package com.ralderia.read;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AsyncTaskCallback;
import com.ralderia.app.recent.RecentItem;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.ViewState;
import com.ralderia.doc.model.DM_Document;

class SaveDocCallback extends AsyncTaskCallback<DM_Document, Integer, Integer> {
    final String filePath;
    final DocumentController readManager;
    final ViewState viewState;

    SaveDocCallback(DocumentController readManager, String filePath, ViewState viewState)
    {
      this.readManager = readManager;
      this.filePath = filePath;
      this.viewState = viewState;
    }

    @Override
    public void onResult(boolean success, DM_Document document, Integer code, Integer extra)
    {
      // The match compares the key string with filePath. With no current document, nothing is
      // dismissed.
      if ((this.readManager.progressDialog != null) && (this.readManager.progressDialog.isShowing()) && (this.readManager.document != null) && (this.readManager.document.key.equals(this.filePath)))
      {
        AppInstance.getInstance().getDataManager().dismissDialog(this.readManager.progressDialog);
        this.readManager.progressDialog = null;
      }
      if (success)
      {
        // The recent entry uses the file's originalPath when it is set, and its path otherwise.
        RecentItem recentItem = new RecentItem(document.getFileDescriptor().originalPath != null ? document.getFileDescriptor().originalPath : document.getFileDescriptor().path, document.getDocumentInfo().fileName, document.getDocumentInfo().fileSize, document.getDocumentInfo().createTime, document.getDocumentInfo().modifyTime, this.viewState);
        AppInstance.getInstance().getIoManager().notifySaved(true, recentItem, document.getFileDescriptor());
      }
      else if (code.intValue() == 120)
      {
        String message = AppResource.getString("rv_savedoc_error", R.string.rv_savedoc_error);
        AppInstance.getInstance().getPanelManager().showMessage(message);
      }
      // Detaches only when docHolder still holds this same document, and never for a null one.
      if ((this.readManager.docHolder.getDocument() == document) && (document != null))
        this.readManager.docHolder.setDocument(null, null);
      if ((this.readManager.document != null) && (this.readManager.document.key.equals(this.filePath)))
      {
        this.readManager.document = null;
        this.readManager.docInfo = null;
        // The activity is finished only if it exists and is alive.
        if ((this.readManager.readerView.getActivity() != null) && (this.readManager.readerView.isActivityAlive()))
          this.readManager.readerView.getActivity().finish();
      }
      // Listeners hear every outcome. code and extra are unboxed, so neither may be null.
      AppInstance.getInstance().getListenerHub().dispatchDocumentSaved(document, code.intValue(), extra.intValue());
    }
  }
