/*
 * Handles the outcome of checking the certificate at one row. A failed check unticks the row. A
 * passed one is accepted only if the certificate's key usage array has index 3 set and, in sign
 * mode, it is not expired. An accepted item is added to the selection and dispatched with code 4.
 */
package com.ralderia.security.cert.certlist;

import android.graphics.Bitmap;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

class CertVerifyResultListener
    implements CertResultCallback
{

	final CertListPanel panel;
    final CertItem item;
    final int position;
    CertVerifyResultListener(CertListPanel certlistpanel, CertItem certitem, int i)
    {
        super();
        panel = certlistpanel;
        item = certitem;
        position = i;
    }


    @Override
    public void onResult(boolean flag, Object obj, Bitmap bitmap)
    {
        // Every rejection clears item.checked and notifies the adapter so the row's checkbox is
        // redrawn unticked.
        if(!flag)
        {
            item.checked = false;
            panel.adapter.notifyDataSetChanged();
        } else
        // the certificate must carry key usage bit 3
        if(item.certInfo.keyUsage != null && item.certInfo.keyUsage[3])
        {
            // Expiry blocks selection only in sign mode; otherwise expired certificates pass.
            if(!panel.signMode || !item.certInfo.expired)
            {
                // Stored under its row position, so selecting the same row again replaces rather
                // than duplicates the entry.
                panel.selectedItems.put(position, item);
                panel.dispatch(true, 4L);
            } else
            {
                item.checked = false;
                AppInstance.getInstance().getPanelManager().showToast(AppResource.getString(AppInstance.getInstance().getReader().getMainFrame().getActivity(), "rv_security_cerlist_outdate", R.string.rv_security_cerlist_outdate), 0);
                panel.adapter.notifyDataSetChanged();
            }
        } else
        {
            item.checked = false;
            AppInstance.getInstance().getPanelManager().showToast(AppResource.getString(AppInstance.getInstance().getReader().getMainFrame().getActivity(), "rv_security_cerlist_pubkey_invalidtype", R.string.rv_security_cerlist_pubkey_invalidtype), 0);
            panel.adapter.notifyDataSetChanged();
        }
    }
}
