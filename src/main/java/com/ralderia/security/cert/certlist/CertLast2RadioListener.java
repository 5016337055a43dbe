package com.ralderia.security.cert.certlist;

import android.view.View;

/**
 * Sign mode: the row's radio button choosing the stamp image before the last as the signature's look (signType 2).
 */
class CertLast2RadioListener implements View.OnClickListener {
    final CertListAdapter adapter;
    final CertItemHolder holder;
    final CertItem item;

    CertLast2RadioListener(CertListAdapter adapter, CertItemHolder holder, CertItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.signType = 2;
        adapter.updateCheckStates(holder, 2);
    }
}
