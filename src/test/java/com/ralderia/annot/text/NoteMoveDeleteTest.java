package com.ralderia.annot.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralderia.AppTestRunner;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/**
 * A9 on notes: a selected note dragged by the finger is saved at its new place, and a note
 * deleted from its menu is gone from the saved file.
 */
@RunWith(AppTestRunner.class)
public class NoteMoveDeleteTest {
    @Test
    public void moveAndDeleteAreSaved() throws Exception {
        File pdf = NoteTouch.pdfWithNotes("move.pdf", new float[] { 100, 600 }, new float[] { 300, 300 });
        ActivityController<RD_ReadActivity> reader = NoteTouch.open(pdf);
        assertTrue(NoteTouch.waitFor(ReaderTestSupport::editable));

        // Move: select, drag the icon 150 points right and 100 points down, let go.
        NoteTouch.longPress(NoteTouch.screen(110, 610));
        assertEquals("n100", NoteTouch.docView().getDocument().getCurrentAnnot().getNM());
        NoteTouch.drag(NoteTouch.screen(110, 610), NoteTouch.screen(260, 510));
        NoteTouch.tap(NoteTouch.screen(500, 100));
        assertTrue(NoteTouch.waitFor(() -> NoteTouch.docView().getDocument().getCurrentAnnot() == null));
        // The move is sent to the engine; its page redraw is let finish.
        NoteTouch.settle(500);

        // Delete: select the other note and pick Delete (2) in its menu.
        NoteTouch.longPress(NoteTouch.screen(310, 310));
        assertEquals("n300", NoteTouch.docView().getDocument().getCurrentAnnot().getNM());
        View delete = NoteTouch.menuButton(2);
        assertNotNull(delete);
        delete.performClick();
        assertTrue(NoteTouch.waitFor(() -> NoteTouch.docView().getDocument().getPage(0).getAnnotCount() == 1));
        NoteTouch.close(reader);

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            assertEquals("n100", annots.get(0).getAnnotationName());
            PDRectangle r = annots.get(0).getRectangle();
            // Page-view pixels are whole numbers, about 2 points each at this zoom.
            assertEquals(250, r.getLowerLeftX(), 2.5);
            assertEquals(500, r.getLowerLeftY(), 2.5);
            assertEquals(20, r.getWidth(), 2.5);
        }
    }
}
