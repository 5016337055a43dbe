/*
 * Handles the server reply to a fresh upload started by StatisticCollector; type is the statistic
 * type given to collectAndSend (0 first run, 1 version change, 2 reader close). A "SUCCESS" reply
 * returns early, deleting the stored file for types 0 and 1, because their upload already carried
 * the saved records. Any other outcome keeps the records on disk for a later resend over Wi-Fi.
 */
package com.ralderia.statistic.zaltero;

import com.ralderia.app.util.ClickGuard;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SendCallback implements UploadCallback {
    final int type;
    final StatisticCollector collector;

    SendCallback( StatisticCollector collector, int type) {
        this.collector = collector;
        this.type = type;
    }

    @Override
    public void onUploadResult(String result, String host, List<String> contentList) {
        try {
            if (!ClickGuard.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                String status = json.getString("msg");
                if ("SUCCESS".equals(status)) {

                    if (type == 0 || type == 1) {
                        collector.deleteInfo();
                    }

                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //如果没有成功，则存入到本地
        if (type == 0 || type == 1) {
            DS_StatisticInfo info = new DS_StatisticInfo(host, contentList);
            collector.saveInfo(info);
        } else if (type == 2) {
            //首先读出文件的Header和List
            DS_StatisticInfo info = collector.loadInfo();
            // A type 2 upload held only the new message, so on failure it is added to whatever is
            // already stored instead of replacing it, and the merged list is capped before saving.
            if (info == null) {
                info = new DS_StatisticInfo(collector.userAgent, contentList);
            } else {
                info.setHeader(collector.userAgent);
                for (int i = 0; i < contentList.size(); i++) {
                    info.getContentList().add(contentList.get(i));
                }
            }
            //当List长度超过暂定的设置（200000条）时，删除前面的记录
            collector.trimContent(info.getContentList());
            collector.saveInfo(info);
        }
    }
}
