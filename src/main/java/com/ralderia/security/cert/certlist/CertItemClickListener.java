/*
 * Lets a tap anywhere on a certificate row toggle its checkbox, then passes the change to the
 * panel's shared check handling.
 */
package com.ralderia.security.cert.certlist;

import android.view.View;
import android.widget.AdapterView;

class CertItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    CertItemClickListener(CertListPanel certListPanel)
    {
        super();
        panel = certListPanel;
    }
    final CertListPanel panel;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        CertItemHolder holder = (CertItemHolder)view.getTag();
        CertItem item = panel.items.get(position);
        // The new state is the inverse of the item's stored flag, not read from the checkbox
        // widget.
        boolean checked = !item.checked;
        holder.checkBox.setChecked(checked);
        CertListPanel.onCheckChanged(panel, item, position, holder);
    }
}
