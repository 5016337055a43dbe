/*
 * Picks the oval, rectangle, line and arrow tools in turn and draws each with a synthetic touch
 * drag on the document view's container, waiting for the page's annotation count to rise after
 * each drag before picking the next tool. The drag endpoints are mapped into page 0 coordinates
 * while the view is unchanged, then the reader is closed and the saved geometry is compared with
 * them through PDFBox within 1 point. A reopen checks that the four shapes load again. drag and
 * pdf also serve as helpers for InkEraserTest.
 */
package com.ralderia.annot.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.doc.PageView;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/**
 * A4 from the more-tools picker: oval, rectangle, line and arrow are each picked and dragged over
 * the page; the shapes are saved in the PDF with the dragged geometry (the arrow with an open
 * arrow end) and read back on reopen.
 */
@RunWith(AppTestRunner.class)
public class ShapeToolsTest {
    /** A finger put down at the first point, moved through the others and lifted at the last. */
    static void drag(float... xy) {
        ViewGroup container = ReaderTestSupport.docView().getContainerView();
        // All events of one gesture share down time t, and event times rise by 10 ms per
        // coordinate index, e.g. the point at index 2 is sent at t + 20.
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // As on a device, the reader's looper runs between the events of a drag.
        for (int i = 2; i + 1 < xy.length; i += 2) {
            ReaderTestSupport.settle(50);
            // The final pair is sent as ACTION_UP and any earlier ones as ACTION_MOVE; drag(60,
            // 80, 100, 120, 160, 200) sends DOWN (60, 80), MOVE (100, 120), UP (160, 200), while a
            // single point sends only DOWN.
            container.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i + 2 < xy.length ? MotionEvent.ACTION_MOVE
                    : MotionEvent.ACTION_UP, xy[i], xy[i + 1], 0));
        }
        // The wait after the last event lets the tool finish handling the lift before the caller
        // checks the annotation count.
        ReaderTestSupport.settle(100);
    }

    /** A point of the document view in page space of page 0. */
    static PointF pdf(float x, float y) {
        PointF p = new PointF(x, y);
        // p is changed in place in two steps: from container coordinates to page-view pixels, then
        // from the page view to PDF page points.
        ReaderTestSupport.docView().mapPointToPage(0, p);
        ((PageView) ReaderTestSupport.docView().getPageView(0)).toDocPoint(p);
        return p;
    }

    /**
     * The count comes from the document model, so it rises only once a tool's new annotation has
     * reached page 0.
     */
    static int annotCount() {
        return ReaderTestSupport.docView().getDocument().getPage(0).getAnnotCount();
    }

    @Test
    public void shapesDrawnWithTheToolsAreSaved() throws Exception {
        File pdf = ReaderTestSupport.makePdf(new File(ReaderTestSupport.dir("drawing"), "shapes.pdf"), 1, null);
        ActivityController<RD_ReadActivity> reader = ReaderTestSupport.open(pdf);
        assertTrue(ReaderTestSupport.waitFor(ReaderTestSupport::editable));

        ReaderTestSupport.pickTool(R.id.mt_iv_circle);
        drag(60, 80, 100, 120, 160, 200);
        assertTrue(ReaderTestSupport.waitFor(() -> annotCount() == 1));
        ReaderTestSupport.pickTool(R.id.mt_iv_squareness);
        drag(200, 260, 250, 300, 300, 360);
        assertTrue(ReaderTestSupport.waitFor(() -> annotCount() == 2));
        // Endpoints are mapped now, while zoom and scroll match those of the drags.
        PointF circleA = pdf(60, 80), circleB = pdf(160, 200), squareA = pdf(200, 260), squareB = pdf(300, 360);
        ReaderTestSupport.pickTool(R.id.mt_iv_line);
        drag(60, 420, 160, 420, 260, 420);
        assertTrue(ReaderTestSupport.waitFor(() -> annotCount() == 3));
        ReaderTestSupport.pickTool(R.id.mt_iv_arrow);
        drag(60, 300, 120, 345, 180, 390);
        assertTrue(ReaderTestSupport.waitFor(() -> annotCount() == 4));
        PointF lineA = pdf(60, 420), lineB = pdf(260, 420), arrowB = pdf(180, 390);

        ReaderTestSupport.close(reader);
        // Keyed by subtype, so only one annotation per subtype survives; line and arrow share the
        // subtype Line, which is why the next loop tells them apart by /IT.
        Map<String, PDAnnotation> bySubtype = new HashMap<String, PDAnnotation>();
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            for (PDAnnotation a : saved.getPage(0).getAnnotations())
                bySubtype.put(a.getSubtype(), a);
            PDRectangle circle = bySubtype.get("Circle").getRectangle();
            assertEquals(circleA.x, circle.getLowerLeftX(), 1);
            // Screen y grows down and PDF y grows up, so the drag start (60, 80) gives the
            // lower-left x and the upper-right y, and the end (160, 200) gives the upper-right x
            // and the lower-left y.
            assertEquals(circleA.y, circle.getUpperRightY(), 1);
            assertEquals(circleB.x, circle.getUpperRightX(), 1);
            assertEquals(circleB.y, circle.getLowerLeftY(), 1);
            PDRectangle square = bySubtype.get("Square").getRectangle();
            assertEquals(squareA.x, square.getLowerLeftX(), 1);
            assertEquals(squareB.y, square.getLowerLeftY(), 1);
            PDAnnotationLine line = null, arrow = null;
            for (PDAnnotation a : saved.getPage(0).getAnnotations())
                if (a instanceof PDAnnotationLine && "LineArrow".equals(a.getCOSObject().getNameAsString(COSName.IT)))
                    arrow = (PDAnnotationLine) a;
                else if (a instanceof PDAnnotationLine)
                    line = (PDAnnotationLine) a;
            assertEquals(lineA.x, line.getLine()[0], 1);
            assertEquals(lineA.y, line.getLine()[1], 1);
            assertEquals(lineB.x, line.getLine()[2], 1);
            assertEquals(PDAnnotationLine.LE_NONE, line.getEndPointEndingStyle());
            // Only the arrow's end y is compared; the drag went down-right, so its end has the
            // smallest PDF y of the three points.
            assertEquals(arrowB.y, arrow.getLine()[3], 1);
            assertEquals(PDAnnotationLine.LE_OPEN_ARROW, arrow.getEndPointEndingStyle());
        }

        // Reopened, the reader reads them back as the shape model classes.
        reader = ReaderTestSupport.open(pdf);
        assertTrue(ReaderTestSupport.waitFor(ReaderTestSupport::pageShown));
        assertEquals(4, annotCount());
        // Index 0 is expected to be the circle, the first shape drawn, once the file is read back.
        assertEquals("CIR_CIRAnnot", ReaderTestSupport.docView().getDocument().getPage(0).getAnnot(0).getClass().getSimpleName());
        ReaderTestSupport.close(reader);
    }
}
