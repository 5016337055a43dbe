/*
 * Shows the entries loaded from a SharedReviewManager in a list, with an edit mode for selecting
 * and deleting entries and a dialog of reviewers for a tapped entry. The manager fills the items
 * list, and TrackerListAdapter reads it by position. While editMode is set,
 * TrackerItemClickListener and the adapter record chosen indices in selectedPositions.
 * deleteSelected turns those indices into paths, drops the items and asks the manager to remove
 * the paths. onCreate builds the views before loading the list, because the empty-state step uses
 * them, and onResume rebuilds the labels and rows after a language change.
 */
package com.ralderia.module.emailreview;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ThemeUtil;
import com.ralderia.module.sharedreview.ReviewerInfo;
import com.ralderia.module.sharedreview.SharedReviewManager;
import com.ralderia.module.sharedreview.ShareReviewDocInfoDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class Setting_TrackerListFragment extends FragmentActivity {

    /**
     * Source of the entries, of their removal and of the reviewer lists shown in the detail
     * dialog.
     */
    SharedReviewManager trackerData = new SharedReviewManager();

    /**
     * Entries shown in the list, indexed by the same positions that the adapter and the click
     * listener use.
     */
    ArrayList<EmailReviewItem> items = new ArrayList<EmailReviewItem>();

    /**
     * Indices into items picked in edit mode; they only match items while items is unchanged,
     * which is why deleteSelected clears them after removing.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

    /**
     * Built at field initialisation with this activity and replaced by refreshLabels; the click
     * listener reads it through this field each time, so it always reaches the current adapter.
     */
    TrackerListAdapter adapter = new TrackerListAdapter(this);
    TextView doneButton;
    TextView editButton;
    ListView listView;
    /**
     * Read by the item click listener and the adapter to choose between toggling a row's selection
     * and opening the detail dialog.
     */
    boolean editMode;
    ImageView deleteButton;
    /**
     * Language seen at the last check, compared in onResume to catch a locale change made while
     * the screen was away.
     */
    private String languageCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and before initViews sets the content view, since window
        // features can't be requested once content is set.
        ThemeUtil.requestNoTitle(this);
        super.onCreate(savedInstanceState);
        // Must come before refreshEmptyState, which uses editButton and looks up the empty-list
        // label.
        this.initViews();
        refreshEmptyState();
        // Recorded after the views are built, so the first onResume finds the same language and
        // doesn't rebuild the labels.
        this.languageCode = Locale.getDefault().getLanguage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppInstance.getInstance().getListenerHub().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are rebuilt only when the language differs from the one last recorded; the null
        // check skips the comparison if none was recorded.
        if (this.languageCode != null && !this.languageCode.equals(Locale.getDefault().getLanguage())) {
            this.languageCode = Locale.getDefault().getLanguage();
            refreshLabels();
        }
    }

    /**
     * Inflates the layout, sizes the title bar and sets side margins for pad or phone, then wires
     * the buttons and the list to listeners that each hold this activity.
     */
    private void initViews()
	{
		setContentView(AppResource.getResourceId(AppResource.R2.layout, "setting_tracker", R.layout._30500_setting_tracker));
        RelativeLayout titleLayout = (RelativeLayout) this.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_title",R.id.setting_tracker_title));
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        RelativeLayout trackerViewLayout = (RelativeLayout) this.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_view_ly", R.id.setting_tracker_view_ly));
        LinearLayout.LayoutParams lp_trackerviewlayout = (LinearLayout.LayoutParams) trackerViewLayout.getLayoutParams();
        
        // Pad and phone differ only in which dimension resources are read; the title height and
        // both side margins follow the same device check.
        if (AppInstance.getInstance().getPageLoader().isPad()) {
            titleLayoutParams.height = AppResource.getDimension("ux_toolbar_height_pad", AppResource.getResourceId(AppResource.R2.dimen, "ux_toolbar_height_pad", R.dimen.ux_toolbar_height_pad));
            titleLayoutParams.setMargins(AppResource.getDimension("ux_horz_left_margin_pad", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad)), 0,
                    AppResource.getDimension("ux_horz_right_margin_pad", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad)), 0);
            
            lp_trackerviewlayout.setMargins(AppResource.getDimension("ux_horz_left_margin_pad", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad)), 0,
                    AppResource.getDimension("ux_horz_right_margin_pad", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad)), 0);
        } else {
            titleLayoutParams.height = AppResource.getDimension("ux_toolbar_height_phone", AppResource.getResourceId(AppResource.R2.dimen, "ux_toolbar_height_phone", R.dimen.ux_toolbar_height_phone));
            titleLayoutParams.setMargins(AppResource.getDimension("ux_horz_left_margin_phone", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone)), 0,
                    AppResource.getDimension("ux_horz_right_margin_phone", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone)), 0);
           
            lp_trackerviewlayout.setMargins(AppResource.getDimension("ux_horz_left_margin_phone", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone)), 0,
                    AppResource.getDimension("ux_horz_right_margin_phone", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone)), 0);
        }
        
        ImageView backButton =  (ImageView)this.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_back",R.id.setting_tracker_back));
        backButton.setOnClickListener(new BackClickListener(this));

		deleteButton =  (ImageView)this.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_track_title_delete",R.id.setting_track_title_delete));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		editButton = (TextView)this.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_title_edit",R.id.setting_tracker_title_edit));
		editButton.setOnClickListener(new EditClickListener(this));
		doneButton = (TextView)this.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_title_done",R.id.setting_tracker_title_done));
		doneButton.setOnClickListener(new DoneClickListener(this));
		listView = (ListView) this.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_list",R.id.setting_tracker_list));
		// getCount reads items directly, so entries loaded later in onCreate are counted when the
		// list lays out.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TrackerItemClickListener(this));
	}
    
    /**
     * Removes every selected entry from items and from the manager, and switches the title bar to
     * its empty state when nothing is left.
     */
    final void deleteSelected()
	{
		ArrayList<String> deletePaths = new ArrayList<String>();
		// Sorting and then walking from the highest index down keeps the remaining indices valid.
		// With selections [3, 1], sorting gives [1, 3], so item 3 goes first and item 1 is still
		// at index 1. Removing 1 first would shift item 3 to index 2.
		Collections.sort(selectedPositions);
		for(int i = selectedPositions.size() - 1; i >= 0;i--)
		{
			int pos = selectedPositions.get(i).intValue();
			// The path is read before the item is removed, so the paths end up in descending
			// position order.
			deletePaths.add(items.get(pos).path);
			
			// intValue makes this call the index overload of remove, not the removal of an Integer
			// object.
			items.remove(pos);
		}
		
		// Cleared because the old indices now point at shifted or removed items.
		selectedPositions.clear();

		trackerData.removeTrackers(deletePaths);
		// With the list empty, delete and done are hidden and edit is shown but disabled and
		// greyed, so a disabled edit button receives no clicks on an empty list.
		if(items.size() < 1)
		{
			deleteButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			editButton.setEnabled(false);
			editButton.setTextColor(AppResource.getColor("ux_text_color_button_disable", AppResource.getResourceId(AppResource.R2.color, "ux_text_color_button_disable", R.color.ux_text_color_button_disable)));
			TextView noJoinView = (TextView)this.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_view",R.id.setting_tracker_view));
			noJoinView.setText(getString(AppResource.getResourceId(AppResource.R2.string, "setting_tracker_nojoined",R.string.setting_tracker_nojoined)));
		}
	}
    
    /**
     * Loads the entries into items and, if none come back, disables and greys the edit button and
     * shows the no-entries text.
     */
    private void refreshEmptyState()
	{
		trackerData.loadTrackers(items);
	
		if(items.size() < 1)
		{
			editButton.setEnabled(false);
			editButton.setTextColor(AppResource.getColor("ux_text_color_button_disable", AppResource.getResourceId(AppResource.R2.color, "ux_text_color_button_disable", R.color.ux_text_color_button_disable)));
			TextView noJoinView = (TextView)this.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_view",R.id.setting_tracker_view));
			noJoinView.setText(getString(AppResource.getResourceId(AppResource.R2.string, "setting_tracker_nojoined",R.string.setting_tracker_nojoined)));
		}

	}
   
   /**
    * Opens the reviewer dialog for the entry at the given position, choosing the lookup by the
    * entry's type.
    */
   final void openTrackerDetail(int position) {
        int type = items.get(position).type;
        String filePath = items.get(position).path;
        String title = items.get(position).title;
        ArrayList<String> docInfo = new ArrayList<String>();
        ArrayList<ReviewerInfo> reviewers = null;

        // Type 1 entries are looked up by file path and title, and any other type by title alone;
        // either way the same docInfo list is passed in and then handed to the dialog.
        if (type == 1) {
            reviewers = this.trackerData.getFileReviewers(filePath, title, docInfo);
        } else {
            reviewers = this.trackerData.getReviewers(title, docInfo);
        }

        com.ralderia.module.sharedreview.ShareReviewDocInfoDialog docinfo = new com.ralderia.module.sharedreview.ShareReviewDocInfoDialog(this);
        docinfo.setReviewers(reviewers);
        docinfo.setDocInfo(docInfo);
        // The second option is false for type 1 and true otherwise; the first option is 1 in both
        // cases.
        if (type == 1) {
            docinfo.setOptions(1, false);
        } else {
            docinfo.setOptions(1, true);
        }
        docinfo.show();
    }
   
   /**
    * Reloads the title and empty-list text from resources for the current locale, then rebuilds
    * the list rows.
    */
   public void refreshLabels() {
       TextView backLabel = (TextView)this.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_title_back",R.id.setting_tracker_title_back));
       backLabel.setText(getString(AppResource.getResourceId(AppResource.R2.string, "setting_tracker_back_description",R.string.setting_sharereview_tracker_title)));
       
       TextView editLabel = (TextView)this.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_title_edit",R.id.setting_tracker_title_edit));
       editLabel.setText(getString(AppResource.getResourceId(AppResource.R2.string, "setting_tracker_edit",R.string.setting_tracker_edit)));
       
       TextView doneLabel = (TextView)this.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_title_done",R.id.setting_tracker_title_done));
       doneLabel.setText(getString(AppResource.getResourceId(AppResource.R2.string, "setting_tracker_done",R.string.setting_tracker_done)));
       
       TextView emptyListLabel = (TextView)this.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_view",R.id.setting_tracker_view));
       emptyListLabel.setText(getString(AppResource.getResourceId(AppResource.R2.string, "setting_tracker_joined",R.string.setting_tracker_joined)));
       
       // Dropping the child views and setting a fresh adapter stops old rows from being recycled,
       // so getView builds every row again.
       listView.removeAllViewsInLayout();
       adapter = new TrackerListAdapter(this);
       listView.setAdapter(adapter);
       adapter.notifyDataSetChanged();
   }
}
