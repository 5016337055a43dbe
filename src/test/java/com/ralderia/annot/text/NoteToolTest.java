package com.ralderia.annot.text;

import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * A1 with the note tool current: a tap on the page opens the note dialog, OK adds a note of 20 by
 * 20 points centred on the tapped point with the typed contents, and the reader saves it on close.
 */
@RunWith(AppTestRunner.class)
public class NoteToolTest {
    @Test
    public void tapAndOkAddsNoteAtThePoint() throws Exception {
        File pdf = new File(ReaderTestSupport.dir("annot"), "note.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        ReaderTestSupport.open(pdf);
        assertTrue(waitFor(ReaderTestSupport::editable));

        // The note tool as its module registers it, made the current tool.
        AnnotEventListener tool = new AnnotEventListener();
        tool.setColor(0xFF0000);
        tool.setOpacity(100);
        tool.setIconType(3);
        AppInstance.getInstance().getReader().getToolManager().registerToolHandler(tool);
        AppInstance.getInstance().getReader().getToolManager().setCurrentToolHandler(tool);

        ReaderTestSupport.tap(ReaderTestSupport.screen(300, 400));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.rd_note_dialog_edit)).setText("remember this");
        assertTrue(dialog.findViewById(R.id.rd_note_dialog_edit_ok).performClick());
        assertTrue(waitFor(() -> ReaderTestSupport.docView().getDocument().getPage(0).getAnnotCount() == 1));
        // Not continuous: the tool is left after one note.
        assertEquals(null, AppInstance.getInstance().getReader().getToolManager().getCurrentToolHandler());

        ReaderTestSupport.finishDocument();
        assertTrue(waitFor(() -> ReaderTestSupport.saved(pdf, saved -> saved.getPage(0).getAnnotations().size() == 1)));
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAnnotation note = saved.getPage(0).getAnnotations().get(0);
            assertEquals("Text", note.getSubtype());
            assertEquals("remember this", note.getContents());
            // Icon 3 of the tool is the Note icon.
            assertEquals("Note", note.getCOSObject().getNameAsString(org.apache.pdfbox.cos.COSName.NAME));
            PDRectangle r = note.getRectangle();
            assertEquals(290, r.getLowerLeftX(), 1.5);
            assertEquals(390, r.getLowerLeftY(), 1.5);
            assertEquals(20, r.getWidth(), 0.01);
            assertEquals(20, r.getHeight(), 0.01);
        }
    }
}
