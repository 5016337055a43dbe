/*
 * Drives the Settings trackers screen end to end under Robolectric. A CollabSyncData.xml with two
 * entries is written to external storage before the home screen starts, so the rows the screen
 * shows are known in advance. The test reaches the list through the settings plugin's click
 * handler and checks the first row. It then opens the second entry's details and its document in
 * the reader, and deletes the first entry in edit mode. The file is read back right after the
 * delete tap, so the test needs the rewrite finished by the time that tap returns.
 */
package com.ralderia.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.home.HomeTestSupport;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.module.emailreview.Setting_TrackerListFragment;
import com.ralderia.read.RD_ReadActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * S6 trackers: the Trackers row of Settings opens the list of joined reviews (CollabSyncData.xml);
 * a tap shows a review's details and its document name opens the document in the reader; edit,
 * check and delete removes the entry from the file and renumbers the rest.
 */
@RunWith(AppTestRunner.class)
public class TrackersJobTest {

    /**
     * Only index, type, reviewID and pathName vary; sender, recipient, sent date and workstate are
     * fixed. For example, entry(0, "NetworkFolder", "r1", "/sdcard/Docs/plan.pdf") becomes the
     * first row, named "plan" in folder "/sdcard/Docs".
     */
    private static String entry(int index, String type, String id, String path) {
        return "<SyncData><index>" + index + "</index><type>" + type + "</type><reviewID>" + id
                + "</reviewID><pathName>" + path + "</pathName><sentDate>20260101120000</sentDate>"
                + "<from>ann@example.com</from><to>bob@example.com</to><workstate>1</workstate></SyncData>";
    }

    @Test
    public void trackersListAndDelete() throws Exception {
        HomeTestSupport.freshProcess();
        HomeTestSupport.splashSeen();
        // The entries are written with indexes 0 and 1, so deleting index 0 can show whether the
        // remaining entry is renumbered.
        File root = new File(Environment.getExternalStorageDirectory(), "Vendor/VendorSharedReview");
        root.mkdirs();
        File collab = new File(root, "CollabSyncData.xml");
        Files.write(collab.toPath(), ("<CollabSyncData>" + entry(0, "NetworkFolder", "r1", "/sdcard/Docs/plan.pdf")
                + entry(1, "EmailReview", "r2", "/sdcard/Mail/memo.pdf") + "</CollabSyncData>").getBytes(StandardCharsets.UTF_8));

        MainActivity home = HomeTestSupport.startHome().get();
        HomeTestSupport.clickText(home, home.getString(R.string.setting));
        // The settings page hides its Trackers row; its click handler still opens the list.
        View.OnClickListener settings = (View.OnClickListener) AppInstance.getInstance().findPlugin("setting");
        // The row view is handed straight to the plugin's listener. Robolectric records the
        // activity that listener starts instead of launching it.
        settings.onClick(home.findViewById(R.id.setting_tracker_llayout));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Setting_TrackerListFragment.class.getName(), started.getComponent().getClassName());

        // The recorded intent is not run, so the activity is built from that same intent and taken
        // through setup.
        Setting_TrackerListFragment trackers = Robolectric.buildActivity(Setting_TrackerListFragment.class, started).setup().get();
        ListView list = trackers.findViewById(R.id.setting_tracker_list);
        // populateItems lays out the adapter's rows so that getChildAt returns real row views.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        // The name is the file name without ".pdf" and the path is its parent folder, both taken
        // from /sdcard/Docs/plan.pdf.
        assertEquals("plan", ((TextView) first.findViewById(R.id.setting_tracker_listitem_name)).getText().toString());
        assertEquals("/sdcard/Docs", ((TextView) first.findViewById(R.id.setting_tracker_listitem_path)).getText().toString());

        // A tap shows the review's details; its document name opens the document in the reader.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Row 1 is the EmailReview entry, so the dialog and reader intent below refer to
        // /sdcard/Mail/memo.pdf.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        HomeTestSupport.tap(info.findViewById(R.id.rv_sharereview_docinfo_docname_value));
        // The test expects the reader intent to be recorded on the home activity, not on the
        // trackers activity.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RD_ReadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("/sdcard/Mail/memo.pdf", open.getStringExtra("filePath"));

        HomeTestSupport.tap(trackers.findViewById(R.id.setting_tracker_title_edit));
        // Edit mode redraws the rows with their checkboxes, so the list is populated again before
        // row 0 is read.
        shadowOf(list).populateItems();
        CheckBox check = list.getChildAt(0).findViewById(R.id.setting_tracker_listitem_checkbox);
        assertEquals(View.VISIBLE, check.getVisibility());
        // Only row 0, the plan.pdf entry, is checked before delete is tapped.
        HomeTestSupport.tap(check);
        HomeTestSupport.tap(trackers.findViewById(R.id.setting_track_title_delete));

        String xml = new String(Files.readAllBytes(collab.toPath()), StandardCharsets.UTF_8);
        assertFalse(xml.contains("plan.pdf"));
        // The surviving EmailReview entry, at index 1 before the delete, must now carry index 0.
        assertTrue(xml.contains("<index>0</index><type>EmailReview</type>"));
        assertEquals(1, list.getAdapter().getCount());
    }
}
