package com.ralderia.annot.text;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.doc.DocumentView;
import com.ralderia.readertools.ToolsTestSupport;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;

/** Touches on the reader's page as a finger gives them, at PDF points of page 0, on top of ToolsTestSupport. */
public class NoteTouch extends ToolsTestSupport {
    /** A one-page PDF with a red Note icon named after each rect's lower left corner (x, y). */
    public static File pdfWithNotes(String name, float[]... corners) throws Exception {
        PDDocument doc = new PDDocument();
        PDPage page = new PDPage();
        doc.addPage(page);
        for (float[] c : corners) {
            PDAnnotationText note = new PDAnnotationText();
            note.setAnnotationName("n" + (int) c[0]);
            note.setRectangle(new PDRectangle(c[0], c[1], 20, 20));
            note.setColor(new PDColor(new float[] { 1, 0, 0 }, PDDeviceRGB.INSTANCE));
            note.setContents("note " + (int) c[0]);
            note.setName("Note");
            page.getAnnotations().add(note);
        }
        return save(doc, name);
    }

    public static DocumentView view() {
        return docView();
    }

    /** Unlike ReaderTestSupport.tap, not taken for the second tap of a double tap. */
    public static void tap(PointF p) {
        later();
        touch(MotionEvent.ACTION_DOWN, p);
        touch(MotionEvent.ACTION_UP, p);
    }

    /** Finger down at from, moved in steps to to, lifted there. */
    public static void drag(PointF from, PointF to) {
        touch(MotionEvent.ACTION_DOWN, from);
        for (int i = 1; i <= 5; i++)
            touch(MotionEvent.ACTION_MOVE, new PointF(from.x + (to.x - from.x) * i / 5, from.y + (to.y - from.y) * i / 5));
        touch(MotionEvent.ACTION_UP, to);
    }
}
