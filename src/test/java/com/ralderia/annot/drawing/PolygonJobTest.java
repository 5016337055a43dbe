package com.ralderia.annot.drawing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.ralderia.AppTestRunner;
import com.ralderia.annot.text.NotePropertyBarTest;
import com.ralderia.annot.text.NoteTouch;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;
import com.ralderia.readertools.ToolsTestSupport;

import java.io.File;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPolygon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/**
 * A4 polygon, as the code reaches it (the polygon handler, no draw tool): a polygon in the PDF is
 * selected on its edge, dragged, and the saved /Vertices have moved; a polygon deleted from its
 * menu is gone from the saved file; a colour picked in its Style bar is saved.
 */
@RunWith(AppTestRunner.class)
public class PolygonJobTest {
    static PDAnnotationPolygon triangle(String nm, float x, float y) {
        PDAnnotationPolygon polygon = new PDAnnotationPolygon();
        polygon.setAnnotationName(nm);
        polygon.setRectangle(new PDRectangle(x, y, 200, 200));
        polygon.setVertices(new float[] { x, y, x + 200, y, x + 100, y + 200 });
        return polygon;
    }

    @Test
    public void moveAndDeleteAreSaved() throws Exception {
        PDDocument doc = new PDDocument();
        PDPage page = new PDPage();
        doc.addPage(page);
        page.getAnnotations().add(triangle("p1", 100, 500));
        page.getAnnotations().add(triangle("p2", 300, 100));
        File pdf = ToolsTestSupport.save(doc, "polygon.pdf");
        ActivityController<RD_ReadActivity> reader = ToolsTestSupport.open(pdf);
        assertTrue(ToolsTestSupport.waitFor(() -> NoteTouch.view().getPageView(0) != null
                && NoteTouch.view().getPageView(0).getPage() != null
                && NoteTouch.view().getDocument().canAddAnnot()));

        // Move: select on the left edge (away from the frame's handles), drag 150 points right and
        // 100 down, let go, deselect.
        NoteTouch.longPress(NoteTouch.screen(150, 600));
        assertEquals("p1", NoteTouch.view().getDocument().getCurrentAnnot().getNM());
        NoteTouch.drag(NoteTouch.screen(150, 600), NoteTouch.screen(300, 500));
        NoteTouch.tap(NoteTouch.screen(560, 60));
        assertTrue(ToolsTestSupport.waitFor(() -> NoteTouch.view().getDocument().getCurrentAnnot() == null));
        ReaderTestSupport.settle(500);

        // Style with "remember document" on, which also keeps the picked style as the polygon's:
        // select the moved polygon on its left edge, pick Style (6) and the green swatch.
        AppInstance.getInstance().getSyncManager().setScreenRotation(true);
        NoteTouch.longPress(NoteTouch.screen(300, 500));
        assertEquals("p1", NoteTouch.view().getDocument().getCurrentAnnot().getNM());
        NoteTouch.menuButton(6).performClick();
        NotePropertyBarTest.pickColor(0xFF66CC33);
        NoteTouch.tap(NoteTouch.screen(560, 60));
        assertTrue(ToolsTestSupport.waitFor(() -> NoteTouch.view().getDocument().getCurrentAnnot() == null));
        ReaderTestSupport.settle(500);

        // Delete: select the other polygon and pick Delete (2) in its menu.
        NoteTouch.longPress(NoteTouch.screen(350, 200));
        assertEquals("p2", NoteTouch.view().getDocument().getCurrentAnnot().getNM());
        View menu = AppInstance.getInstance().getReader().getController().getPropertyBar().getContentView();
        View delete = ReaderTestSupport.find(menu, v -> v instanceof Button && Integer.valueOf(2).equals(v.getTag()));
        assertNotNull(delete);
        delete.performClick();
        assertTrue(ToolsTestSupport.waitFor(() -> NoteTouch.view().getDocument().getPage(0).getAnnotCount() == 1));
        ToolsTestSupport.close(reader);

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            assertEquals("p1", annots.get(0).getAnnotationName());
            // Page-view pixels are whole numbers, about 2 points each at this zoom.
            assertArrayEquals(new float[] { 250, 400, 450, 400, 350, 600 },
                    ((PDAnnotationPolygon) annots.get(0)).getVertices(), 2.5f);
            assertEquals(250, annots.get(0).getRectangle().getLowerLeftX(), 2.5);
            assertArrayEquals(new float[] { 0x66 / 255f, 0xCC / 255f, 0x33 / 255f },
                    annots.get(0).getColor().getComponents(), 0.01f);
        }
    }
}
