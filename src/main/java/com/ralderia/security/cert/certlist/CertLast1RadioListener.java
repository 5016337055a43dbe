package com.ralderia.security.cert.certlist;

import android.view.View;

/**
 * Sign mode: the row's radio button choosing the last stamp image as the signature's look (signType 1).
 */
class CertLast1RadioListener implements View.OnClickListener {
    final CertListAdapter adapter;
    final CertItemHolder holder;
    final CertItem item;

    CertLast1RadioListener(CertListAdapter adapter, CertItemHolder holder, CertItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.signType = 1;
        adapter.updateCheckStates(holder, 1);
    }
}
