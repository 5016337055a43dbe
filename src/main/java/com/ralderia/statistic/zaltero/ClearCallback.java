/*
 * Deletes the stored statistics file after saved records were resent, but only when the server
 * replies with JSON whose "msg" is "SUCCESS". An empty, unparseable or different reply leaves the
 * file in place to be sent again later.
 */
package com.ralderia.statistic.zaltero;

import com.ralderia.app.util.ClickGuard;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ClearCallback implements UploadCallback {
    final StatisticCollector collector;

    ClearCallback( StatisticCollector collector) {
        this.collector = collector;
    }

    @Override
    public void onUploadResult(String result, String host, List<String> contentList) {
        if (!ClickGuard.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                String status = json.getString("msg");
                if ("SUCCESS".equals(status)) {
                    collector.deleteInfo();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
