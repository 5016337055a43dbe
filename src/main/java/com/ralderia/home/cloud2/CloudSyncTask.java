/*
 * Registers a new account with the given user name and password on a worker thread and posts the
 * returned code to manager.errorHandler in the message's what field.
 */
package com.ralderia.home.cloud2;

import android.os.Message;

class CloudSyncTask implements Runnable {

    final ZalteroCloud manager;
    private String userName;
    private String password;

    CloudSyncTask(ZalteroCloud manager, String name, String pswd) {
        this.manager = manager;
        userName = name;
        password = pswd;
    }

    @Override
    public void run() {
        int result = manager.registerAccount(userName, password);

        Message message = new Message();
        message.what = result;
        manager.errorHandler.sendMessage(message);
    }
}
