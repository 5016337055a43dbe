package com.ralderia.security.pubkey;

import android.graphics.Bitmap;

import com.ralderia.security.cert.certlist.CertItem;
import com.ralderia.security.cert.certlist.CertResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Runs on the main thread while the engine waits to open a certificate-protected document: shows
 * the certificate list and, once the user chose (or cancelled), lets the engine go on.
 */
class CertPickTask implements Runnable {
    final PubkeyCryptoManager manager;
    final CountDownLatch signal;

    CertPickTask(PubkeyCryptoManager manager, CountDownLatch signal) {
        this.manager = manager;
        this.signal = signal;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        manager.certListController.showCertList(false, new CertResultCallback() {
            @Override
            public void onResult(boolean success, Object result, Bitmap bitmap) {
                if (success && result instanceof List && !((List<CertItem>) result).isEmpty()) {
                    manager.certItems = new ArrayList<CertItem>((List<CertItem>) result);
                    manager.selectedCert = manager.findPreferredCert(new ArrayList<CertItem>(manager.certItems));
                } else {
                    manager.setUserCancelled(true);
                }
                signal.countDown();
            }
        });
    }
}
