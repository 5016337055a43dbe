/*
 * Joins the stored strings into one JSON array, posts it with the user agent as a header to the
 * address given as the first argument, then passes the response, user agent and original list to
 * the callback.
 */
package com.ralderia.statistic.zaltero;

import com.ralderia.app.task.AsyncJob;
import com.ralderia.app.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadTask extends AsyncJob {
    private List<String> contentList;
    private String       userAgent;
    private UploadCallback callback;

    public UploadTask(String userAgent, List<String> contentList, UploadCallback callback){
        this.userAgent = userAgent;
        this.contentList = contentList;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Object... args) {
        //组装List<String>为一个可解析的Json串
        String content = "[";
        for (int i = 0; i < contentList.size(); i++) {
            // Each entry is appended unchanged with a trailing comma, so entries must already be
            // JSON values; {a} and {b} give "[{a},{b},".
            content = content + contentList.get(i) + ",";
        }
        // Drops the last comma, turning "[{a},{b}," into "[{a},{b}".
        content = content.substring(0, content.length() - 1);
        content = content + "]";
        //组装Header
        Map<String, String> mHeader = new HashMap<String, String>();
        mHeader.put("X-ZalteroCloud-UA", userAgent);
        String response = HttpUtil.postJson(String.valueOf(args[0]), content, mHeader);
        return response;
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result reaches the callback as the text "null".
        callback.onUploadResult(String.valueOf(result), this.userAgent, this.contentList);
    }
}
