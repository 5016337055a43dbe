/*
 * Builds a one-page PDF with PDFBox whose page holds a FreeText annotation carrying the typewriter
 * intent, opens it in the reader and edits its text through taps, the property bar and the editor
 * view. The reader must be editable and page 0 must have loaded its one annotation before the
 * first tap, or the tap finds nothing to select. The file is then reloaded with PDFBox to check
 * what the reader wrote on close.
 */
package com.ralderia.annot.freetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.View;
import android.widget.EditText;

import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;
import com.ralderia.read.ReaderView;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/**
 * Editing a typewriter's text in place: a tap selects it, the menu's edit item (5) opens its
 * editor, the typed text replaces the old one when a tap elsewhere deselects it, and the reader
 * saves the change.
 */
@RunWith(AppTestRunner.class)
public class TypewriterEditTest {
    @Test
    public void editedTextIsSaved() throws Exception {
        File pdf = new File(ReaderTestSupport.dir("freetext"), "typewriter-edit.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            PDAnnotationFreeText tw = new PDAnnotationFreeText();
            // The rectangle is x, y, width, height, so the box spans 100 to 300 across and 600 to
            // 620 up, and the tapped point (150, 610) lies inside it.
            tw.setRectangle(new PDRectangle(100, 600, 200, 20));
            tw.setContents("old words");
            tw.setAnnotationName("tw-1");
            tw.setDefaultAppearance("/Cour 14 Tf 0 0 0 rg");
            // The /IT name gives the annotation the typewriter intent, the same value the reader
            // writes for the typewriter tool.
            tw.getCOSObject().setName(COSName.IT, "FreeTextTypewriter");
            page.getAnnotations().add(tw);
            doc.save(pdf);
        }
        ActivityController<RD_ReadActivity> reader = ReaderTestSupport.open(pdf);
        assertTrue(ReaderTestSupport.waitFor(() -> ReaderTestSupport.editable()
                && ReaderTestSupport.docView().getPageView(0).getPage().getAnnotCount() == 1));

        // A tap on the typewriter (PDF point 150, 610) selects it.
        PointF point = ReaderTestSupport.screen(150, 610);
        ReaderTestSupport.tap(point);
        assertNotNull(ReaderTestSupport.docView().getDocument().getCurrentAnnot());

        // Its menu's edit item opens the editor.
        ReaderView frame = (ReaderView) AppInstance.getInstance().getReader().getMainFrame();
        // The edit item is found by its tag 5 anywhere under the property bar's content view.
        View edit = ReaderTestSupport.find(frame.getPropertyBar().getContentView(), v -> Integer.valueOf(5).equals(v.getTag()));
        assertTrue(edit.performClick());
        // The editor is the tool's 1 by 1 pixel EditText, found by its layout width.
        EditText editor = (EditText) ReaderTestSupport.find(frame.getRootLayout(),
                v -> v instanceof EditText && v.getLayoutParams() != null && v.getLayoutParams().width == 1);
        editor.setText("new words");

        // 300 pixels below the tapped point is well outside the 20-point-high box, so the tap
        // deselects it and commits the typed text.
        ReaderTestSupport.tap(new PointF(point.x, point.y + 300));
        assertEquals(null, ReaderTestSupport.docView().getDocument().getCurrentAnnot());

        ReaderTestSupport.close(reader);
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            // Still exactly one annotation, so the edit changed the existing one and did not add a
            // second.
            assertEquals(1, saved.getPage(0).getAnnotations().size());
            assertEquals("new words", saved.getPage(0).getAnnotations().get(0).getContents());
        }
    }
}
