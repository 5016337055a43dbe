/*
 * Backs the share dialog's list with ResolveInfo entries, one row per app showing the icon and
 * label loaded through the package manager. setData must run before the list asks for rows, since
 * getCount and getView read the list it sets. getItem returns the entry's ActivityInfo, which
 * ShareItemClickListener casts to build the launch target.
 */
package com.ralderia.app.recent;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

import java.util.List;

class ShareAdapter extends BaseAdapter
{
    private Context context;
    private List<ResolveInfo> resolveInfos;
    final ShareHelper shareHelper;

    ShareAdapter(ShareHelper shareHelper)
    {
        this.shareHelper = shareHelper;
    }

    /**
     * Holds the given list by reference; ShareHelper passes the application context and its
     * already filtered list.
     */
    void setData(Context context, List<ResolveInfo> infos)
    {
        this.context = context;
        this.resolveInfos = infos;
    }

    @Override
    public int getCount()
    {
        return resolveInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return resolveInfos.get(position).activityInfo;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows keep their ShareViewHolder in the view tag, so findViewById runs only when
        // a row is first inflated.
        ShareViewHolder holder;
        if (convertView == null)
        {
            holder = new ShareViewHolder(shareHelper);
            convertView = LayoutInflater.from(context).inflate(AppResource.getResourceId(AppResource.R2.layout, "fm_share_item", R.layout._30500_fm_share_item), null);
            holder.icon = (ImageView) convertView.findViewById(AppResource.getResourceId(AppResource.R2.id, "fm_share_app_icon", R.id.fm_share_app_icon));
            holder.label = (TextView) convertView.findViewById(AppResource.getResourceId(AppResource.R2.id, "fm_share_app_name", R.id.fm_share_app_name));
            convertView.setTag(holder);
        }
        else
        {
            holder = (ShareViewHolder) convertView.getTag();
        }
        ResolveInfo ri = resolveInfos.get(position);
        holder.icon.setImageDrawable(ri.loadIcon(context.getPackageManager()));
        CharSequence label = ri.loadLabel(context.getPackageManager());
        holder.label.setText(label);
        // 48 dp matches the per-row height ShareHelper uses when deciding whether to cap the
        // dialog at screen height.
        convertView.setMinimumHeight(AppInstance.getInstance().getPageLoader().dp2px(48.0F));
        return convertView;
    }
}
