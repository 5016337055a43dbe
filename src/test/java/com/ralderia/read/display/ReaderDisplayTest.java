/*
 * Tests run the reader on generated PDFs under Robolectric with native graphics, so pixel counts
 * of drawn frames can check what is on screen. panel and readerView fetch the page-number panel
 * plugin and the reader view from the app singleton; settingsRow scans the view-settings bar's
 * children for a widget of a given class whose text matches a string resource. Each test sets any
 * sync-manager preference it needs before open, waits for the document to open, drives taps, text
 * input and settings rows, asserts on page index, zoom, layout mode or pixels, then closes the
 * reader.
 */
package com.ralderia.read.display;

import static com.ralderia.read.ReaderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;
import com.ralderia.read.ReaderView;
import com.ralderia.view.propertybar.PropertyBar;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** R3: bars toggle on tap, go to page with its range check, zoom limits, page layouts, thumbnails, night mode. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderDisplayTest {
    private static ReaderPanel panel() {
        return (ReaderPanel) AppInstance.getInstance().findPlugin("ReaderPanel");
    }

    private static ReaderView readerView() {
        return AppInstance.getInstance().getReader().getReaderView();
    }

    /** The row of the view-settings bar that is of the given class and says text. */
    private static View settingsRow(Class<?> kind, int text) {
        // Only direct children of the bar are searched, so a widget nested inside a layout row is
        // not found.
        ViewGroup bar = (ViewGroup) readerView().getPropertyBar().getContentView();
        String label = bar.getContext().getString(text);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View row = bar.getChildAt(i);
            // The class check runs before the TextView cast; Button and CheckBox both extend
            // TextView, and any class passed in must too or the cast fails.
            if (kind.isInstance(row) && label.equals(((TextView) row).getText().toString()))
                return row;
        }
        // The error names the label text, not the resource id.
        throw new AssertionError("no row " + label);
    }

    @Test
    public void tapGotoPageAndThumbnails() throws Exception {
        File pdf = makePdf(new File(dir("docs"), "five.pdf"), 5, null);
        // The layout preference is set before open so the document starts in it.
        AppInstance.getInstance().getSyncManager().setPageLayoutMode(2);
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(ReaderTestSupport::opened));
        // The page count text carries a leading slash; the current page text is one-based.
        assertEquals("/5", panel().pageCountText.getText().toString());
        assertEquals("1", panel().currentPageText.getText().toString());

        // a tap on the page hides the bars, a second one shows them
        assertTrue(waitFor(ReaderTestSupport::pageShown));
        assertEquals(View.VISIBLE, readerView().getTopBar().getVisibility());
        // Two taps at the same point toggle the bars: hidden after the first, top and bottom both
        // visible after the second.
        tap(screen(300, 300));
        assertFalse(readerView().isTopBarVisible());
        assertTrue(readerView().getTopBar().getVisibility() != View.VISIBLE);
        tap(screen(300, 300));
        assertEquals(View.VISIBLE, readerView().getTopBar().getVisibility());
        assertEquals(View.VISIBLE, readerView().getBottomBar().getVisibility());

        // go to page 4; a number beyond the pages is cut back and the range tip shows
        panel().gotoInput.setText("9");
        // 9 is beyond the 5 pages, so the input is emptied at once and a toast whose text ends
        // with the allowed range (1-5) is shown.
        assertEquals("", panel().gotoInput.getText().toString());
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.rd_gotopage_toast_tv);
        assertTrue(tip.getText().toString().endsWith(" (1-5)"));
        panel().gotoInput.setText("4");
        panel().gotoButton.performClick();
        // Page 4 typed in the one-based field is index 3.
        assertTrue(waitFor(() -> docView().getCurrentPage() == 3));
        assertEquals("4", panel().currentPageText.getText().toString());

        // thumbnails from the view-settings bar: picking the second page shows it
        readerView().getPropertyBar().show();
        // The thumbnail row closes the settings bar and opens a dialog; getLayoutInfo is cast to
        // the grid ListView that dialog shows.
        settingsRow(Button.class, R.string.rv_page_present_thumbnail).performClick();
        assertFalse(readerView().getPropertyBar().isShowing());
        ListView grid = (ListView) docView().getLayoutInfo();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Each adapter row is a group of thumbnails; child 1 of row 0 is the second page, index 1.
        ViewGroup row = (ViewGroup) grid.getAdapter().getView(0, null, grid);
        row.getChildAt(1).performClick();
        // The pick both moves to index 1 and closes the dialog.
        assertTrue(waitFor(() -> docView().getCurrentPage() == 1 && atTop(1)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the top bar's thumbnail button shows the same grid in place of the bars; a pick shows the page
        find(readerView().getTopBar(), v -> v.hasOnClickListeners() && find(v, i -> i instanceof ImageView
                && ((ImageView) i).getDrawable() != null && shadowOf(((ImageView) i).getDrawable())
                .getCreatedFromResId() == R.drawable._30500_rd_thumbnail_button) != null).performClick();
        // The top-bar button is found by looking for a clickable view holding an image made from
        // the thumbnail-button drawable; it shows the same grid inline and hides the top bar.
        assertTrue(grid.isShown());
        assertFalse(readerView().isTopBarVisible());
        ((ViewGroup) grid.getAdapter().getView(0, null, grid)).getChildAt(0).performClick();
        // Child 0 of row 0 is the first page; picking it hides the grid and brings the top bar
        // back.
        assertTrue(waitFor(() -> docView().getCurrentPage() == 0 && atTop(0)));
        assertFalse(grid.isShown());
        assertEquals(View.VISIBLE, readerView().getTopBar().getVisibility());
        close(reader);
    }

    @Test
    public void zoomStaysWithinOneToEight() throws Exception {
        ActivityController<RD_ReadActivity> reader = open(makePdf(new File(dir("docs"), "zoom.pdf"), 1, null));
        assertTrue(waitFor(ReaderTestSupport::opened));
        assertTrue(docView().isZooming());
        // Seven refresh calls are asserted to leave zoom at exactly 8, the upper limit in the
        // test's name.
        for (int i = 0; i < 7; i++)
            docView().refresh();
        assertEquals(8f, docView().getViewState().zoom, 0f);
        assertTrue(docView().isScrolling());
        docView().release();
        // One release steps zoom down from 8 to 6.
        assertEquals(6f, docView().getViewState().zoom, 0f);
        // Ten more release calls, more than the steps down need, leave zoom at the lower limit 1
        // instead of below it.
        for (int i = 0; i < 10; i++)
            docView().release();
        assertEquals(1f, docView().getViewState().zoom, 0f);
        close(reader);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void continuousReflowAndNightMode() throws Exception {
        File pdf = makePdf(new File(dir("docs"), "modes.pdf"), 3, null);
        ActivityController<RD_ReadActivity> day = open(pdf);
        assertTrue(waitFor(ReaderTestSupport::opened));
        // The layout before the click is kept to show that ticking continuous changed it.
        int layout = docView().getViewState().layoutMode;
        CheckBox continuous = (CheckBox) settingsRow(CheckBox.class, R.string.rd_property_continuous);
        continuous.performClick();
        // A ticked box gives layout 2 and an unticked one 1; which one depends on the box's state
        // at open.
        assertEquals(continuous.isChecked() ? 2 : 1, docView().getViewState().layoutMode);
        assertTrue(layout != docView().getViewState().layoutMode);

        // go to page 3, then to page 1: page 1 is shown from its top
        assertTrue(waitFor(ReaderTestSupport::pageShown));
        panel().gotoInput.setText("3");
        panel().gotoButton.performClick();
        assertTrue(waitFor(() -> docView().getCurrentPage() == 2));
        panel().gotoInput.setText("1");
        panel().gotoButton.performClick();
        // After going to page 3 and back, page index 0 must be shown from its top.
        assertTrue(waitFor(() -> atTop(0)));

        // the reflow row lays the pages out as text (layout 3): short white bands with the text;
        // unticked, the page layout comes back
        CheckBox reflowRow = (CheckBox) settingsRow(CheckBox.class, R.string.rd_property_reflow);
        // The frame must first show over 1000 white pixels of page before the white count is taken
        // as a baseline.
        assertTrue(waitFor(() -> count(draw(day.get()), c -> c == 0xFFFFFF) > 1000));
        int pageWhite = count(draw(day.get()), c -> c == 0xFFFFFF);
        reflowRow.performClick();
        // Ticking reflow switches to layout 3 at once.
        assertEquals(3, docView().getViewState().layoutMode);
        // The reflowed frame must have under half the baseline's white pixels and at least one
        // black text pixel.
        assertTrue(waitFor(() -> count(draw(day.get()), c -> c == 0xFFFFFF) < pageWhite / 2
                && count(draw(day.get()), ReaderTestSupport::isBlack) > 0));
        reflowRow.performClick();
        // Unticking restores whichever of 1 or 2 the continuous box selects.
        assertEquals(continuous.isChecked() ? 2 : 1, docView().getViewState().layoutMode);

        // night mode: the white page turns dark
        assertTrue(waitFor(() -> count(draw(day.get()), c -> c == 0xFFFFFF) > 1000));
        int white = count(draw(day.get()), c -> c == 0xFFFFFF);
        // With day/night set to 1 the white count must drop below a tenth of the day count; it is
        // set back to 0 afterwards.
        AppInstance.getInstance().getSyncManager().setDayNight(1);
        assertTrue(waitFor(() -> count(draw(day.get()), c -> c == 0xFFFFFF) < white / 10));
        AppInstance.getInstance().getSyncManager().setDayNight(0);
        close(day);

        // reflow (page layout setting 3): the text is laid out again in the reader's width
        AppInstance.getInstance().getSyncManager().setPageLayoutMode(3);
        AppInstance.getInstance().getSyncManager().setRememberLastPosition(false);
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(ReaderTestSupport::opened));
        assertEquals(3, docView().getViewState().layoutMode);
        // Reflowed at the configured width the three generated pages give a page count of two.
        assertEquals(2, AppInstance.getInstance().getReader().getPageCount());
        ActivityController<RD_ReadActivity> reflow = reader;
        assertTrue(waitFor(() -> count(draw(reflow.get()), ReaderTestSupport::isBlack) > 0));
        // Layout 1 is set back before close so setting 3 does not stay stored.
        AppInstance.getInstance().getSyncManager().setPageLayoutMode(1);
        close(reader);
    }
}
