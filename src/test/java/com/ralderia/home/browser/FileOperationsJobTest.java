/*
 * Works the Documents page's edit tools as a user does: new folder, rename, share, copy, move,
 * delete. Each step checks the disk, the list and any toast. Files are built with PDFBox.
 * Dest/c.pdf has two pages and every other file has one, so counting pages after a copy or move
 * shows which c.pdf ended up in Dest. Steps run in order on one activity, and each depends on the
 * files and selection the step before it left.
 */
package com.ralderia.home.browser;

import static com.ralderia.home.browser.BrowserTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.home.imp.MainActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * H4: new folder (and the folder-exists message), rename keeping the extension, share, copy with
 * the name-clash dialog (skip), move with replace applied to all, paste into itself refused,
 * delete.
 */
@RunWith(AppTestRunner.class)
public class FileOperationsJobTest {
    @Test
    public void newRenameShareCopyMoveDelete() throws Exception {
        File ops = new File(storage(), "Ops");
        File dest = new File(ops, "Dest");
        pdf(new File(ops, "a.pdf"));
        pdf(new File(ops, "b.pdf"));
        twoPages(new File(dest, "c.pdf"));

        MainActivity activity = startHome();
        browseTo(activity, "Ops");
        // Folders are listed before files, and names are listed in order.
        assertEquals("[Dest, a.pdf, b.pdf]", shownNames().toString());

        // New folder, then the same name again.
        newFolder(activity, "New");
        assertTrue(new File(ops, "New").isDirectory());
        assertTrue(shownNames().contains("New"));
        // Using the same name again creates nothing and shows the R.string.fm_floder_exist toast.
        newFolder(activity, "New");
        assertEquals(activity.getString(R.string.fm_floder_exist), ShadowToast.getTextOfLatestToast());

        // Select all, Done, Edit, then Select all again selects all.
        tapButton(activity, R.id.fb_local_item_edit);
        // Select all, leave edit mode, come back, and select all again. An enabled delete button
        // shows the second select-all took effect.
        tapButton(activity, R.id.hm_all_select_checkbox);
        tapButton(activity, R.id.fb_local_item_edit_finish);
        tapButton(activity, R.id.fb_local_item_edit);
        tapButton(activity, R.id.hm_all_select_checkbox);
        assertTrue(activity.findViewById(R.id.fb_local_item_delete).isEnabled());
        tapButton(activity, R.id.fb_local_item_edit_finish);

        // Rename a.pdf to c: the extension stays.
        select(activity, "a.pdf");
        tapButton(activity, R.id.fb_local_item_rename);
        // Only the base name is typed; the check below shows that .pdf is kept.
        type("c");
        tapDialogButton(activity.getString(android.R.string.ok));
        assertFalse(new File(ops, "a.pdf").exists());
        assertTrue(new File(ops, "c.pdf").exists());
        assertTrue(shownNames().contains("c.pdf"));

        // Share both files: the picked app gets both.
        ComponentName app = new ComponentName("org.example.mail", "org.example.mail.Send");
        // Registers one app that accepts ACTION_SEND_MULTIPLE for application/pdf, so the share
        // dialog's list has a row 0 for it.
        ShadowPackageManager packages = Shadows.shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        packages.addIntentFilterForActivity(app, filter);
        // Taps in edit mode select b.pdf and c.pdf for sharing. The stream list below must hold
        // them in that order.
        tapRow("b.pdf");
        tapRow("c.pdf");
        assertTrue(activity.findViewById(R.id.fb_local_item_share).isEnabled());
        tapButton(activity, R.id.fb_local_item_share);
        ListView apps = Views.find(dialog().getWindow().getDecorView(), ListView.class).get(0);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent shared = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
        ArrayList<Uri> streams = shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Arrays.asList(Uri.fromFile(new File(ops, "b.pdf")), Uri.fromFile(new File(ops, "c.pdf"))), streams);

