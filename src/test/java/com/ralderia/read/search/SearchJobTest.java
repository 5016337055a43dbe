/*
 * Drives the reader's search bar end to end on a three-page PDF with "apple" twice on page 0 and
 * once on page 2. It opens the bar, runs a query by typing and pressing Enter, and checks the hit
 * count and its label. It then steps forward and back through the hits and checks that the
 * highlight is painted over the word. A second query with no match checks the empty result and its
 * toast. Both the query helper and the shared later() advance the main looper, so posted work has
 * run before each check.
 */
package com.ralderia.read.search;

import static com.ralderia.readertools.ToolsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.View;

import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * R4: the search button, a query and Enter list every hit with a count; next steps through them,
 * painting each over its word.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobTest {
    /**
     * Native graphics mode makes page.draw render real pixels into the bitmap, which the colour
     * check below depends on.
     */
    @Test
    public void findsEveryHitAndStepsThroughThem() throws Exception {
        File pdf = save(makeDoc("an apple and an apple", "no fruit here", "one apple"), "search.pdf");
        ActivityController<RD_ReadActivity> reader = open(pdf);
        SearchModule search = (SearchModule) AppInstance.getInstance().findPlugin("SearchModule");

        // Clears the tap guard and runs pending work, so the search button click is not dropped as
        // a double tap.
        later();
        search.searchItem.getItemView().performClick();
        assertEquals(View.VISIBLE, search.searchContainer.getVisibility());
        SearchBarView bar = search.searchView;
        query(bar, "apple");
        // Polls until the search is no longer busy and has reported hits; checking busy alone
        // could pass before the search had started.
        assertTrue("search finished", waitFor(() -> !bar.busy && bar.getHitCount() > 0));
        // Three hits: two on page 0 and one on page 2; page 1 has no "apple".
        assertEquals(3, bar.getHitCount());
        assertEquals("3 results", ((android.widget.TextView) bar.containerView.findViewById(
                com.Zaltero.Mobile.PDF.pad.R.id.rd_search_count)).getText().toString());

        // The first next selects the first hit, on page 0, with one rectangle for the word.
        bar.nextButton.performClick();
        assertEquals(0, bar.highlightPage);
        assertEquals(1, bar.highlightRects.size());
        // the hit is painted over the first "apple" (PDF x 80..135, baseline 700)
        View page = ReaderTestSupport.docView().getContainerView();
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        // PDF point (100, 708) lies inside the first "apple": x is within 80..135, and y is a
        // little above the 700 baseline, inside the 24-point glyphs. screen maps that point to
        // view pixels.
        PointF word = ReaderTestSupport.screen(100, 708);
        int painted = shot.getPixel((int) word.x, (int) word.y);
        // The highlight tints the word blue, so blue must exceed red by more than 60. The failure
        // message shows the pixel in hex.
        assertTrue(Integer.toHexString(painted), Color.blue(painted) > Color.red(painted) + 60);
        bar.nextButton.performClick();
        bar.nextButton.performClick();
        // Two more nexts reach hit 3, on page 2, giving "3/3".
        assertEquals(2, bar.highlightPage);
        assertEquals("3/3", bar.navCountView.getText().toString());
        bar.prevButton.performClick();
        // Stepping back lands on hit 2, which is the second "apple" on page 0.
        assertEquals(0, bar.highlightPage);

        query(bar, "zebra");
        assertTrue("no-match search finished", waitFor(() -> !bar.busy));
        assertEquals(0, bar.getHitCount());
        // A search with no hits leaves the count at 0 and reports this with a toast.
        assertEquals("No match found", ShadowToast.getTextOfLatestToast());
        close(reader);
    }

    /**
     * Types the query, sends Enter as a key-down event to start the search, and then advances the
     * clock so the posted search work runs.
     */
    private static void query(SearchBarView bar, String text) {
        bar.queryInput.setText(text);
        bar.queryInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        later();
    }
}
