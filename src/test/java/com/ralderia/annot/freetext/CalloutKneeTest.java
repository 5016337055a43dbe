/*
 * Writes a callout FreeText with a three-point leader (/CL), opens it, selects it with a tap in
 * its text box, drags the knee 30 pixels left with raw motion events, deselects and closes, then
 * checks on disk that only the knee's x changed. A second pass reopens the file, drags the box 80
 * points up and checks that the box and the leader's end point moved with it. Page points are
 * turned into screen points by ReaderTestSupport.screen, and every save is read back with PDFBox.
 */
package com.ralderia.annot.freetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ralderia.AppTestRunner;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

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
 * Moving a selected callout's knee: the knee slides along its segment to the ending point (here
 * horizontal, so only x changes) and the new leader (/CL) is saved when the callout is deselected.
 */
@RunWith(AppTestRunner.class)
public class CalloutKneeTest {
    @Test
    public void draggedKneeIsSaved() throws Exception {
        File pdf = new File(ReaderTestSupport.dir("freetext"), "callout-knee.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            PDAnnotationFreeText co = new PDAnnotationFreeText();
            co.setRectangle(new PDRectangle(100, 500, 200, 100));
            co.setRectDifferences(100, 0, 0, 60); // text box 200..300 x 560..600
            // The leader runs from (110, 510) through the knee (150, 580) to (200, 580) on the
            // text box's left edge; knee and end share y 580, so the segment being dragged is
            // horizontal.
            co.setCallout(new float[] { 110, 510, 150, 580, 200, 580 });
            co.setContents("callout words");
            co.setAnnotationName("co-1");
            co.setDefaultAppearance("/Helv 12 Tf 0 0 0 rg");
            co.getCOSObject().setName(COSName.IT, "FreeTextCallout");
            page.getAnnotations().add(co);
            doc.save(pdf);
        }
        ActivityController<RD_ReadActivity> reader = ReaderTestSupport.open(pdf);
        assertTrue(ReaderTestSupport.waitFor(() -> ReaderTestSupport.editable()
                && ReaderTestSupport.docView().getPageView(0).getPage().getAnnotCount() == 1));
        ViewGroup container = ReaderTestSupport.docView().getContainerView();

        // A tap in the text box selects the callout.
        PointF box = ReaderTestSupport.screen(250, 580);
        ReaderTestSupport.tap(box);
        assertNotNull(ReaderTestSupport.docView().getDocument().getCurrentAnnot());

        // The knee is dragged 30 pixels to the left.
        PointF knee = ReaderTestSupport.screen(150, 580);
        long now = SystemClock.uptimeMillis();
        // One down time is shared by the whole gesture, and the knee moves in two 15-pixel steps
        // at the same y, so the drag stays on the horizontal segment.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, knee.x, knee.y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, knee.x - 15, knee.y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, knee.x - 30, knee.y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, knee.x - 30, knee.y, 0));
        ReaderTestSupport.settle(100);

        // A tap elsewhere deselects it.
        PointF away = ReaderTestSupport.screen(400, 200);
        // Deselecting is the step that writes the new leader, so it must come before close.
        ReaderTestSupport.tap(away);
        assertEquals(null, ReaderTestSupport.docView().getDocument().getCurrentAnnot());

        ReaderTestSupport.close(reader);
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            float[] cl = ((PDAnnotationFreeText) saved.getPage(0).getAnnotations().get(0)).getCallout();
            assertEquals(110, cl[0], 0.5);
            assertEquals(510, cl[1], 0.5);
            // The knee x only has to be below 145, not an exact value, which leaves room for the
            // pixel-to-point scale; the other five numbers must not move.
            assertTrue("knee x " + cl[2], cl[2] < 145);
            assertEquals(580, cl[3], 0.5);
            assertEquals(200, cl[4], 0.5);
            assertEquals(580, cl[5], 0.5);
        }

        // Reopened, the text box dragged 80 points up takes the leader's end with it.
        reader = ReaderTestSupport.open(pdf);
        assertTrue(ReaderTestSupport.waitFor(() -> ReaderTestSupport.editable()
                && ReaderTestSupport.docView().getPageView(0).getPage().getAnnotCount() == 1));
        // (the box was fitted to its text: 190..225 by 590..600 here)
        box = ReaderTestSupport.screen(210, 595);
        ReaderTestSupport.tap(box);
        com.ralderia.readertools.ToolsTestSupport.later();
        PointF to = ReaderTestSupport.screen(210, 675);
        // The container is fetched again because the reopened reader is a new activity with its
        // own views.
        container = ReaderTestSupport.docView().getContainerView();
        now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, box.x, box.y, 0));
        // The midpoint move gives the handler an intermediate step between press and target.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, box.x, (box.y + to.y) / 2, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, to.x, to.y, 0));
        ReaderTestSupport.tap(away);
        ReaderTestSupport.close(reader);
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAnnotationFreeText co = (PDAnnotationFreeText) saved.getPage(0).getAnnotations().get(0);
            float[] cl = co.getCallout();
            // The tap was at y 595 and the target at 675, 80 points higher, so the box top is
            // expected to go from 600 to about 680.
            assertEquals(680, co.getRectangle().getUpperRightY(), 2);
            // The leader end started at 580; moving with the box it lands near 660, so anything
            // above 600 shows it followed.
            assertTrue("end y " + cl[5], cl[5] > 600);
            // The box fitted to its text (190..225) stays narrower than the written 300 right edge
            // after the move.
            assertTrue(co.getRectangle().getUpperRightX() < 300);
        }
    }
}
