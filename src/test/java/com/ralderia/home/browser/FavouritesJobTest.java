package com.ralderia.home.browser;

import static com.ralderia.home.browser.BrowserTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.home.imp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

/**
 * H5: star files from a row's panel; the favourites mode lists the starred files, kept across
 * starts and a rename of their folder; unstarring the last one shows the empty text, and leaving the mode shows the list again.
 */
@RunWith(AppTestRunner.class)
public class FavouritesJobTest {
    @Test
    public void starListUnstarAndEmptyText() throws Exception {
        File docs = new File(storage(), "Fav");
        pdf(new File(docs, "a.pdf"));
        pdf(new File(docs, "b.pdf"));

        MainActivity activity = startHome();
        waitFor(() -> shownNames().contains("b.pdf"));
        for (String name : new String[] {"a.pdf", "b.pdf"}) {
            tapInRow(name, R.id.fb_item_func);
            tapInRow(name, R.id.fb_item_favorite_layout);
        }
        assertTrue(row("a.pdf").favorite);

        // Renaming their folder keeps the files starred.
        renameFavToKeptAndShowFavourites(activity);
        assertEquals("[a.pdf, b.pdf]", new java.util.TreeSet<>(shownNames()).toString());
        tapInRow("b.pdf", R.id.fb_item_favor);
        assertEquals("[a.pdf]", shownNames().toString());

        // Next start: the favourites mode and the starred file come back.
        activity = startHome();
        assertEquals("[a.pdf]", shownNames().toString());
        assertFalse(showsText(activity, activity.getString(R.string.hm_no_favor_file)));
        tapInRow("a.pdf", R.id.fb_item_favor);
        assertEquals(0, shownNames().size());
        assertTrue(showsText(activity, activity.getString(R.string.hm_no_favor_file)));

        tapButton(activity, R.id.fb_local_item_more);
        pickMenu(activity, R.string.fm_show_only_pdf_files);
        waitFor(() -> shownNames().contains("b.pdf"));
        assertFalse(row("a.pdf").favorite);
        assertTrue(list().isShown());
        assertFalse(showsText(activity, activity.getString(R.string.hm_no_favor_file)));
    }

    @Test
    public void renamingAFolderKeepsTheStarsOfItsNamesake() throws Exception {
        pdf(new File(storage(), "Fav/a.pdf"));
        pdf(new File(storage(), "Fav2/c.pdf"));

        MainActivity activity = startHome();
        waitFor(() -> shownNames().contains("a.pdf") && shownNames().contains("c.pdf"));
        for (String name : new String[] {"a.pdf", "c.pdf"}) {
            tapInRow(name, R.id.fb_item_func);
            tapInRow(name, R.id.fb_item_favorite_layout);
        }

        // Renaming Fav leaves Fav2/c.pdf starred.
        renameFavToKeptAndShowFavourites(activity);
        assertEquals("[a.pdf, c.pdf]", new java.util.TreeSet<>(shownNames()).toString());
    }

    /** Renames the folder Fav to Kept from the document list, then shows favourites only. */
    private static void renameFavToKeptAndShowFavourites(MainActivity activity) throws Exception {
        tapButton(activity, R.id.fb_local_item_more);
        pickMenu(activity, R.string.fm_show_normal);
        tab().fileBrowser.navigateTo(storage().getPath());
        select(activity, "Fav");
        tapButton(activity, R.id.fb_local_item_rename);
        type("Kept");
        tapDialogButton(activity.getString(android.R.string.ok));
        tapButton(activity, R.id.fb_local_item_edit_finish);
        tapButton(activity, R.id.fb_local_item_more);
        pickMenu(activity, R.string.fm_show_only_favorite_files);
    }
}
