/*
 * Backs the phone list of addable services with host.serverList: count, items and ids come
 * straight from that list, and the id is just the position.
 */
package com.ralderia.home.cloud;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderia.app.AppInstance;

/**
 * The phone list of services an account can be added for: each row shows the service's "add"
 * icon and its name.
 */
class ServerListAdapter extends BaseAdapter {
    final CloudHomeModule host;

    ServerListAdapter(CloudHomeModule host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        return host.serverList.size();
    }

    @Override
    public Object getItem(int position) {
        return host.serverList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a fresh row and rows are never recycled.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 10 dp converted to pixels, used on all four sides of the row and again as the gap left
        // of the name.
        int padding = AppInstance.getInstance().getPageLoader().dp2px(10F);
        row.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(parent.getContext());
        // getIconRes(true) asks for the service's "add" icon; by default it forwards to
        // getIcon(true), and getDisplayName below defaults to getName.
        icon.setImageResource(host.serverList.get(position).getIconRes(true));
        TextView name = new TextView(parent.getContext());
        name.setText(host.serverList.get(position).getDisplayName());
        name.setPadding(padding, 0, 0, 0);
        row.addView(icon);
        row.addView(name);
        return row;
    }
}
