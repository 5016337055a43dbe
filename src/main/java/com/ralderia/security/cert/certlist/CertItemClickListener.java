package com.ralderia.security.cert.certlist;

import android.view.View;
import android.widget.AdapterView;

class CertItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    CertItemClickListener(CertListPanel certlistpanel)
    {
        super();
        panel = certlistpanel;
    }
    final CertListPanel panel;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        CertItemHolder certitemholder = (CertItemHolder)view.getTag();
        CertItem certitem = (CertItem)panel.items.get(i);
        boolean flag = !certitem.checked;
        certitemholder.checkBox.setChecked(flag);
        CertListPanel.onCheckChanged(panel, certitem, i, certitemholder);
    }
}
