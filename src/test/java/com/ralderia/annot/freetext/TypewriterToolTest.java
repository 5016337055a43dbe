package com.ralderia.annot.freetext;

import static com.ralderia.read.ReaderTestSupport.close;
import static com.ralderia.read.ReaderTestSupport.dir;
import static com.ralderia.read.ReaderTestSupport.docView;
import static com.ralderia.read.ReaderTestSupport.draw;
import static com.ralderia.read.ReaderTestSupport.find;
import static com.ralderia.read.ReaderTestSupport.makePdf;
import static com.ralderia.read.ReaderTestSupport.open;
import static com.ralderia.read.ReaderTestSupport.pickTool;
import static com.ralderia.read.ReaderTestSupport.tap;
import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;
import com.ralderia.read.ReaderView;

import java.io.File;
import java.util.function.Consumer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/**
 * A5 typewriter from the more-tools picker: pick the typewriter, tap the page, type, tap outside
 * the box; the text becomes a typewriter FreeText that the reader saves on close.
 */
@RunWith(AppTestRunner.class)
public class TypewriterToolTest {
    /**
     * On a new one-page PDF: picks the tool of toolType from the more-tools picker, taps the page,
     * types, taps outside the box and closes the reader; the saved page holds one FreeText of the
     * intent with the typed text in a box from the tapped point, which more checks further.
     */
    static void typeWithTool(int toolId, String toolType, String intent, String name, Consumer<PDAnnotation> more)
            throws Exception {
        File pdf = makePdf(new File(dir("freetext"), name), 1, null);
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(ReaderTestSupport::editable));

        pickTool(toolId);
        assertEquals(toolType, AppInstance.getInstance().getReader().getToolManager().getCurrentToolHandler().getType());

        tap(new PointF(100, 150));
        ReaderView frame = (ReaderView) AppInstance.getInstance().getReader().getMainFrame();
        // The tool's editor: a 1 by 1 pixel EditText that takes the keyboard.
        EditText editor = (EditText) find(frame.getRootLayout(),
                v -> v instanceof EditText && v.getLayoutParams() != null && v.getLayoutParams().width == 1);
        assertNotNull(editor);
        editor.setText("typed words");
        // The screen is drawn: the tool lays the text out in its box.
        draw(reader.get());

        tap(new PointF(300, 500));
        assertTrue(waitFor(() -> docView().getDocument().getPage(0).getAnnotCount() == 1));
        // Not continuous: the tool is left after one box.
        assertEquals(null, AppInstance.getInstance().getReader().getToolManager().getCurrentToolHandler());

        close(reader);
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            assertEquals(1, saved.getPage(0).getAnnotations().size());
            PDAnnotation annot = saved.getPage(0).getAnnotations().get(0);
            assertEquals("FreeText", annot.getSubtype());
            assertEquals(intent, annot.getCOSObject().getNameAsString(COSName.IT));
            assertEquals("typed words", annot.getContents());
            // The box starts where the upper part of the page was tapped (the test's fonts have
            // no height, so only its width is laid out).
            PDRectangle r = annot.getRectangle();
            assertTrue(r.getWidth() > 0 && r.getUpperRightY() > 792 / 2);
            more.accept(annot);
        }
    }

    @Test
    public void typedTextIsSavedAsTypewriter() throws Exception {
        typeWithTool(R.id.mt_iv_typewriter, "FreeTextTypewriterTool", "FreeTextTypewriter", "typewriter-tool.pdf",
                annot -> { });
    }
}
