package com.ralderia.annot.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ralderia.AppTestRunner;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/**
 * A8 on a note: a long press selects it, the Style item of its menu opens the property bar, and
 * the colour, opacity and icon picked there are what the reader saves once the note is let go.
 */
@RunWith(AppTestRunner.class)
public class NotePropertyBarTest {
    @Test
    public void styleOfSelectedNoteIsSaved() throws Exception {
        File pdf = NoteTouch.pdfWithNotes("style.pdf", new float[] { 100, 600 });
        ActivityController<RD_ReadActivity> reader = NoteTouch.open(pdf);
        assertTrue(NoteTouch.waitFor(ReaderTestSupport::editable));

        NoteTouch.longPress(NoteTouch.screen(110, 610));
        assertEquals("n100", NoteTouch.docView().getDocument().getCurrentAnnot().getNM());
        // The note's menu: Style (6), Comment (3), Reply (4), Delete (2).
        View style = NoteTouch.menuButton(6);
        assertNotNull(style);
        style.performClick();

        PopupWindow bar = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bar != null && bar.isShowing());
        ReaderTestSupport.find(bar.getContentView(), v -> v.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) v.getBackground()).getColor() == 0xFF3399FF).performClick();
        bar = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((Button) ReaderTestSupport.find(bar.getContentView(), v -> v instanceof Button
                && "50%".contentEquals(((Button) v).getText()))).performClick();
        bar = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((Button) ReaderTestSupport.find(bar.getContentView(), v -> v instanceof Button
                && "5".contentEquals(((Button) v).getText()))).performClick();

        // A tap beside the note lets it go, which sends the change.
        NoteTouch.tap(NoteTouch.screen(400, 200));
        assertTrue(NoteTouch.waitFor(() -> NoteTouch.docView().getDocument().getCurrentAnnot() == null));
        NoteTouch.close(reader);

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAnnotation note = saved.getPage(0).getAnnotations().get(0);
            float[] rgb = note.getColor().getComponents();
            assertEquals(0x33 / 255f, rgb[0], 0.01);
            assertEquals(0x99 / 255f, rgb[1], 0.01);
            assertEquals(1f, rgb[2], 0.01);
            assertEquals(0.5f, note.getCOSObject().getFloat(COSName.CA), 0.01);
            assertEquals("NewParagraph", note.getCOSObject().getNameAsString(COSName.NAME));
        }
    }
}
