package com.ralderia.home.browser;

import static com.ralderia.home.browser.BrowserTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.read.RD_ReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import java.io.File;

/**
 * H2: the Documents page lists the folders holding PDFs, browses folders (and Back goes up), shows
 * the favourites mode, and opens a tapped PDF in the reader. H1's quick-start guide is copied.
 */
@RunWith(AppTestRunner.class)
public class LocalFilesJobTest {
    @Test
    public void documentListBrowseFavouritesAndOpen() throws Exception {
        File docs = new File(storage(), "Docs");
        File a = pdf(new File(docs, "a.pdf"));
        pdf(new File(docs, "sub/b.pdf"));
        new File(storage(), "Empty").mkdirs();
        new File(storage(), "Empty/notes.txt").createNewFile();

        MainActivity activity = startHome();
        File guide = new File(storage(), "ReaderDocs/Quick Start Guide.pdf");
        waitFor(() -> guide.length() > 1000 && shownNames().contains(docs.getPath() + "/sub"));

        // Document list: one header row per folder holding PDFs, followed by its files.
        try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.Loader.loadPDF(guide)) {
            assertTrue(doc.getNumberOfPages() > 0);
        }
        assertTrue(shownNames().contains(docs.getPath()));
        assertTrue(shownNames().contains("a.pdf"));
        assertTrue(shownNames().contains("b.pdf"));
        assertTrue(shownNames().contains(guide.getParent()));
        assertFalse(shownNames().toString().contains("Empty"));
        // The PDF rows get a page-1 thumbnail, kept in the thumbnail cache.
        File thumbnail = new File(activity.getFilesDir(), "FMThumbnailCache/" + a.getPath().replace("/", "") + ".cache");
        list().getAdapter().getView(shownNames().indexOf("a.pdf"), null, list());
        waitFor(thumbnail::exists);
        assertTrue(thumbnail.length() > 0);

        // Edit, then Back, returns to the document list.
        tapButton(activity, R.id.fb_local_item_edit);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(1, tab().state);

        // Show normal: browse folders; Back goes up one folder.
        tapButton(activity, R.id.fb_local_item_more);
        pickMenu(activity, R.string.fm_show_normal);
        assertEquals("[Quick Start Guide.pdf]", shownNames().toString());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(shownNames().containsAll(java.util.Arrays.asList("Docs", "Empty", "ReaderDocs")));
        tapRow("Docs");
        assertEquals("[sub, a.pdf]", shownNames().toString());

        // Favourites mode with nothing starred shows the empty text.
        tapButton(activity, R.id.fb_local_item_more);
        pickMenu(activity, R.string.fm_show_only_favorite_files);
        assertEquals(0, shownNames().size());
        assertTrue(showsText(activity, activity.getString(R.string.hm_no_favor_file)));

        // Back to folders, and a tap on a PDF opens it in the reader.
        tapButton(activity, R.id.fb_local_item_more);
        pickMenu(activity, R.string.fm_show_normal);
        tapRow("a.pdf");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RD_ReadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(a.getPath(), started.getStringExtra("filePath"));
    }
}
