/*
 * Handles the result of opening a document. It first closes the progress dialog of this request.
 * On success it installs the document, picks the page mode, clears passwordError and notifies
 * listeners. On failure the code decides the message and whether finishOpen runs.
 */
package com.ralderia.read;

import android.widget.Toast;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AsyncTaskCallback;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.ViewState;
import com.ralderia.doc.model.DM_Document;

class OpenDocCallback extends AsyncTaskCallback<DM_Document, Integer, Integer> {
    final DocumentDescriptor docParams;
    final DocumentController readManager;
    final ViewState viewState;

    OpenDocCallback(DocumentController readManager, DocumentDescriptor docParams, ViewState viewState)
    {
      this.readManager = readManager;
      this.docParams = docParams;
      this.viewState = viewState;
    }

    @Override
    public void onResult(boolean success, DM_Document document, Integer code, Integer extra)
    {
      // Compared by reference: if a newer open has replaced the controller's current descriptor,
      // the dialog is left alone.
      if ((this.readManager.progressDialog != null) && (this.readManager.progressDialog.isShowing()) && (this.docParams == this.readManager.document))
      {
        try
        {
          // An IllegalArgumentException from the dismissal is printed and ignored, so the result
          // is still handled.
          AppInstance.getInstance().getDataManager().dismissDialog(this.readManager.progressDialog);
        }
        catch (IllegalArgumentException e)
        {
          e.printStackTrace();
        }
        this.readManager.progressDialog = null;
      }
      if (success)
      {
        this.readManager.docHolder.setDocument(document, this.viewState);
        // Layout mode 3 selects page mode 2, and every other layout mode selects page mode 1.
        if (this.viewState.layoutMode == 3)
          this.readManager.setPageMode(2);
        else
          this.readManager.setPageMode(1);
        this.readManager.passwordError = false;
        // code and extra are unboxed here and in the failure branch, so a null in either throws
        // NullPointerException.
        AppInstance.getInstance().getListenerHub().dispatchDocumentOpened(document, code.intValue(), extra.intValue());
      }
      else
      {
        switch (code)
        {
        case 5:
          if (this.docParams.openMode == 2)
          {
            Toast.makeText(this.readManager.context, AppResource.getString("rv_security_rms_doc_unsupport", R.string.rv_security_rms_doc_unsupport), Toast.LENGTH_LONG).show();
            this.readManager.finishOpen(this.docParams, code.intValue(), extra.intValue());
            break;
          }
          // With no activity the dialog is skipped and the method returns without finishing the
          // open.
          if (this.readManager.readerView.getActivity() != null)
          {
            this.readManager.showPasswordDialog(this.docParams, code.intValue(), extra.intValue());
            // Both branches return. After the dialog is shown, passwordError is true and the reset
            // at the end is skipped.
            if (!this.readManager.passwordError)
            {
              this.readManager.passwordError = true;
              return;
            }
          }
          return;
        case 100:
        case 101:
          if (this.docParams.openMode == 2)
          {
            Toast.makeText(this.readManager.context, AppResource.getString("rv_security_rms_doc_unsupport", R.string.rv_security_rms_doc_unsupport), Toast.LENGTH_LONG).show();
            this.readManager.finishOpen(this.docParams, code.intValue(), extra.intValue());
            break;
          }
        // Codes 100 and 101 fall through to here only when openMode is not 2.
        default:
          Toast.makeText(this.readManager.context, AppResource.getString("rv_document_open_failed", R.string.rv_document_open_failed), Toast.LENGTH_LONG).show();
          this.readManager.finishOpen(this.docParams, code.intValue(), extra.intValue());
          break;
        // Code 102 finishes the open without any toast.
        case 102:
          this.readManager.finishOpen(this.docParams, code.intValue(), extra.intValue());
          break;
        }
        // Reached by every failure that breaks out of the switch. Only code 5 outside openMode 2
        // returns before it.
        this.readManager.passwordError = false;
      }
    }
  }
