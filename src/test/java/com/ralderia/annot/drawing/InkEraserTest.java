package com.ralderia.annot.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.PointF;
import android.view.KeyEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A3: two pencil strokes become two ink annotations; the eraser drawn across the first splits it
 * into two paths and drawn along the second deletes it. Back leaves the pencil; a second Back saves the result.
 */
@RunWith(AppTestRunner.class)
public class InkEraserTest {
    static int annotCount() {
        return ReaderTestSupport.docView().getDocument().getPage(0).getAnnotCount();
    }

    @Test
    public void pencilStrokesAndEraser() throws Exception {
        File pdf = ReaderTestSupport.makePdf(new File(ReaderTestSupport.dir("drawing"), "ink.pdf"), 1, null);
        ActivityController<RD_ReadActivity> reader = ReaderTestSupport.open(pdf);
        assertTrue(ReaderTestSupport.waitFor(ReaderTestSupport::editable));

        // A stroke is committed as an annotation when the pencil is left (here for the eraser).
        ReaderTestSupport.pickTool(R.id.mt_iv_pencil);
        ShapeToolsTest.drag(50, 150, 100, 150, 150, 150, 200, 150, 250, 150);
        ReaderTestSupport.pickTool(R.id.mt_iv_eraser);
        assertTrue(ReaderTestSupport.waitFor(() -> annotCount() == 1));
        PointF start = ShapeToolsTest.pdf(50, 150);
        ReaderTestSupport.pickTool(R.id.mt_iv_pencil);
        ShapeToolsTest.drag(60, 300, 80, 300, 100, 300);
        ReaderTestSupport.pickTool(R.id.mt_iv_eraser);
        assertTrue(ReaderTestSupport.waitFor(() -> annotCount() == 2));

        // Across the first stroke, then along the whole second one.
        ShapeToolsTest.drag(150, 110, 150, 130, 150, 150, 150, 170, 150, 190, 150, 200);
        ShapeToolsTest.drag(40, 300, 60, 300, 70, 300, 80, 300, 90, 300, 100, 300, 110, 300, 120, 300);
        AppInstance.getInstance().getReader().getToolManager().setCurrentToolHandler(null);
        // Leaving the eraser sends the modify and the delete; each redraws the page (slow on a cold start).
        assertTrue(ReaderTestSupport.waitFor(() -> annotCount() == 1) || ReaderTestSupport.waitFor(() -> annotCount() == 1)
                || ReaderTestSupport.waitFor(() -> annotCount() == 1));

        // Back first leaves the pencil and the document stays open; a second Back asks to save (R10).
        ReaderTestSupport.pickTool(R.id.mt_iv_pencil);
        reader.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue((dialog == null || !dialog.isShowing()) && ReaderTestSupport.opened());
        assertNull(AppInstance.getInstance().getReader().getToolManager().getCurrentToolHandler());
        reader.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(ReaderTestSupport.waitFor(() -> reader.get().isFinishing() && !ReaderTestSupport.opened()));
        ReaderTestSupport.close(reader);
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            assertEquals(1, saved.getPage(0).getAnnotations().size());
            PDAnnotation annot = saved.getPage(0).getAnnotations().get(0);
            assertEquals("Ink", annot.getSubtype());
            float[][] paths = ((PDAnnotationInk) annot).getInkList();
            assertEquals(2, paths.length);
            assertEquals(start.x, paths[0][0], 1);
            assertEquals(start.y, paths[0][1], 1);
        }
    }
}
