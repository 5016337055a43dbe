/*
 * List adapter for the cloud server list: one row per server from CloudServerManager, plus a final
 * "add server" row. Rows are inflated once and then recycled, with a ViewHolder stored as each
 * view's tag. Each row's function area shows either a function icon or an options layout, and
 * selectedHolder lets at most one row be open at a time. SelectClickListener opens a row,
 * ListTouchListener and ItemOptionClickListener close it, and getView keeps the option listener's
 * position and the open row consistent when views are recycled.
 */
package com.ralderia.home.cloud;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.WeakHashMap;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

public class CloudFileAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    CloudServerManager dataSource;
    /**
     * The one row currently showing its options layout, or null when no row is open.
     */
    ViewHolder selectedHolder;
    private TextView addButton;
    /**
     * Position each holder was last bound to, used to tell when a recycled open row now shows
     * another server. Weak keys let holders of discarded rows drop out, and ViewHolder does not
     * override equals, so lookups are by identity.
     */
    private final WeakHashMap<ViewHolder, Integer> boundPositions = new WeakHashMap<ViewHolder, Integer>();

    public CloudFileAdapter(Context c, CloudServerManager data)
    {
        inflater = LayoutInflater.from(c);
        dataSource = data;
    }

    /**
     * Closes any previously open row before opening the given one, so only one row shows its
     * options.
     */
    final void select(ViewHolder holder)
    {
        if (selectedHolder != null)
        {
            selectedHolder.funcLayout.setVisibility(View.GONE);
            selectedHolder.funcIcon.setVisibility(View.VISIBLE);
        }

        holder.funcLayout.setVisibility(View.VISIBLE);
        holder.funcIcon.setVisibility(View.GONE);

        selectedHolder = holder;
    }

    public void clearSelection()
    {
        if (selectedHolder != null)
        {
            selectedHolder.funcLayout.setVisibility(View.GONE);
            selectedHolder.funcIcon.setVisibility(View.VISIBLE);
        }

        selectedHolder = null;
    }

    public int getCount()
    {
        // The extra slot is the trailing add-server row; with no servers the count is 1 and only
        // that row is shown.
        return dataSource.getServers().size() + 1;
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        // The add-server row is built once, and the same TextView is returned on every later call.
        // Its left padding depends on whether the page loader reports a pad layout.
        if (position == getCount() - 1)
        {
            if (addButton == null)
            {
                addButton = new TextView(AppInstance.getInstance().getContext());
                TextView button = addButton;
                button.setText("+ " + AppInstance.getInstance().getContext().getString(R.string.cloud_add_server));
                button.setBackgroundColor(Color.WHITE);
                button.setTextColor(Color.BLACK);
                button.setGravity(Gravity.CENTER_VERTICAL);

                if (AppInstance.getInstance().getPageLoader().isPad())
                {
                    button.setPadding((int)AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_left_margin_pad), 0, 0, 0);
                }
                else
                {
                    button.setPadding((int)AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_left_margin_phone), 0, 0, 0);
                }

                button.setMinimumHeight(AppInstance.getInstance().getPageLoader().dpToPx(48.0F));
            }

            return addButton;
        }

        ViewHolder holder;
        // The add-server view has no tag, so if it comes back as a recycled view it is not reused
        // for a server row; a fresh row is inflated instead.
        if (view == null || view.getTag() == null)
        {
            holder = new ViewHolder(this);
            view = inflater.inflate(R.layout._30500_cloudlist_file_item, null);
            holder.icon = (ImageView)view.findViewById(R.id.fb_item_icon);
            holder.icon.setVisibility(View.VISIBLE);
            holder.nameView = (TextView)view.findViewById(R.id.fb_item_name);
            holder.nameView.setVisibility(View.VISIBLE);

            holder.funcIcon = (ImageView)view.findViewById(R.id.fb_item_func);
            holder.funcIcon.setVisibility(View.VISIBLE);
            holder.dateView = (TextView)view.findViewById(R.id.fb_item_date);
            holder.dateView.setVisibility(View.VISIBLE);

            holder.funcLayout = (LinearLayout) view.findViewById(R.id.fb_item_func_layout);
            // The option listener is stored as funcLayout's tag so that a recycled row can update
            // its position below. The PositionClickListener constructor also registers it as the
            // layout's click listener.
            holder.funcLayout.setTag(new ItemOptionClickListener(this, holder.funcLayout, position));

            view.setOnTouchListener(new ListTouchListener(this));
            view.setTag(holder);
        }
        else
        {
            // A recycled view now shows another position, so the stored listener position must
            // follow it. If this holder was the open row and now shows another position, close it
            // so the selection does not move to a different server.
            holder = (ViewHolder) view.getTag();
            ((PositionClickListener)holder.funcLayout.getTag()).setPosition(position);

            Integer boundPosition = boundPositions.get(holder);
            if (holder == selectedHolder && (boundPosition == null || boundPosition.intValue() != position))
            {
                clearSelection();
            }
        }

        // Recorded after the check above, so the next recycle compares against this binding.
        boundPositions.put(holder, position);

        holder.icon.setBackgroundResource(Integer.valueOf(dataSource.getServers().get(position).account.getIcon(false)));
        holder.nameView.setText(dataSource.getServers().get(position).fileName);
        holder.dateView.setText(dataSource.getServers().get(position).modified);

        // A new listener is made on each bind so that the function icon opens this holder.
        holder.funcIcon.setOnClickListener(new SelectClickListener(this,holder));

        // Rebinding sets the open or closed state again, because the visibility left by an earlier
        // bind may belong to another position.
        if (selectedHolder == holder)
        {
            holder.funcIcon.setVisibility(View.INVISIBLE);
            holder.funcLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.funcIcon.setVisibility(View.VISIBLE);
            holder.funcLayout.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
