/*
 * Runs the account's convertItems over the given items for the current server. It then posts the
 * integer result as the message's what code to the panel's uploadHandler, so the outcome is
 * handled on that handler's thread.
 */
package com.ralderia.home.cloud;

import android.os.Message;

import java.util.List;

class ConvertRunnable implements Runnable {
    final CloudHomeModule panel;
    private int result;
    private List<CloudFileItem> items;
    ConvertRunnable(CloudHomeModule panel, List<CloudFileItem> items) {
        this.panel = panel;
        this.items = items;
    }
    @Override
    public void run() {
        result = panel.currentServer.account.convertItems(panel.currentServer, items);
        Message msg = new Message();
        msg.what = result;
        panel.uploadHandler.sendMessage(msg);
    }
}
