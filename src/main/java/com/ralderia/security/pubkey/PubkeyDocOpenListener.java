/*
 * Handles the result of reopening a document after a certificate change, reaching the manager
 * through context.parent. On success it notifies the manager's callback, if one is set. On failure
 * it shows an open-failed toast only while a document is current, and refreshes the reader in both
 * failure branches.
 */
package com.ralderia.security.pubkey;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PubkeyDocOpenListener
  implements AnnotEventCallback
{
  final DocOpenContext context;

  PubkeyDocOpenListener(DocOpenContext paramDocOpenContext)
  {
    this.context = paramDocOpenContext;
  }

  @Override
  public void onResult(DM_Event event, boolean success, DM_Page currentPage)
  {
    if (success) {
      if (this.context.parent.listener.manager.callback != null) {
        this.context.parent.listener.manager.callback.onReopened();
      }

    }
    else
    {
      // The toast appears only while a document is loaded; the refresh happens either way.
      if (this.context.parent.listener.manager.reader.getRenderer().getCurrentDocument() != null) {
        AppInstance.getInstance().getPanelManager().showToast(AppResource.getIdentifier(AppResource.R2.string, "rv_document_open_failed", R.string.rv_document_open_failed));

        this.context.parent.listener.manager.reader.refresh();
      } else {
        this.context.parent.listener.manager.reader.refresh();
      }
    }
  }
}
