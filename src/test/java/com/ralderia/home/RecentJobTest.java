/*
 * Seeds the recent list with two saved PDFs before the home window starts. It checks that home
 * opens on the Recent page, that tapping a row starts the reader with that file's path, that the
 * row's delete action removes one entry, and that Clear, after its confirmation dialog, empties
 * the list. The stored entries are read straight from the app's SQLite table to confirm each step.
 * A second test checks that home opens on the documents page when no files were opened.
 */
package com.ralderia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.RecentItem;
import com.ralderia.home.imp.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * H7: the Recent page lists the opened files (table history_1_5), opens one in the reader,
 * deletes one entry and, after confirmation, clears them all.
 */
@RunWith(AppTestRunner.class)
public class RecentJobTest {
    @Test
    public void listOpenDeleteOneAndClearAll() throws Exception {
        HomeTestSupport.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        HomeTestSupport.splashSeen();
        // Two documents the reader opened earlier (it saves each one into the recent list).
        AppInstance.getInstance().setContext(app);
        // The context is set on AppInstance before its IO manager records the two files as opened.
        String first = pdf("first.pdf");
        String second = pdf("second.pdf");
        AppInstance.getInstance().getIoManager().saveItem(new RecentItem(first));
        AppInstance.getInstance().getIoManager().saveItem(new RecentItem(second));

        MainActivity activity = HomeTestSupport.startHome().get();
        View decor = activity.getWindow().getDecorView();
        // With opened files the home window starts on the Recent page.
        assertEquals("HM_RECENT", AppInstance.getInstance().getHomeModule().getCurrentModule().getTitle());
        HomeTestSupport.clickText(activity, activity.getString(R.string.hm_recent));
        ListView list = shownList(decor);
        // Both saved files appear as rows.
        assertEquals(2, list.getAdapter().getCount());

        // getView builds the row for position 0 so it can be passed to the click; the same row's
        // buttons are used below.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ralderia.read.RD_ReadActivity", open.getComponent().getClassName());
        String opened = open.getStringExtra("filePath");
        // The test does not fix the list order, so the opened path may be either file.
        assertTrue(opened.equals(first) || opened.equals(second));

        HomeTestSupport.tap(row.findViewById(R.id.fb_item_func));
        // The row is built again from the adapter, so the delete layout shown by the first tap can
        // be found in it.
        HomeTestSupport.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.fb_item_delete_layout));
        List<String> left = recentPaths(app);
        assertEquals(1, left.size());
        assertEquals(1, list.getAdapter().getCount());
        // Both taps act on row 0, so the entry removed is the one that was opened.
        assertTrue(!left.contains(opened));

        HomeTestSupport.clickText(activity, activity.getString(R.string.hm_clear));
        Dialog confirm = ShadowDialog.getLatestDialog();
        View dialogRoot = confirm.getWindow().getDecorView();
        assertEquals(1, HomeTestSupport.findTexts(dialogRoot, activity.getString(R.string.recent_clear_tips)).size());
        HomeTestSupport.tap(HomeTestSupport.findTexts(dialogRoot, activity.getString(android.R.string.ok)).get(0));
        // After OK the history table holds no paths.
        assertTrue(recentPaths(app).isEmpty());
        // With no entries left, the empty-list text is shown.
        assertEquals(View.VISIBLE, HomeTestSupport.findTexts(decor, activity.getString(R.string.fm_history_no_record)).get(0).getVisibility());
    }

    @Test
    public void withoutOpenedFilesHomeStartsOnDocuments() throws Exception {
        HomeTestSupport.freshProcess();
        HomeTestSupport.splashSeen();
        MainActivity activity = HomeTestSupport.startHome().get();
        // With nothing in the recent list, home starts on the local documents page and shows its
        // drawer item.
        assertEquals("HM_LOCAL", AppInstance.getInstance().getHomeModule().getCurrentModule().getTitle());
        assertEquals(View.VISIBLE, HomeTestSupport.findTexts(activity.getWindow().getDecorView(),
                activity.getString(R.string.hm_document)).get(0).getVisibility());
    }

    /**
     * Writes a one-page PDF under Docs on external storage and returns its canonical path, the
     * form the test compares with the intent's filePath.
     */
    private static String pdf(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Docs");
        dir.mkdirs();
        File file = new File(dir, name);
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(file);
        }
        return file.getCanonicalPath();
    }

    private static ListView shownList(View decor) {
        // Returns the first visible list, because lists on hidden home pages are also in the view
        // tree.
        for (ListView list : HomeTestSupport.findViews(decor, ListView.class)) {
            if (list.isShown()) {
                return list;
            }
        }
        throw new AssertionError("no list shown");
    }

    private static List<String> recentPaths(Context context) {
        List<String> paths = new ArrayList<>();
        // Opens the app's database read-only and reads every _path in history_1_5. The cursor is
        // closed first and the database last, even when the query fails.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("Zaltero_Reader.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT _path FROM history_1_5", null)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            db.close();
        }
        return paths;
    }
}
