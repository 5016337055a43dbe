/*
 * Receives button codes from the certificate dialog and reports the outcome through the panel's
 * result callback. Code 4 dismisses the dialog and returns either one chosen item with an optional
 * stamp bitmap in check mode, or every selected item as a list. Code 1 returns a cancelled result.
 */
package com.ralderia.security.cert.certlist;

import android.util.SparseArray;

import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.DialogCallback;

import java.util.ArrayList;
import java.util.List;

class CertOperationListener
    implements DialogCallback
{
    final CertListPanel panel;
    
    CertOperationListener(CertListPanel certListPanel)
    {
        super();
        panel = certListPanel;
    }

    @Override
    public void onButtonClick(long button)
    {
        // When no callback is set, nothing is reported, but the dialog is still dismissed.
        if(button == 4L)
        {
            AppInstance.getInstance().getDataManager().dismissDialog(panel);
            if(panel.callback != null)
                if(panel.checkMode)
                {
                    panel.dismissProgress();
                    panel.refreshAdapter();
                    // Check mode reports only the first entry of the selected items.
                    CertItem item = panel.selectedItems.valueAt(0);
                    switch(item.signType)
                    {
                    case 0:
                    default:
                        panel.callback.onResult(true, item, null);
                        break;

                    case 1:
                        // signType 1 and 2 map to the signature names at index 0 and 1, whose
                        // image is loaded and passed along; type 0 or any other value passes no
                        // bitmap.
                        panel.callback.onResult(true, item, CertListPanel.loadBitmap(panel, panel.getSignatureNames().get(0)));
                        break;

                    case 2:
                        panel.callback.onResult(true, item, CertListPanel.loadBitmap(panel, panel.getSignatureNames().get(1)));
                        break;
                    }
                } else
                {
                    panel.dismissProgress();
                    SparseArray selected = panel.selectedItems;
                    int count = selected.size();
                    List list = new ArrayList(count);
                    for(int j = 0; j < count; j++)
                    {
                        CertItem item = (CertItem)selected.get(selected.keyAt(j));
                        // Only the exact value 3900 gains the 2 bit, becoming 3902; other flag
                        // values pass through unchanged.
                        if(item.flags == 3900)
                            item.flags = 2 | item.flags;
                        list.add(item);
                    }

                    // Clearing after the copy leaves the returned list as the only holder of this
                    // selection.
                    selected.clear();
                    panel.callback.onResult(true, list, null);
                }
        } else
        if(button == 1L)
        {
            panel.dismissProgress();
            if(panel.callback != null)
                panel.callback.onResult(false, null, null);
            // Cancelling also stores false under NeedImportFDF in the EmailReview cache section.
            AppInstance.getInstance().getCacheStore().putBoolean("EmailReview", "NeedImportFDF", false);
        }
    }

    @Override
    public void onDismiss()
    {
    }
}
