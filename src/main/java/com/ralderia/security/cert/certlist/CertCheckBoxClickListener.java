package com.ralderia.security.cert.certlist;

import android.view.View;

/**
 * A row's check box: the certificate is verified when checked, dropped from the choice when not.
 */
class CertCheckBoxClickListener implements View.OnClickListener {
    final CertListAdapter adapter;
    final CertItem item;
    final int position;
    final CertItemHolder holder;

    CertCheckBoxClickListener(CertListAdapter adapter, CertItem item, int position, CertItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CertListPanel.onCheckChanged(adapter.panel, item, position, holder);
    }
}
