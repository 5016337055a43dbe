package com.ralderia.annot.freetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.PointF;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/**
 * A6 from the more-tools picker: insert text puts a caret holding the typed text at the tapped
 * point, replace does the same marked "Replace"; both are saved on close.
 */
@RunWith(AppTestRunner.class)
public class InsertTextToolTest {
    /** Picks the tool, taps the page at x, y, types text into the dialog and confirms it. */
    static void caret(int toolId, float x, float y, String text) throws Exception {
        ReaderTestSupport.pickTool(toolId);
        ReaderTestSupport.tap(new PointF(x, y));
        Dialog dialog = ReaderTestSupport.shownDialog();
        ((EditText) ReaderTestSupport.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(text);
        ReaderTestSupport.tapButton(dialog, android.R.string.ok);
        ReaderTestSupport.settle(100);
    }

    @Test
    public void insertAndReplaceCaretsAreSaved() throws Exception {
        File pdf = ReaderTestSupport.makePdf(new File(ReaderTestSupport.dir("freetext"), "insert-text.pdf"), 1, null);
        ActivityController<RD_ReadActivity> reader = ReaderTestSupport.open(pdf);
        assertTrue(ReaderTestSupport.waitFor(ReaderTestSupport::editable));

        caret(R.id.mt_iv_insert, 100, 150, "added words");
        assertTrue(ReaderTestSupport.waitFor(() -> ReaderTestSupport.docView().getDocument().getPage(0).getAnnotCount() == 1));
        // The tool is left after one caret.
        assertEquals(null, AppInstance.getInstance().getReader().getToolManager().getCurrentToolHandler());
        caret(R.id.mt_iv_replace, 200, 300, "other words");
        assertTrue(ReaderTestSupport.waitFor(() -> ReaderTestSupport.docView().getDocument().getPage(0).getAnnotCount() == 2));

        ReaderTestSupport.close(reader);
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            assertEquals(2, saved.getPage(0).getAnnotations().size());
            PDAnnotation insert = saved.getPage(0).getAnnotations().get(0);
            PDAnnotation replace = saved.getPage(0).getAnnotations().get(1);
            assertEquals("Caret", insert.getSubtype());
            assertEquals("added words", insert.getContents());
            assertEquals("Insert Text", ((PDAnnotationMarkup) insert).getSubject());
            assertEquals("Caret", replace.getSubtype());
            assertEquals("other words", replace.getContents());
            assertEquals("Replace", ((PDAnnotationMarkup) replace).getSubject());
            // Each caret is 10 by 10 points (its drawn appearance may widen /Rect a little); the
            // second tap was further down the page.
            PDRectangle r = insert.getRectangle();
            assertEquals(10, r.getWidth(), 2.5);
            assertEquals(10, r.getHeight(), 2.5);
            assertTrue(replace.getRectangle().getLowerLeftY() < r.getLowerLeftY());
        }
    }
}
