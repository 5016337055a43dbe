package com.ralderia.read.outline;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

/**
 * Loads the document outline from the engine and walks it one level at a time: a row with child
 * entries opens that level, any other row jumps to the entry's page. onLoadStatus gets the
 * depth shown (0 = top) and a flag: 1 loading, 0 loaded, 2 failed.
 */
public abstract class OutlineLoader
{
    final Context context;
    final DocumentView docView;
    /** Arrow shown on rows that have child entries. */
    final ImageView childIndicator;
    private final ArrayList<DM_Document.OutlineItem> shown = new ArrayList<DM_Document.OutlineItem>();
    /** The entries whose children are shown, from the top level down; empty at the top. */
    private final ArrayList<DM_Document.OutlineItem> path = new ArrayList<DM_Document.OutlineItem>();
    private DM_Document.OutlineItem root;
    private final OutlineAdapter adapter = new OutlineAdapter();

    public OutlineLoader(Context context, DocumentView docView, ImageView childIndicator)
    {
        this.context = context;
        this.docView = docView;
        this.childIndicator = childIndicator;
    }

    public abstract void onLoadStatus(int status, int flag);

    public abstract void setAdapter(BaseAdapter adapter);

    public abstract void setItems(ArrayList<DM_Document.OutlineItem> items);

    /** Asks the engine for the outline of the open document and shows its top level. */
    public void load()
    {
        DM_Document document = docView.getDocument();
        setAdapter(adapter);
        path.clear();
        root = null;
        show(new ArrayList<DM_Document.OutlineItem>(), 1);
        if (document == null)
        {
            onLoadStatus(0, 2);
            return;
        }
        document.getOutlineInfo(null, new BackgroundTask<DM_Document.OutlineItem, Void, Void>()
        {
            @Override
            public void onResult(boolean success, DM_Document.OutlineItem item, Void extra1, Void extra2)
            {
                if (!success || item == null)
                {
                    show(new ArrayList<DM_Document.OutlineItem>(), 2);
                    return;
                }
                root = item;
                show(item.mChildren, 0);
            }
        });
    }

    /** Back up one level. */
    public void showParent()
    {
        if (path.isEmpty())
            return;
        path.remove(path.size() - 1);
        show(path.isEmpty() ? root.mChildren : path.get(path.size() - 1).mChildren, 0);
    }

    /** Back to the top level. */
    public void showTop()
    {
        if (root == null)
            return;
        path.clear();
        show(root.mChildren, 0);
    }

    /** A tapped row: its children when it has any, else a jump to its page. */
    public void onItemClick(int position)
    {
        DM_Document.OutlineItem item = shown.get(position);
        if (item.mChildren != null && item.mChildren.size() > 0)
        {
            path.add(item);
            show(item.mChildren, 0);
            return;
        }
        jumpTo(item);
    }

    void jumpTo(DM_Document.OutlineItem item)
    {
        if (item.mPageIndex < 0)
            return;
        docView.gotoPageAt(item.mPageIndex, item.mX, item.mY, true);
        AppInstance.getInstance().getReader().getMainFrame().hidePanel();
    }

    private void show(ArrayList<DM_Document.OutlineItem> items, int flag)
    {
        shown.clear();
        if (items != null)
            shown.addAll(items);
        setItems(shown);
        adapter.notifyDataSetChanged();
        onLoadStatus(path.size(), flag);
    }

    /** Rows of the level shown: the title, and an arrow when the entry has children. */
    private class OutlineAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return shown.size();
        }

        @Override
        public Object getItem(int position)
        {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            OutlineItemHolder holder;
            if (convertView == null)
            {
                holder = new OutlineItemHolder(OutlineLoader.this);
                holder.rootLayout = new LinearLayout(context);
                holder.rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                holder.contentLayout = new LinearLayout(context);
                holder.label = new TextView(context);
                holder.label.setPadding(24, 20, 24, 20);
                holder.contentLayout.addView(holder.label);
                holder.icon = new ImageView(context);
                holder.icon.setImageDrawable(childIndicator == null ? null : childIndicator.getDrawable());
                holder.rootLayout.addView(holder.contentLayout, new LinearLayout.LayoutParams(0, -2, 1f));
                holder.rootLayout.addView(holder.icon, new LinearLayout.LayoutParams(-2, -2));
                convertView = holder.rootLayout;
                convertView.setTag(holder);
            }
            else
            {
                holder = (OutlineItemHolder) convertView.getTag();
            }
            DM_Document.OutlineItem item = shown.get(position);
            holder.label.setText(item.mTitle == null ? "" : item.mTitle);
            boolean hasChildren = item.mChildren != null && item.mChildren.size() > 0;
            holder.label.setTypeface(hasChildren ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.icon.setVisibility(hasChildren ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
