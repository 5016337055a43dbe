package com.ralderia.read.bookmark;

import static com.ralderia.readertools.ToolsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/**
 * R6: bookmarks added with the top-bar button are kept per file in the preferences database and
 * come back after a restart; the panel renames, deletes, clears and jumps.
 */
@RunWith(AppTestRunner.class)
public class BookmarkJobTest {
    @Test
    public void addRenameDeleteClearJumpAndKeepPerFile() throws Exception {
        File pdf = save(makeDoc("one", "two", "three"), "marks.pdf");
        File other = save(makeDoc("other"), "other.pdf");
        ActivityController<RD_ReadActivity> reader = open(pdf);
        BookmarkPanel panel = (BookmarkPanel) AppInstance.getInstance().findPlugin("BookmarkModule");

        later();
        panel.bookmarkButton.getItemView().performClick();
        docView().gotoPageAt(2, 0, 0, true);
        waitFor(() -> docView().getCurrentPage() == 2);
        later();
        panel.bookmarkButton.getItemView().performClick();
        assertEquals(2, rows(pdf).length);
        close(reader);

        // the other file has no bookmarks; the first file's come back after a restart
        reader = open(other);
        assertEquals(0, panel.getCursor().getCount());
        close(reader);
        reader = open(pdf);
        assertEquals(2, panel.getCursor().getCount());

        ReaderView frame = (ReaderView) AppInstance.getInstance().getReader().getMainFrame();
        frame.getPanelManager().showPanel(1);
        panel.listView.measure(0, 0);
        panel.listView.layout(0, 0, 480, 800);
        // rename the newest (page 3) through the row's "more" bar
        View row = panel.adapter.getView(0, null, (ViewGroup) panel.listView);
        row.findViewById(com.Zaltero.Mobile.PDF.pad.R.id.rd_panel_item_more).performClick();
        row = panel.adapter.getView(0, null, (ViewGroup) panel.listView);
        later();
        row.findViewById(com.Zaltero.Mobile.PDF.pad.R.id.rd_bookmark_item_rename).performClick();
        // a pasted name ending in line breaks loses them
        panel.renameEdit.setText("Chapter three\n\n");
        assertEquals("Chapter three", panel.renameEdit.getText().toString());
        panel.renameEdit.setText("Chapter three");
        panel.renameOkButton.performClick();
        assertEquals("Chapter three", rows(pdf)[0]);

        // jump to the page 1 bookmark, which closes the panel
        panel.listView.performItemClick(null, 1, 1);
        assertEquals(0, docView().getCurrentPage());
        assertFalse(frame.getPanelManager().isShowing());

        // delete the page 3 bookmark, then clear the rest
        frame.getPanelManager().showPanel(1);
        later();
        panel.adapter.getView(0, null, (ViewGroup) panel.listView)
                .findViewById(com.Zaltero.Mobile.PDF.pad.R.id.rd_bookmark_item_delete).performClick();
        assertEquals(1, rows(pdf).length);
        panel.clearView.performClick();
        panel.renameDialog.getOkButton().performClick();
        assertEquals(0, rows(pdf).length);
        assertTrue(panel.emptyView.getVisibility() == View.VISIBLE);
        close(reader);
    }

    /** The descriptions stored for the file, newest first, read from the preferences database. */
    private static String[] rows(File pdf) {
        Cursor files = AppInstance.getInstance().getPreferences().query(BookmarkTableNames.getFileTableName(),
                new String[] { "name" }, "path = ?", new String[] { pdf.getAbsolutePath() }, null, null, null);
        assertTrue("file recorded", files.moveToFirst());
        String table = files.getString(0);
        files.close();
        if (!AppInstance.getInstance().getPreferences().tableExists(table))
            return new String[0];
        Cursor cursor = AppInstance.getInstance().getPreferences().query(table, new String[] { "description" },
                null, null, null, null, "_id desc");
        String[] result = new String[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++)
            result[i] = cursor.getString(0);
        cursor.close();
        return result;
    }
}
