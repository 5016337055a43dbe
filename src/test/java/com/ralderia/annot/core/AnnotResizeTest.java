/*
 * Builds a one-page PDF with PDFBox holding an ink stroke and a square, then opens it in the
 * reader under Robolectric. It selects each annotation with a long press, drags one of its handles
 * outwards and deselects it with a tap on empty page. It then closes the reader and loads the same
 * file again to check that both rectangles grew. Page points are turned into screen points with
 * NoteTouch.screen, and the drags are measured in screen pixels.
 */
package com.ralderia.annot.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.ralderia.AppTestRunner;
import com.ralderia.annot.text.NoteTouch;
import com.ralderia.doc.DocumentBase;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;
import java.lang.reflect.Method;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/**
 * A9 resize through the shared handler base: the lower right handle of a selected ink stroke
 * dragged outwards makes it larger, and the saved file has the larger rect; so does a square's right
 * handle dragged straight to the right.
 */
@RunWith(AppTestRunner.class)
public class AnnotResizeTest {
    @Test
    public void handleDragResizesAndIsSaved() throws Exception {
        // The ink's rect covers x 100 to 200 and y 500 to 600. Its stroke runs diagonally from
        // (100,500) to (200,600). The square covers x 300 to 400 and y 600 to 700.
        PDDocument doc = new PDDocument();
        PDPage page = new PDPage();
        doc.addPage(page);
        PDAnnotationInk ink = new PDAnnotationInk();
        ink.setAnnotationName("ink1");
        ink.setRectangle(new PDRectangle(100, 500, 100, 100));
        ink.setInkList(new float[][] { { 100, 500, 150, 550, 200, 600 } });
        page.getAnnotations().add(ink);
        PDAnnotationSquare square = new PDAnnotationSquare();
        square.setRectangle(new PDRectangle(300, 600, 100, 100));
        page.getAnnotations().add(square);
        File pdf = NoteTouch.save(doc, "resize.pdf");
        ActivityController<RD_ReadActivity> reader = NoteTouch.open(pdf);
        assertTrue(NoteTouch.waitFor(ReaderTestSupport::editable));

        // (150,550) is the middle point of the stroke, so the long press selects the ink; the next
        // line checks this by its name.
        NoteTouch.longPress(NoteTouch.screen(150, 550));
        assertEquals("ink1", NoteTouch.docView().getDocument().getCurrentAnnot().getNM());
        // (200,500) is the rect's lower right corner, since PDF y grows upwards. Screen y grows
        // downwards, so adding 60 to both x and y moves the corner outwards.
        PointF corner = NoteTouch.screen(200, 500);
        NoteTouch.drag(corner, new PointF(corner.x + 60, corner.y + 60));
        // (450,150) lies outside both annotations, so this tap clears the selection.
        NoteTouch.tap(NoteTouch.screen(450, 150));
        assertTrue(NoteTouch.waitFor(() -> NoteTouch.docView().getDocument().getCurrentAnnot() == null));
        NoteTouch.longPress(NoteTouch.screen(350, 650));
        // The page takes no touch while an engine event (the ink's resize) is still running.
        assertTrue(NoteTouch.waitFor(AnnotResizeTest::engineIdle));
        // (400,650) is the middle of the square's right edge, so a purely horizontal drag only
        // widens it.
        PointF side = NoteTouch.screen(400, 650);
        NoteTouch.drag(side, new PointF(side.x + 60, side.y));
        NoteTouch.tap(NoteTouch.screen(450, 150));
        NoteTouch.settle(300);
        NoteTouch.close(reader);

        // The file is read only after the reader has closed, so the test relies on the edits
        // having been saved by then.
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            // Index 0 is the ink, because it was added to the page first.
            PDRectangle r = saved.getPage(0).getAnnotations().get(0).getRectangle();
            // The upper left corner stays; 60 pixels are some 100 points at this zoom.
            assertEquals(100, r.getLowerLeftX(), 5);
            assertEquals(600, r.getUpperRightY(), 5);
            // Each side started at 100 points, so more than 170 means it grew by over 70.
            assertTrue(r.getWidth() > 170);
            assertTrue(r.getHeight() > 170);
            PDRectangle s = saved.getPage(0).getAnnotations().get(1).getRectangle();
            assertTrue("square widened: " + s.getWidth(), s.getWidth() > 170);
        }
    }

    /**
     * Calls DocumentBase's haveUnfinishedJniEvent by reflection, with access checks turned off,
     * and returns its negation. A reflection failure is rethrown as an AssertionError, so the test
     * fails outright instead of waiting.
     */
    private static boolean engineIdle() {
        try {
            Method running = DocumentBase.class.getDeclaredMethod("haveUnfinishedJniEvent");
            running.setAccessible(true);
            return !(Boolean) running.invoke(NoteTouch.docView().getDocument());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
