/*
 * Drives undo and redo through the private buttons of the UndoRedo module on the reader's top bar.
 * The first test adds two notes with the note tool, undoes both, redoes one, then deletes it from
 * its menu and undoes that, and checks the saved PDF. The second test cuts and wipes ink strokes
 * with the eraser on page 1 and undoes the erasing. Each click on undo or redo comes after
 * later(), the same step NoteTouch.tap takes before its touches.
 */
package com.ralderia.annot.text;

import static com.ralderia.readertools.ToolsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.UndoRedoModule;
import com.ralderia.read.RD_ReadActivity;

import java.io.File;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * R11: two notes added with the note tool; the top bar's undo takes back the second and then the
 * first, redo brings the first back; deleted from its menu, undo brings it back again; the PDF the
 * reader saves holds only the first note.
 */
@RunWith(AppTestRunner.class)
public class UndoRedoJobTest {
    @Test
    public void undoAndRedoFromTheTopBar() throws Exception {
        File pdf = save(makeDoc("undo me"), "undo.pdf");
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(() -> editable()));
        // The module is looked up by its plugin name and cast, so a rename of that plugin breaks
        // both tests here.
        UndoRedoModule module = (UndoRedoModule) AppInstance.getInstance().findPlugin("UndoRedo");
        View undo = button(module, "undoButton");
        View redo = button(module, "redoButton");

        addNote(new PointF(200, 300), "first");
        addNote(new PointF(300, 400), "second");
        // Both notes are on page 0, which is the only page annotCount reads.
        assertEquals(2, annotCount());

        later();
        undo.performClick();
        assertTrue(waitFor(() -> annotCount() == 1));
        // One note remains at index 0 and it holds "first", so undo took back the note added last.
        assertEquals("first", docView().getDocument().getPage(0).getAnnot(0).getContents());
        later();
        undo.performClick();
        assertTrue(waitFor(() -> annotCount() == 0));
        later();
        redo.performClick();
        // Redo brings back only the first note; the second stays undone to the end.
        assertTrue(waitFor(() -> annotCount() == 1));
        // Redone, the note is the note model class again.
        assertTrue(docView().getDocument().getPage(0).getAnnot(0) instanceof TA_Annot);

        // Deleted from the note's menu, then undone: the note is back.
        longPress(screen(200, 300));
        // The note is 20 by 20 points centred on the tapped point, so a long press at (200, 300)
        // lands inside it.
        assertEquals("first", docView().getDocument().getCurrentAnnot().getContents());
        // Menu item 2 is Delete.
        menuButton(2).performClick();
        assertTrue(waitFor(() -> annotCount() == 0));
        later();
        undo.performClick();
        assertTrue(waitFor(() -> annotCount() == 1));

        finishDocument();
        // One annotation is expected because the second note was undone and never redone.
        assertTrue(waitFor(() -> saved(pdf, saved -> saved.getPage(0).getAnnotations().size() == 1)));
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            assertEquals("Text", annots.get(0).getSubtype());
            assertEquals("first", annots.get(0).getContents());
        }
        close(reader);
    }

    /**
     * The eraser on the second page in continuous mode: one stroke cut, one wiped out; the top
     * bar's undo brings both back whole on that page.
     */
    @Test
    public void undoOfEraserOnSecondPage() throws Exception {
        // Each path is x, y pairs. The first ink runs along y 205 from x 100 to 300, so its rect
        // is (95, 200, 210, 10); the second runs from x 100 to 140 at y 400, with rect (95, 395,
        // 50, 10).
        PDDocument doc = makeDoc("one", "two");
        for (float[] path : new float[][] { { 100, 205, 150, 205, 200, 205, 250, 205, 300, 205 }, { 100, 400, 120, 400, 140, 400 } }) {
            PDAnnotationInk ink = new PDAnnotationInk();
            ink.setRectangle(new PDRectangle(path[0] - 5, path[1] - 5, path[path.length - 2] - path[0] + 10, 10));
            ink.setInkList(new float[][] { path });
            doc.getPage(1).getAnnotations().add(ink);
        }
        File pdf = save(doc, "undo-eraser.pdf");
        AppInstance.getInstance().getSyncManager().setPageLayoutMode(2);
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(() -> editable()));
        docView().scrollToPoint(1, 0, 0, true);
        // Both inks must be loaded into page 1's view before the eraser touches it.
        assertTrue(waitFor(() -> docView().getPageView(1).getPage() != null && docView().getPageView(1).getPage().getAnnotCount() == 2));

        pickTool(R.id.mt_iv_eraser);
        // The first stroke crosses the long ink at x 200, which cuts it. The second runs from x 90
        // to 150 at y 400, which covers the whole short ink, so the eraser wipes it out.
        for (float[] stroke : new float[][] { { 200, 230, 200, 215, 200, 205, 200, 195, 200, 180 }, { 90, 400, 100, 400, 120, 400, 140, 400, 150, 400 } }) {
            touch(MotionEvent.ACTION_DOWN, screen(1, stroke[0], stroke[1]));
            // The pairs after the first are sent as moves, and the last one as the lift. For a
            // 10-value stroke, i = 2, 4 and 6 are moves and i = 8 is the up.
            for (int i = 2; i < stroke.length; i += 2) {
                settle(50);
                touch(i + 2 < stroke.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, screen(1, stroke[i], stroke[i + 1]));
            }
        }
        AppInstance.getInstance().getReader().getToolManager().setCurrentToolHandler(null);
        // A count of 1 means the cut ink is still one annotation, and the wiped one is gone.
        assertTrue(waitFor(() -> docView().getDocument().getPage(1).getAnnotCount() == 1 && docView().getDocument().canUndo()));
        UndoRedoModule module = (UndoRedoModule) AppInstance.getInstance().findPlugin("UndoRedo");
        later();
        button(module, "undoButton").performClick();
        assertTrue(waitFor(() -> docView().getDocument().getPage(1).getAnnotCount() == 2));
        settle(500);
        close(reader);
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            assertEquals(0, saved.getPage(0).getAnnotations().size());
            assertEquals(2, saved.getPage(1).getAnnotations().size());
            for (PDAnnotation a : saved.getPage(1).getAnnotations())
                assertEquals(1, ((PDAnnotationInk) a).getInkList().length);
        }
    }

    private static int annotCount() {
        return docView().getDocument().getPage(0).getAnnotCount();
    }

    /**
     * The buttons are private ToolbarImageItem fields, reached by reflection. A field renamed in
     * UndoRedoModule makes getDeclaredField throw.
     */
    private static View button(UndoRedoModule module, String name) throws Exception {
        java.lang.reflect.Field field = UndoRedoModule.class.getDeclaredField(name);
        field.setAccessible(true);
        return ((com.ralderia.view.toolbar.bars.ToolbarImageItem) field.get(module)).getItemView();
    }

    /** The note tool made current, a tap on the page, the contents typed and OK. */
    private static void addNote(PointF point, String contents) {
        // The count before the tap lets the wait below check that exactly one note was added.
        int before = annotCount();
        // A fresh tool is registered and made current on each call, because the note tool is left
        // after one note.
        AnnotEventListener tool = new AnnotEventListener();
        AppInstance.getInstance().getReader().getToolManager().registerToolHandler(tool);
        AppInstance.getInstance().getReader().getToolManager().setCurrentToolHandler(tool);
        tap(screen(point.x, point.y));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rd_note_dialog_edit)).setText(contents);
        dialog.findViewById(R.id.rd_note_dialog_edit_ok).performClick();
        assertTrue(waitFor(() -> annotCount() == before + 1));
    }
}
