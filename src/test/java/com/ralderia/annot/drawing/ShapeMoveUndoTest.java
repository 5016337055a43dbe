/*
 * Builds a one-page PDF holding a single Square annotation named sq1, opens it in the reader and
 * runs four checks in one sequence: the loaded model class, delete then undo through the UndoRedo
 * plugin's top-bar button, a rightward drag, and a hand-built modify item replayed as redo, undo,
 * redo before the file is saved. Every step works on the sq1 that the undo restored, so the order
 * cannot change. Reader state is always read through document(), and the file on disk is
 * overwritten by the final save.
 */
package com.ralderia.annot.drawing;

import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.ralderia.AppTestRunner;
import com.ralderia.annot.text.NoteTouch;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.doc.model.UndoRedoModule;
import com.ralderia.read.ReaderTestSupport;
import com.ralderia.readertools.ToolsTestSupport;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A square saved in the PDF is read back as the square model class; redo of its move item moves
 * it, undo puts it back, and the redone move is what the reader saves. Deleted from its menu and
 * undone, it comes back with its contents.
 */
@RunWith(AppTestRunner.class)
public class ShapeMoveUndoTest {
    /**
     * The document is fetched from the live document view on each call, so polling conditions see
     * the reader's current state and not an earlier reference.
     */
    static DM_Document document() {
        return ReaderTestSupport.docView().getDocument();
    }

    /**
     * Returns -1 when page 0 is not loaded yet or holds no annotation with that name, so a waitFor
     * condition can poll for presence (left != -1) or for position without handling nulls.
     */
    static float left(String nm) {
        DM_Page page = document().getPage(0);
        DM_Annot annot = page == null ? null : page.getAnnot(nm);
        return annot == null ? -1 : annot.getBBox().left;
    }

    /**
     * The mOld* fields are looked up on the item's direct superclass, so getDeclaredField throws
     * NoSuchFieldException if the field is declared anywhere else in the hierarchy.
     */
    static void setOld(Object item, String name, Object value) throws Exception {
        Field f = item.getClass().getSuperclass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(item, value);
    }

    @Test
    public void undoOfShapeMove() throws Exception {
        File pdf = new File(ReaderTestSupport.dir("annot"), "square.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage p = new PDPage();
            doc.addPage(p);
            PDAnnotationSquare square = new PDAnnotationSquare();
            square.setAnnotationName("sq1");
            // PDRectangle takes x, y, width and height, so the square spans 100..200 by 600..700
            // and (150, 650), used below, is its centre.
            square.setRectangle(new PDRectangle(100, 600, 100, 100));
            // This text is checked after the undo to show that the restored annotation keeps its
            // contents.
            square.setContents("keep me");
            p.getAnnotations().add(square);
            doc.save(pdf);
        }
        ReaderTestSupport.open(pdf);
        assertTrue(waitFor(() -> document() != null && document().getPageCount() == 1));
        AtomicBoolean loaded = new AtomicBoolean();
        // Page 0 is requested with a load callback and the test waits for ok, because the getAnnot
        // calls that follow need the page object.
        document().getPage(0, (ok, page, x, y) -> loaded.set(ok));
        assertTrue(waitFor(loaded::get));
        assertEquals("CIR_SQAnnot", document().getPage(0).getAnnot("sq1").getClass().getSimpleName());

        // Deleted from its menu and undone from the top bar: the square is back with its comment.
        assertTrue(waitFor(ReaderTestSupport::editable));
        NoteTouch.longPress(NoteTouch.screen(150, 650));
        assertEquals("sq1", document().getCurrentAnnot().getNM());
        // Menu button 2 acts as Delete here; the wait for zero annotations confirms it.
        ReaderTestSupport.menuButton(2).performClick();
        assertTrue(waitFor(() -> document().getPage(0).getAnnotCount() == 0));
        ToolsTestSupport.later();
        // undoButton is a private field of UndoRedoModule, read by reflection from the plugin
        // registered as "UndoRedo"; clicking its item view takes the same path as a user's tap.
        Field undo = UndoRedoModule.class.getDeclaredField("undoButton");
        undo.setAccessible(true);
        ((ToolbarImageItem) undo.get(AppInstance.getInstance().findPlugin("UndoRedo"))).getItemView().performClick();
        assertTrue(waitFor(() -> left("sq1") != -1));
        assertEquals("keep me", document().getPage(0).getAnnot("sq1").getContents());

        // A9: the selected square dragged straight to the right moves right only.
        NoteTouch.longPress(NoteTouch.screen(150, 650));
        PointF from = NoteTouch.screen(150, 650);
        // The drag keeps the same screen y, so left > 150 shows a move of more than 50 points, and
        // a bottom still at 600 (within 1) shows there was no vertical drift.
        NoteTouch.drag(from, new PointF(from.x + 60, from.y));
        // A tap far from the square deselects it, which ends the drag before the position is read.
        NoteTouch.tap(NoteTouch.screen(450, 150));
        assertTrue(waitFor(() -> left("sq1") > 150));
        assertEquals(600, document().getPage(0).getAnnot("sq1").getBBox().bottom, 1);

        // The move as the shape handler records it: new values in m*, old ones in mOld*.
        Constructor<?> c = Class.forName("com.ralderia.annot.circle.CIR_ModifyUndoItem")
                .getDeclaredConstructor(int.class);
        c.setAccessible(true);
        DM_UndoItem move = (DM_UndoItem) c.newInstance(113);
        move.mPageIndex = 0;
        move.mNM = "sq1";
        // The boxes read as left, top, right, bottom: redo puts sq1 at left 300 and bottom 400,
        // and the saved lower-left y of 400 below confirms the order.
        move.mBBox = new DM_RectF(300, 500, 400, 400);
        move.mColor = 0x0000FF;
        move.mOpacity = 255;
        move.mLineWidth = 2;
        setOld(move, "mOldBBox", new DM_RectF(100, 700, 200, 600));
        setOld(move, "mOldColor", 0x0000FF);
        setOld(move, "mOldOpacity", 255);
        setOld(move, "mOldLineWidth", 2f);

        // Undo has to return left to exactly 100, the mOldBBox value and not the dragged position;
        // ending on redo means the saved file should hold left 300.
        move.redo();
        assertTrue(waitFor(() -> left("sq1") == 300));
        move.undo();
        assertTrue(waitFor(() -> left("sq1") == 100));
        move.redo();
        assertTrue(waitFor(() -> left("sq1") == 300));

        // The save finishes after this call, so the file is polled until its first annotation has
        // lower-left x 300, and only then reopened to check subtype, name and y.
        ReaderTestSupport.finishDocument();
        assertTrue(waitFor(() -> ReaderTestSupport.saved(pdf,
                saved -> saved.getPage(0).getAnnotations().get(0).getRectangle().getLowerLeftX() == 300)));
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAnnotation a = saved.getPage(0).getAnnotations().get(0);
            assertEquals("Square", a.getSubtype());
            assertEquals("sq1", a.getAnnotationName());
            assertEquals(400, a.getRectangle().getLowerLeftY(), 0.01);
        }
    }
}
