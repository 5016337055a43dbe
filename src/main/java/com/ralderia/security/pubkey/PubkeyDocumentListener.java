/*
 * Reacts to the result of reopening a document after public-key encryption. On success it notifies
 * the handler and then the handler's callback. On failure it may show a toast, and it always
 * refreshes the reader.
 */
package com.ralderia.security.pubkey;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PubkeyDocumentListener implements AnnotEventCallback
{
    final PubkeyEncryptCallback host;

    PubkeyDocumentListener(PubkeyEncryptCallback host)
    {
        this.host = host;
    }

    @Override
    public void onResult(DM_Event event, boolean is_successful, DM_Page failed_page)
    {
        if (is_successful)
        {
            // Success is reported only when a callback is set; without one, onEncryptSucceeded is
            // skipped as well.
            if (host.handler.callback != null)
            {
                host.handler.onEncryptSucceeded();
                // onEncryptSucceeded is called before onReopened, so the handler updates its state
                // before the callback is told.
                host.handler.callback.onReopened();
            }
        }
        else// open document failed.
        {
            // The failure message is shown only when a document object exists; the view is
            // refreshed either way.
            if (host.handler.reader.getDocManager().getDocument() != null)
            {
                AppInstance
                        .getInstance()
                        .getPanelManager()
                        .showToast(AppResource.getId(AppResource.R2.string, "rv_document_open_failed",
                                R.string.rv_document_open_failed));
            }
            host.handler.reader.refresh();
        }
    }
}
