package com.ralderia.annot.link;

import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralderia.AppTestRunner;
import com.ralderia.doc.DocumentView;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;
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
import org.robolectric.RuntimeEnvironment;

/** A7: a tap on a link to another page of the document goes to that page; one on a URI link opens the URI. */
@RunWith(AppTestRunner.class)
public class LinkJobTest {
    static DocumentView view() {
        return ReaderTestSupport.docView();
    }

    /** Opens a three-page PDF whose page 0 has the link at (100,500)-(300,600) in the reader and taps its middle. */
    static void openAndTapLink(Function<PDDocument, PDAction> action) throws Exception {
        File pdf = new File(ReaderTestSupport.dir("annot"), "links.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 3; i++)
                doc.addPage(new PDPage());
            PDAnnotationLink link = new PDAnnotationLink();
            link.setRectangle(new PDRectangle(100, 500, 200, 100));
            link.setAction(action.apply(doc));
            doc.getPage(0).getAnnotations().add(link);
            doc.save(pdf);
        }
        ReaderTestSupport.open(pdf);
        assertTrue(waitFor(() -> view().getDocument() != null && view().getDocument().getPageCount() == 3
                && view().getPageView(0) != null));
        // The page is shown with its link once its view holds the loaded page.
        assertTrue(waitFor(() -> view().getPageView(0).getPage() != null
                && view().getPageView(0).getPage().getAnnotCount() == 1));
        assertEquals(0, view().getCurrentPage());

        // The middle of the link, from page space to the document view.
        ReaderTestSupport.tap(ReaderTestSupport.screen(200, 550));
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
