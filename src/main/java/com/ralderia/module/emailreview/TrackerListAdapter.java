/*
 * Supplies list rows for the activity's items, reading its items, editMode and selectedPositions
 * on each call. Each row is a LinearLayout wrapper around an inflated item layout. A
 * TrackerViewHolder is stored as the wrapper's tag, so recycled rows and the click listener reach
 * the same child views. toggleSelection keeps the checkbox and selectedPositions in step, and
 * getView restores the checked state from selectedPositions each time a row is bound.
 */
package com.ralderia.module.emailreview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

class TrackerListAdapter extends BaseAdapter {
    final Setting_TrackerListFragment fragment;
    /**
     * Last item layout inflated by getView; it is overwritten each time a new row is created.
     */
    View currentView;

    TrackerListAdapter(Setting_TrackerListFragment fragment) {
        this.fragment = fragment;
    }
   
	/**
	 * The checkbox state decides the direction: a checked box is cleared and its position removed
	 * from selectedPositions, and an unchecked box is set and its position appended.
	 */
	public void toggleSelection(TrackerViewHolder holder, int position)
	{
		if(holder.checkBox.isChecked())
		{
			holder.checkBox.setChecked(false);
			
			// indexOf boxes the position to find the matching Integer, and the int it returns
			// makes remove drop the entry at that index.
			int index = fragment.selectedPositions.indexOf(position);
			fragment.selectedPositions.remove(index);
		}
		else
		{
			holder.checkBox.setChecked(true);
			
			fragment.selectedPositions.add(position);
		}
	}

    @Override
    public int getCount() {
        return fragment.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are addressed by position into fragment.items, so no item object or stable id is
        // supplied.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrackerViewHolder holder;
        EmailReviewItem item = fragment.items.get(position);
        // A recycled row may still show the check from an earlier position, so it is cleared here
        // and set again below only if this position is selected.
        if (convertView != null) {
            holder = (TrackerViewHolder) convertView.getTag();
            holder.checkBox.setChecked(false);
        } else {
            LinearLayout layout = new LinearLayout(fragment.getApplicationContext());
            holder = new TrackerViewHolder(fragment);
            currentView = View.inflate(fragment.getApplicationContext(), AppResource.getResourceId(AppResource.R2.layout, "setting_tracker_listitem", R.layout._30500_setting_tracker_listitem), null);
            holder.itemLayout = (RelativeLayout) currentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_listitem_ly", R.id.setting_tracker_listitem_ly));
            holder.nameText = (TextView) currentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_listitem_name", R.id.setting_tracker_listitem_name));
            holder.pathText = (TextView) currentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_listitem_path", R.id.setting_tracker_listitem_path));
            holder.checkBox = (CheckBox) currentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_listitem_checkbox",R.id.setting_tracker_listitem_checkbox));
            holder.gotoImage = (ImageView) currentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_sharereview_track_gotoiv",R.id.setting_sharereview_track_gotoiv));
            // The tag goes on the wrapper because the wrapper is the view that is returned and
            // later passed to the click listener and back as convertView.
            layout.setTag(holder);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((RelativeLayout) currentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_listitem_ly", R.id.setting_tracker_listitem_ly))).getLayoutParams();
            // Margins are set once, when the row is created, using the pad or phone dimensions as
            // the activity's title bar does.
            if (AppInstance.getInstance().getPageLoader().isPad()) {
                lp.setMargins(AppResource.getDimension("ux_horz_left_margin_pad", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad)), 0,
                        AppResource.getDimension("ux_horz_right_margin_pad", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad)), 0);
            } else {
                lp.setMargins(AppResource.getDimension("ux_horz_left_margin_phone", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone)), 0,
                        AppResource.getDimension("ux_horz_right_margin_phone", AppResource.getResourceId(AppResource.R2.dimen,  "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone)), 0);
            }

            layout.addView(currentView);
            convertView = layout;
        }

        holder.nameText.setText(item.name);
        // Shows the parent folder: for "/sdcard/docs/a.pdf" the last slash is at 12, giving
        // "/sdcard/docs". With no slash (-1) or only a leading slash (0), the whole path is kept.
        int index = item.path.lastIndexOf('/');
        String path = item.path.substring(0, index > 0 ? index : item.path.length());
        holder.pathText.setText(path);
        CheckBox checkBox = holder.checkBox;
        // The checkbox and its click listener appear only in edit mode; outside it the box is
        // hidden.
        if (fragment.editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (fragment.selectedPositions.contains(position)) {
                checkBox.setChecked(true);
            }
            // A new listener is set on every bind so it carries this row's current position rather
            // than one from an earlier binding of a recycled row.
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, checkBox, position));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Also rebound on every bind so it carries the current position.
        holder.gotoImage.setOnClickListener(new GotoClickListener(this, position));

        return convertView;
    }
}
