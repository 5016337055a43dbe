/*
 * Checks what Back does on a changed document in the reader, using PDFs made by ReaderTestSupport
 * and waitFor to let the reader's worker thread finish. The document is marked modified by hand,
 * and Back must then show a three-item dialog. Each test picks an item and checks the file on
 * disk: the copy, the original bytes, the modification time and the page count. The first test
 * also reads the page stored in the recent table and checks that reopening with
 * remember-last-position on returns to it.
 */
package com.ralderia.read;

import static com.ralderia.read.ReaderTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.KeyEvent;

import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;

import java.io.File;
import java.nio.file.Files;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** R10: Back on a changed document asks Save / Save as / Discard; the last position comes back on reopen. */
@RunWith(AppTestRunner.class)
public class ReaderCloseTest {
    /** Changes the open document and presses Back; returns the close dialog. */
    private static AlertDialog changeAndPressBack(ActivityController<RD_ReadActivity> reader) {
        docView().getDocument().setModified(true);
        // Back goes straight to onKeyDown, and the dialog it shows must be the latest AlertDialog.
        reader.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static int pages(File file) throws Exception {
        try (PDDocument doc = Loader.loadPDF(file)) {
            return doc.getNumberOfPages();
        }
    }

    @Test
    public void saveAsKeepsOriginalAndReopenRestoresPage() throws Exception {
        File pdf = makePdf(new File(dir("docs"), "report.pdf"), 3, null);
        byte[] original = Files.readAllBytes(pdf.toPath());
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(ReaderTestSupport::opened));
        docView().gotoPageAt(2, 0, 0, true);
        assertTrue(waitFor(() -> docView().getCurrentPage() == 2));

        AlertDialog dialog = changeAndPressBack(reader);
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        // Item 1 writes a copy under ExampleSoft in the storage root and leaves the original file
        // byte for byte as it was.
        shadowOf(dialog).clickOnItem(1);
        assertTrue(waitFor(() -> reader.get().isFinishing() && docView().getDocument() == null));
        File copy = new File(Environment.getExternalStorageDirectory(), "ExampleSoft/report.pdf");
        assertTrue("saved as " + copy, copy.exists());
        assertEquals(3, pages(copy));
        assertArrayEquals(original, Files.readAllBytes(pdf.toPath()));
        // The page index 2 reached before closing is recorded for the original path, even though
        // the changes went to the copy.
        assertEquals(2, recentPage(pdf));
        close(reader);

        // Reopening returns to the stored page only with this setting on.
        AppInstance.getInstance().getSyncManager().setRememberLastPosition(true);
        ActivityController<RD_ReadActivity> again = open(pdf);
        assertTrue(waitFor(ReaderTestSupport::opened));
        assertTrue(waitFor(() -> docView().getCurrentPage() == 2));
        close(again);
    }

    @Test
    public void saveWritesTheFileDiscardLeavesIt() throws Exception {
        File pdf = makePdf(new File(dir("docs"), "notes.pdf"), 2, null);
        // A fixed old modification time shows whether the file was written: item 2 must leave it,
        // item 0 must change it.
        pdf.setLastModified(1_000_000_000_000L);

        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(ReaderTestSupport::opened));
        shadowOf(changeAndPressBack(reader)).clickOnItem(2);
        assertTrue(waitFor(() -> reader.get().isFinishing() && docView().getDocument() == null));
        assertEquals(1_000_000_000_000L, pdf.lastModified());
        close(reader);

        ActivityController<RD_ReadActivity> again = open(pdf);
        assertTrue(waitFor(ReaderTestSupport::opened));
        shadowOf(changeAndPressBack(again)).clickOnItem(0);
        assertTrue(waitFor(() -> again.get().isFinishing() && docView().getDocument() == null));
        assertNotEquals(1_000_000_000_000L, pdf.lastModified());
        // Saving in place keeps both pages.
        assertEquals(2, pages(pdf));
        close(again);
    }
}
