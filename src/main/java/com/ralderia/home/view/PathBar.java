package com.ralderia.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A one-line bar showing a folder path (the cloud page shows "/&lt;service&gt;/&lt;folder&gt;");
 * a tap on it is passed to the PathClickListener with the shown path.
 */
public class PathBar {
    private final TextView pathView;
    private PathClickListener listener;

    public PathBar(Context context) {
        pathView = new TextView(context);
        pathView.setSingleLine();
        pathView.setGravity(Gravity.CENTER_VERTICAL);
        pathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPathClick(pathView.getText().toString());
                }
            }
        });
    }

    public void setPath(String path) {
        pathView.setText(path);
    }

    public void setPathClickListener(PathClickListener listener) {
        this.listener = listener;
    }

    public View getContentView() {
        return pathView;
    }
}
