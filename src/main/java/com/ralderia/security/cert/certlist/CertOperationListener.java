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
    
    CertOperationListener(CertListPanel certlistpanel)
    {
        super();
        panel = certlistpanel;
    }

    @Override
    public void onButtonClick(long l)
    {
        if(l == 4L)
        {
            AppInstance.getInstance().getDataManager().dismissDialog(panel);
            if(panel.callback != null)
                if(panel.checkMode)
                {
                    panel.dismissProgress();
                    panel.refreshAdapter();
                    CertItem certitem = (CertItem)panel.selectedItems.valueAt(0);
                    switch(certitem.signType)
                    {
                    case 0:
                    default:
                        panel.callback.onResult(true, certitem, null);
                        break;

                    case 1:
                        panel.callback.onResult(true, certitem, CertListPanel.loadBitmap(panel, (String)panel.getSignatureNames().get(0)));
                        break;

                    case 2:
                        panel.callback.onResult(true, certitem, CertListPanel.loadBitmap(panel, (String)panel.getSignatureNames().get(1)));
                        break;
                    }
                } else
                {
                    panel.dismissProgress();
                    SparseArray sparsearray = panel.selectedItems;
                    int i = sparsearray.size();
                    List list = new ArrayList(i);
                    for(int j = 0; j < i; j++)
                    {
                        CertItem certitem1 = (CertItem)sparsearray.get(sparsearray.keyAt(j));
                        if(certitem1.flags == 3900)
                            certitem1.flags = 2 | certitem1.flags;
                        list.add(certitem1);
                    }

                    sparsearray.clear();
                    panel.callback.onResult(true, list, null);
                }
        } else
        if(l == 1L)
        {
            panel.dismissProgress();
            if(panel.callback != null)
                panel.callback.onResult(false, null, null);
            AppInstance.getInstance().getCacheStore().putBoolean("EmailReview", "NeedImportFDF", false);
        }
    }

    @Override
    public void onDismiss()
    {
    }
}
