package com.ralderia.annot.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.read.RD_ReadActivity;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A7: a tap on a link to another page of the document goes to that page; one on a URI link opens the URI. */
@RunWith(AppTestRunner.class)
public class LinkJobTest {
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    static DocumentView view() {
        return AppInstance.getInstance().getReader().getDocViewer();
    }

    /** Opens a three-page PDF whose page 0 has the link at (100,500)-(300,600) in the reader and taps its middle. */
    static void openAndTapLink(Function<PDDocument, PDAction> action) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "annot");
        dir.mkdirs();
        File pdf = new File(dir, "links.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 3; i++)
                doc.addPage(new PDPage());
            PDAnnotationLink link = new PDAnnotationLink();
            link.setRectangle(new PDRectangle(100, 500, 200, 100));
            link.setAction(action.apply(doc));
            doc.getPage(0).getAnnotations().add(link);
            doc.save(pdf);
        }
        Intent intent = new Intent().putExtra("filePath", pdf.getAbsolutePath());
        intent.setClassName(RuntimeEnvironment.getApplication(), RD_ReadActivity.class.getName());
        Robolectric.buildActivity(RD_ReadActivity.class, intent).setup();
        assertTrue(waitFor(() -> view().getDocument() != null && view().getDocument().getPageCount() == 3
                && view().getPageView(0) != null));
        // The page is shown with its link once its view holds the loaded page.
        assertTrue(waitFor(() -> view().getPageView(0).getPage() != null
                && view().getPageView(0).getPage().getAnnotCount() == 1));
        assertEquals(0, view().getCurrentPage());

        // The middle of the link, from page space to the document view.
        PointF point = new PointF(200, 550);
        PageView pageView = view().getPageView(0);
        pageView.hitTestPoint(point);
        view().isPointVisible(0, point);
        ViewGroup container = view().getContainerView();
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
    }

    @Test
    public void tapOnPageLinkGoesToItsPage() throws Exception {
        openAndTapLink(doc -> {
            PDPageFitDestination dest = new PDPageFitDestination();
            dest.setPage(doc.getPage(2));
            PDActionGoTo action = new PDActionGoTo();
            action.setDestination(dest);
            return action;
        });
        assertTrue(waitFor(() -> view().getCurrentPage() == 2));
    }

    @Test
    public void tapOnUriLinkOpensIt() throws Exception {
        openAndTapLink(doc -> {
            PDActionURI action = new PDActionURI();
            action.setURI("http://127.0.0.1/help.html");
            return action;
        });
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction())
                    && "http://127.0.0.1/help.html".equals(String.valueOf(next.getData()));
        }));
        assertEquals(0, view().getCurrentPage());
    }
}
