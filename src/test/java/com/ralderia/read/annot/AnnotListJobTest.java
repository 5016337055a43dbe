/*
 * Tests drive the reader's annotations panel against a two-page PDF built with PDFBox, then reload
 * the saved file with PDFBox to check what was written. The annotated helper builds the fixture: a
 * Text note and a reply on the second page whose /IRT entry holds the note's dictionary. Each test
 * opens the file, sets the author name to tester, acts through the panel list, the selected
 * annotation's menu or the reply and comment dialogs, then calls finishAndWait so the file on disk
 * shows the expected annotations before it is read back. showList, row, text and replyDialog are
 * lookups the three tests share.
 */
package com.ralderia.read.annot;

import static com.ralderia.readertools.ToolsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;

import java.io.File;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/**
 * R7: the annotations tab lists a note (author, date) with its reply under it; a tap on the note
 * jumps to its page and selects it; a tap on the reply opens its comment, whose new text is saved;
 * Reply in the selected note's menu saves a Text annotation with /IRT; Comment shows the thread,
 * where a reply to the reply joins it.
 */
@RunWith(AppTestRunner.class)
public class AnnotListJobTest {
    /** Two pages; page 2 holds note n1 by Alice and reply r1 by tester (/IRT n1). */
    private static File annotated(String name) throws Exception {
        // makeDoc gives one page per string, so page index 1 is the second page, where both
        // annotations are put.
        PDDocument doc = makeDoc("first page", "second page");
        PDAnnotationText note = new PDAnnotationText();
        note.setAnnotationName("n1");
        // PDRectangle takes lower-left x, y, width and height; the reply test later expects a new
        // reply to carry this same box.
        note.setRectangle(new PDRectangle(100, 500, 20, 20));
        note.setTitlePopup("Alice");
        note.setContents("look here");
        // The modified date is in PDF date form; the list's date column is expected to show it as
        // year-month-day with dashes and hours, minutes and seconds with colons.
        note.setModifiedDate("D:20240102030405");
        PDAnnotationText reply = new PDAnnotationText();
        reply.setAnnotationName("r1");
        reply.setRectangle(new PDRectangle(100, 500, 20, 20));
        reply.setTitlePopup("tester");
        reply.setContents("agreed");
        reply.setModifiedDate("D:20240103040506");
        // Storing the note's own dictionary under /IRT links the reply to the note; the saved-file
        // checks follow this entry and read the target's /NM.
        reply.getCOSObject().setItem(COSName.IRT, note.getCOSObject());
        // The note is added first and the reply second, so in the saved page's annotation list
        // index 0 is n1 and index 1 is r1, which later assertions rely on.
        doc.getPage(1).getAnnotations().add(note);
        doc.getPage(1).getAnnotations().add(reply);
        return save(doc, name);
    }

    /**
     * Shows panel 3, fetches the panel plugin and waits until its adapter holds 3 rows: the page
     * header at position 0, then the note, then its reply.
     */
    private static ListView showList() {
        later();
        AppInstance.getInstance().getReader().getController().getPanelManager().showPanel(3);
        AnnotPanel panel = (AnnotPanel) AppInstance.getInstance().findPlugin("AnnotPanel");
        assertTrue(waitFor(() -> panel.adapter.getCount() == 3));
        return panel.listView;
    }

    /**
     * Builds a fresh row view from the adapter rather than reading a child of the ListView, so
     * rows are available without the list being laid out; clicks on it reach whatever listeners
     * the adapter attached to that view.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns null until a fragment tagged ReplyDialog is added, so callers check both it and its
     * dialog inside waitFor.
     */
    private static DialogFragment replyDialog() {
        FragmentActivity activity = (FragmentActivity) AppInstance.getInstance().getReader().getMainFrame().getActivity();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReplyDialog");
    }

    /**
     * Finishes the document, then polls until the saved file's second-page annotations pass the
     * predicate; Loader.loadPDF is called only after this, so it reads the written file.
     */
    private static void finishAndWait(File pdf, java.util.function.Predicate<List<PDAnnotation>> saved) throws Exception {
        finishDocument();
        assertTrue(waitFor(() -> saved(pdf, doc -> saved.test(doc.getPage(1).getAnnotations()))));
    }