        // Copy the same two into Dest: c.pdf clashes and is skipped.
        tapButton(activity, R.id.fb_local_item_copy);
        // Picks Dest in the folder dialog; the copy itself starts on the next button.
        tapDialogRow("Dest");
        tapDialogButton(activity.getString(R.string.fx_string_copy));
        // c.pdf already exists in Dest, so the clash dialog appears, and skip keeps Dest's copy.
        tapDialogButton(activity.getString(R.string.fm_paste_skip));
        waitFor(() -> new File(dest, "b.pdf").exists());
        assertTrue(new File(ops, "b.pdf").exists());
        // Two pages means Dest's original c.pdf was kept, not overwritten by Ops's one-page c.pdf.
        assertEquals(2, pages(new File(dest, "c.pdf")));

        // Move both into Dest: replace, applied to all.
        tapRow("b.pdf");
        tapRow("c.pdf");
        tapButton(activity, R.id.fb_local_item_move);
        tapDialogRow("Dest");
        tapDialogButton(activity.getString(R.string.fm_move));
        // Ticks the dialog's first checkbox, apply to all, before choosing replace.
        Views.find(dialog().getWindow().getDecorView(), CheckBox.class).get(0).setChecked(true);
        tapDialogButton(activity.getString(R.string.fm_paste_replace));
        waitFor(() -> !new File(ops, "c.pdf").exists());
        assertFalse(new File(ops, "b.pdf").exists());
        // One page means the moved c.pdf, formerly a.pdf, replaced Dest's two-page file.
        assertEquals(1, pages(new File(dest, "c.pdf")));
        // Only the folders are left in Ops after the move.
        assertEquals("[Dest, New]", shownNames().toString());

        // Dest into itself is refused.
        tapRow("Dest");
        // Dest is both the source and the target, which must be refused with the formatted toast
        // and no Dest/Dest.
        tapButton(activity, R.id.fb_local_item_copy);
        tapDialogRow("Dest");
        tapDialogButton(activity.getString(R.string.fx_string_copy));
        assertEquals(String.format(activity.getString(R.string.fm_copy_self_error), "Dest"), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dest, "Dest").exists());

        // Delete New after confirming.
        tapRow("New");
        // Deletion happens only after the OK in the confirm dialog; the wait lets the background
        // delete finish.
        tapButton(activity, R.id.fb_local_item_delete);
        tapDialogButton(activity.getString(android.R.string.ok));
        waitFor(() -> !new File(ops, "New").exists());
        assertFalse(new File(ops, "New").exists());
        assertEquals("[Dest]", shownNames().toString());
    }

    @Test
    public void copyFolderIntoSiblingWhoseNameStartsTheSame() throws Exception {
        File ops = new File(storage(), "Ops");
        pdf(new File(ops, "Dest/in.pdf"));
        pdf(new File(ops, "DestX/Sub/x.pdf"));
        MainActivity activity = startHome();
        browseTo(activity, "Ops");
        select(activity, "Dest");
        tapButton(activity, R.id.fb_local_item_copy);
        tapDialogRow("DestX");
        tapDialogRow("Sub");
        tapDialogButton(activity.getString(R.string.fx_string_copy));
        waitFor(() -> new File(ops, "DestX/Sub/Dest/in.pdf").exists());
        assertTrue(new File(ops, "DestX/Sub/Dest/in.pdf").exists());
        assertTrue(new File(ops, "Dest/in.pdf").exists());
    }

    /**
     * Goes through the More menu's new-folder entry, then the name dialog's OK.
     */
    private static void newFolder(MainActivity activity, String name) throws InterruptedException {
        tapButton(activity, R.id.fb_local_item_more);
        pickMenu(activity, R.string.fm_new_folder);
        type(name);
        tapDialogButton(activity.getString(android.R.string.ok));
    }

    /**
     * Two blank pages, so this file can be told apart from pdf()'s one-page files.
     */
    private static void twoPages(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(file);
        }
    }

    /**
     * Opens the file with PDFBox and counts its pages; try-with-resources closes the document.
     */
    private static int pages(File file) throws Exception {
        try (PDDocument doc = Loader.loadPDF(file)) {
            return doc.getNumberOfPages();
        }
    }
}
