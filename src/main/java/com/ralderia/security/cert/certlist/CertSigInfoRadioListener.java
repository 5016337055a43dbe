package com.ralderia.security.cert.certlist;

import android.view.View;

/**
 * Sign mode: the row's radio button choosing the signature made from the certificate's information as the signature's look (signType 0).
 */
class CertSigInfoRadioListener implements View.OnClickListener {
    final CertListAdapter adapter;
    final CertItemHolder holder;
    final CertItem item;

    CertSigInfoRadioListener(CertListAdapter adapter, CertItemHolder holder, CertItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.signType = 0;
        adapter.updateCheckStates(holder, 0);
    }
}