    /** The note's row tapped in the annotations tab: the reader goes to it and selects it. */
    private static void selectNoteFromList() {
        ListView list = showList();
        later();
        // Position 1 is the note; position 0 is the page header.
        row(list, 1).performClick();
        // Selection is not immediate, so the wait must pass before getNM is read or
        // getCurrentAnnot could still be null.
        assertTrue(waitFor(() -> docView().getDocument().getCurrentAnnot() != null));
        assertEquals("n1", docView().getDocument().getCurrentAnnot().getNM());
    }

    /** The selected annotation's menu item with this tag (3 comment, 4 reply). */
    private static void tapMenuItem(int tag) {
        later();
        View item = menuButton(tag);
        // A missing menu item fails here with an assertion instead of a NullPointerException on
        // the click.
        assertNotNull(item);
        item.performClick();
    }

    @Test
    public void listsJumpsSelectsAndSavesAComment() throws Exception {
        File pdf = annotated("list.pdf");
        ActivityController<RD_ReadActivity> reader = open(pdf);
        // Any reply the app creates is expected to carry this author name as its /T.
        AppInstance.getInstance().getSyncManager().setAuthorName("tester");

        ListView list = showList();
        // Row 0 is a group whose first child is the header text; the header is one-based, so the
        // page at index 1 reads Page 2.
        assertEquals("Page 2", ((TextView) ((android.view.ViewGroup) row(list, 0)).getChildAt(0)).getText().toString());
        assertEquals("Alice", text(row(list, 1), R.id.rt_annot_row_author));
        assertEquals("2024-01-02 03:04:05", text(row(list, 1), R.id.rt_annot_row_date));
        assertEquals("look here", text(row(list, 1), R.id.rt_annot_row_content));
        assertEquals("tester", text(row(list, 2), R.id.rt_annot_row_author));

        // The note: the reader goes to page 2, the note is selected and the panel closes.
        later();
        row(list, 1).performClick();
        // getCurrentPage is zero-based: 1 is the second page.
        assertTrue(waitFor(() -> docView().getCurrentPage() == 1 && docView().getDocument().getCurrentAnnot() != null));
        assertEquals("n1", docView().getDocument().getCurrentAnnot().getNM());
        // The tap on the note also closes the panel, so the next step has to show the list again
        // and take a new ListView reference.
        assertFalse(AppInstance.getInstance().getReader().getController().getPanelManager().isShowing());

        // The reply: its comment opens with its text; OK saves the new text.
        list = showList();
        later();
        // Position 2 is the reply; tapping it opens the ReplyDialog prefilled with its contents
        // rather than jumping.
        row(list, 2).performClick();
        assertTrue(waitFor(() -> replyDialog() != null && replyDialog().getDialog() != null));
        EditText input = replyDialog().getDialog().findViewById(R.id.rt_reply_edit);
        assertEquals("agreed", input.getText().toString());
        input.setText("agreed, done");
        replyDialog().getDialog().findViewById(R.id.rt_reply_ok).performClick();
        // The in-memory annotation, looked up on page index 1 by its name r1, must hold the new
        // text before the document is finished.
        assertTrue(waitFor(() -> "agreed, done".equals(docView().getDocument().getPage(1).getAnnot("r1").getContents())));

        // The edit replaces r1's text without adding an annotation, so the count stays 2 and index
        // 1 is still the reply.
        finishAndWait(pdf, annots -> annots.size() == 2 && "agreed, done".equals(annots.get(1).getContents()));
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAnnotation r1 = saved.getPage(1).getAnnotations().get(1);
            assertEquals("r1", r1.getAnnotationName());
            // The /IRT entry survives the save: followed from r1 it reaches a dictionary whose /NM
            // is n1.
            assertEquals("n1", r1.getCOSObject().getCOSDictionary(COSName.IRT).getString(COSName.NM));
        }
        close(reader);
    }

    @Test
    public void replyIsATextAnnotationWithIrt() throws Exception {
        File pdf = annotated("reply.pdf");
        ActivityController<RD_ReadActivity> reader = open(pdf);
        AppInstance.getInstance().getSyncManager().setAuthorName("tester");
        // The note picked in the list, then Reply in its menu.
        selectNoteFromList();
        tapMenuItem(4);
        assertTrue(waitFor(() -> replyDialog() != null && replyDialog().getDialog() != null));
        EditText input = replyDialog().getDialog().findViewById(R.id.rt_reply_edit);
        // Leading and trailing spaces are typed here; the saved contents are expected trimmed to
        // me too.
        input.setText("  me too ");
        replyDialog().getDialog().findViewById(R.id.rt_reply_ok).performClick();
        // The new reply is one more annotation on the second page, making three.
        assertTrue(waitFor(() -> docView().getDocument().getPage(1).getAnnotCount() == 3));

        finishAndWait(pdf, annots -> annots.size() == 3);
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            // The new reply comes after n1 and r1 in the saved list, so it is at index 2.
            PDAnnotation added = saved.getPage(1).getAnnotations().get(2);
            assertEquals("Text", added.getSubtype());
            assertEquals("me too", added.getContents());
            // /T is read from the raw dictionary and must match the author name set at the start.
            assertEquals("tester", added.getCOSObject().getString(COSName.T));
            assertNotNull(added.getCOSObject().getCOSDictionary(COSName.IRT));
            assertEquals("n1", added.getCOSObject().getCOSDictionary(COSName.IRT).getString(COSName.NM));
            // The reply takes the note's rectangle; comparing the toString output compares the box
            // values of both.
            assertEquals(saved.getPage(1).getAnnotations().get(0).getRectangle().toString(), added.getRectangle().toString());
        }
        close(reader);
    }

    @Test
    public void commentThreadShowsRepliesAndAddsOne() throws Exception {
        File pdf = annotated("thread.pdf");
        ActivityController<RD_ReadActivity> reader = open(pdf);
        AppInstance.getInstance().getSyncManager().setAuthorName("tester");
        // The note picked in the list, then Comment in its menu: the note, then its reply.
        selectNoteFromList();
        tapMenuItem(3);
        FragmentActivity activity = (FragmentActivity) AppInstance.getInstance().getReader().getMainFrame().getActivity();
        // The comments dialog is found by its tag CommentsFragment; its list must hold the note
        // and r1 before any row is read.
        assertTrue(waitFor(() -> {
            DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommentsFragment");
            return f != null && f.getDialog() != null
                    && ((ListView) f.getDialog().findViewById(R.id.rt_reply_list)).getAdapter().getCount() == 2;
        }));
        ListView thread = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommentsFragment"))
                .getDialog().findViewById(R.id.rt_reply_list);
        assertEquals("Alice", text(row(thread, 0), R.id.rt_reply_row_author));
        assertEquals("agreed", text(row(thread, 1), R.id.rt_reply_row_contents));

        // The reply's options, then Reply: the new reply answers r1 and joins the thread.
        later();
        // The more button on r1's row opens its options.
        row(thread, 1).findViewById(R.id.rt_reply_row_more).performClick();
        // A new row built after the click shows the options' parent as visible, so the open state
        // is kept outside the old row view.
        View options = row(thread, 1);
        assertEquals(View.VISIBLE, ((View) options.findViewById(R.id.rt_reply_row_reply).getParent()).getVisibility());
        later();
        // Reply is taken from r1's options, not the note's menu, so the new reply is expected to
        // answer r1.
        options.findViewById(R.id.rt_reply_row_reply).performClick();
        assertTrue(waitFor(() -> replyDialog() != null && replyDialog().getDialog() != null));
        ((EditText) replyDialog().getDialog().findViewById(R.id.rt_reply_edit)).setText("thanks");
        replyDialog().getDialog().findViewById(R.id.rt_reply_ok).performClick();
        // The same thread ListView is updated in place: its adapter goes from 2 to 3 rows, with
        // the new reply last.
        assertTrue(waitFor(() -> thread.getAdapter().getCount() == 3));
        assertEquals("thanks", text(row(thread, 2), R.id.rt_reply_row_contents));

        finishAndWait(pdf, annots -> annots.size() == 3);
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAnnotation added = saved.getPage(1).getAnnotations().get(2);
            assertEquals("thanks", added.getContents());
            // The added annotation's /IRT points at r1, not n1, so a reply to a reply is linked to
            // the reply it answers.
            assertEquals("r1", added.getCOSObject().getCOSDictionary(COSName.IRT).getString(COSName.NM));
        }
        close(reader);
    }
}
