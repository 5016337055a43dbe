/*
 * Checks the local file browser's sort menu end to end. Three PDFs of 2, 1 and 3 pages get spread
 * modification times, and each More > Sort pick is followed by a check of the shown order. The
 * stored settings and a fresh start are checked afterwards. A new entry keeps the current
 * direction and the same entry again flips it, so every expected list depends on the exact order
 * of the taps before it.
 */
package com.ralderia.home.browser;

import static com.ralderia.home.browser.BrowserTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.home.imp.MainActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

/**
 * H3: More, Sort by date, name or size; the same entry again flips the direction; the choice and
 * the browse mode are stored and come back on the next start.
 */
@RunWith(AppTestRunner.class)
public class SortJobTest {
    @Test
    public void sortFlipAndKeepAcrossStarts() throws Exception {
        File folder = new File(storage(), "Sort");
        // More pages make a bigger file, so size order is z, x, y, date order is x (1e9 ms), z, y,
        // and name order is x, y, z.
        make(new File(folder, "x.pdf"), 2, 1_000_000_000L);
        make(new File(folder, "y.pdf"), 1, 3_000_000_000L);
        make(new File(folder, "z.pdf"), 3, 2_000_000_000L);

        MainActivity activity = startHome();
        browseTo(activity, "Sort");
        assertEquals("[x.pdf, y.pdf, z.pdf]", shownNames().toString());

        // Date keeps the starting ascending direction, oldest first.
        sortBy(activity, R.string.hm_sort_date);
        assertEquals("[x.pdf, z.pdf, y.pdf]", shownNames().toString());
        sortBy(activity, R.string.hm_sort_date);
        assertEquals("[y.pdf, z.pdf, x.pdf]", shownNames().toString());
        // Switching to size keeps the descending direction that the second date tap set, so
        // three-page z leads.
        sortBy(activity, R.string.hm_sort_size);
        assertEquals("[z.pdf, x.pdf, y.pdf]", shownNames().toString());
        sortBy(activity, R.string.hm_sort_name);
        assertEquals("[z.pdf, y.pdf, x.pdf]", shownNames().toString());
        // Ends on size, still descending, which the next assertions expect as mode 2 with the up
        // flag off.
        sortBy(activity, R.string.hm_sort_size);

        SharedPreferences settings = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        assertEquals(2, settings.getInt("file_sort_mode", -1));
        assertFalse(settings.getBoolean("file_sort_up", true));

        // Next start: browse mode and size descending come back.
        MainActivity again = startHome();
        // State 0 is what the restored browse mode must read as.
        assertEquals(0, tab().state);
        tab().fileBrowser.navigateTo(storage().getPath());
        settle();
        tapRow("Sort");
        assertEquals("[z.pdf, x.pdf, y.pdf]", shownNames().toString());

        // A file over 2 GiB sorts by its real size too.
        try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(new File(folder, "big.ppdf"), "rw")) {
            // 3L << 30 is 3,221,225,472 bytes, past the int maximum of 2,147,483,647, so only a
            // long size puts it first in descending size order.
            big.setLength(3L << 30);
        }
        tab().fileBrowser.navigateTo(folder.getPath());
        assertEquals("[big.ppdf, z.pdf, x.pdf, y.pdf]", shownNames().toString());
    }

    private static void sortBy(MainActivity activity, int entry) throws InterruptedException {
        tapButton(activity, R.id.fb_local_item_more);
        pickMenu(activity, R.string.fm_menu_sort);
        pickMenu(activity, entry);
    }

    private static void make(File file, int pages, long modified) throws Exception {
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
            }
            doc.save(file);
        }
        file.setLastModified(modified);
    }
}
