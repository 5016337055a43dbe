/*
 * Builds a horizontally scrolling row of folder names from a path string, with one clickable
 * TextView for each non-empty name. A tap tells the PathSelectCallback the path up to and
 * including the tapped name. setPath rebuilds the whole row on every call, and setText only
 * forwards to it. The listener field is read when a tap happens, so it may be set before or after
 * setPath.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * The path bar of the folder browser: the current folder path, one tappable text per folder; a
 * tap passes that folder's path to the PathSelectCallback.
 */
public class PathNavigationView {
    private final Context context;
    private final HorizontalScrollView scrollView;
    private final LinearLayout segments;
    private PathSelectCallback listener;

    public PathNavigationView(Context context) {
        this.context = context;
        scrollView = new HorizontalScrollView(context);
        segments = new LinearLayout(context);
        segments.setOrientation(LinearLayout.HORIZONTAL);
        segments.setGravity(Gravity.CENTER_VERTICAL);
        scrollView.addView(segments);
    }

    public void setPathChangeListener(PathSelectCallback listener) {
        this.listener = listener;
    }

    /**
     * Shows path (nothing for null).
     */
    public void setPath(String path) {
        // The old segments are removed first, so an empty or null path leaves the bar blank
        // instead of still showing the previous folder.
        segments.removeAllViews();
        if (path == null || path.length() == 0) {
            return;
        }
        // Splitting "/sdcard/Docs" gives "", "sdcard" and "Docs".
        String[] names = path.split(File.separator);
        StringBuilder prefix = new StringBuilder();
        for (String name : names) {
            // This skips the leading empty name from an absolute path, and any empty name left by
            // doubled separators.
            if (name.length() == 0) {
                continue;
            }
            prefix.append(File.separator).append(name);
            // The prefix built so far is copied into a final local so that each click listener
            // keeps its own value: tapping "Docs" sends "/sdcard/Docs" and tapping "sdcard" sends
            // "/sdcard".
            final String target = prefix.toString();
            TextView segment = new TextView(context);
            // No child yet means this is the first shown segment, so only later segments get the "
            // > " before them.
            segment.setText(segments.getChildCount() == 0 ? name : " > " + name);
            segment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPathSelected(target);
                    }
                }
            });
            segments.addView(segment);
        }
    }

    public void setText(String path) {
        setPath(path);
    }

    public View getContentView() {
        return scrollView;
    }
}
