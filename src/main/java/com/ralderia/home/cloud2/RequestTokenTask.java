/*
 * Obtains an OAuth request token on a background thread. It signs the request-token URL with the
 * cloud's consumer key and secret, posts to it, and parses the JSON reply into the cloud's
 * requestToken and verifier fields. The resulting status, 0 on success or 8 on any failure, is
 * sent to the cloud's loginHandler as message.what.
 */
package com.ralderia.home.cloud2;

import com.ralderia.home.cloud.CloudUtil;
import android.os.Message;

import com.ralderia.home.http.HttpUtil;
import com.ralderia.home.http.OAuthUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

class RequestTokenTask implements Runnable {

    final KuaiPanCloud session;

    private int status;

    RequestTokenTask(KuaiPanCloud session) {
        this.session = session;
        // Starts at -1, but every path in run overwrites it with 0 or 8 before the message is
        // built.
        this.status = -1;
    }

    @Override
    public void run() {

        String URL = CloudUtil.serverUrl("KuaiPan", "https://openapi.kuaipan.cn/open/requestToken");
        new OAuthUtil();
        String queryString = OAuthUtil.buildSignature(URL,
                this.session.consumerKey,
                this.session.consumerSecret);


        // The signed parameters travel in the query string after '?', and the request body is
        // empty.
        String result = HttpUtil.postEmpty(URL +
                '?' + queryString);
        JSONObject obj = null;
        // A null reply, non-object JSON or a missing key all end in status 8, so the handler
        // cannot tell these failures apart.
        if (result != null) {// http request success
            try {
                obj = (JSONObject) new JSONTokener(result).nextValue();
                this.session.requestToken = obj.getString("oauth_token");
                // The token secret from the reply is kept in the verifier field.
                this.session.verifier = obj.getString("oauth_token_secret");
                status = 0;
            } catch (Exception e) {
                e.printStackTrace();
                status = 8;
            }
        } else {
            status = 8;
        }

        Message message = new Message();
        message.what = status;

        this.session.loginHandler.sendMessage(message);
    }
}
