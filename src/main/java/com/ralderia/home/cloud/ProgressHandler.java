/*
 * Updates one task's size label. msg.what indexes sizeViews, and msg.obj is a Point whose y is the
 * amount done and x the total, shown as formatted done/total. Any exception, such as an index out
 * of range or a missing Point, is caught and ignored.
 */
package com.ralderia.home.cloud;

import com.ralderia.app.util.FileUtil;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class ProgressHandler extends Handler {
    final CloudHomeModule panel;
    ProgressHandler(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public void handleMessage(Message msg) {
        int taskIndex = msg.what;
        Point progress = (Point) msg.obj;
        try{
            panel.sizeViews.get(taskIndex).setText(FileUtil.formatFileSize(String
                .valueOf(progress.y))
                + "/" + FileUtil.formatFileSize(String.valueOf(progress.x)));
        }catch(Exception e){
        }
    }
}
