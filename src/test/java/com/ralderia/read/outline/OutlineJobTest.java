/*
 * Checks the outline panel end to end in one test. It builds a four-page PDF with a two-level
 * outline through PDFBox, opens it, and checks three things: the panel lists the top level, a tap
 * opens the level under Chapter, and a tap on Details jumps to its page and closes the panel. It
 * then opens a PDF without an outline in the same panel and expects the "No outline" message with
 * an empty list.
 */
package com.ralderia.read.outline;

import static com.ralderia.readertools.ToolsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderView;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/** R5: the outline tab lists the PDF's outline, opens a level and jumps; "no outline" when none. */
@RunWith(AppTestRunner.class)
public class OutlineJobTest {
    @Test
    public void listsOutlineJumpsAndSaysWhenNone() throws Exception {
        // Pages are zero-based: cover 0, intro 1, details 2, end 3. The item page arguments below
        // use these indexes, so Details points at page 2, which is the page the jump later waits
        // for.
        PDDocument doc = makeDoc("cover", "intro", "details", "end");
        PDDocumentOutline outline = new PDDocumentOutline();
        doc.getDocumentCatalog().setDocumentOutline(outline);
        outline.addLast(item(doc, "Intro", 1));
        PDOutlineItem chapter = item(doc, "Chapter", 1);
        // The child goes under Chapter before Chapter joins the outline, which gives Chapter a
        // level of its own to open.
        chapter.addLast(item(doc, "Details", 2));
        outline.addLast(chapter);
        File pdf = save(doc, "outline.pdf");
        // Has no outline at all and drives the "No outline" case at the end.
        File plain = save(makeDoc("plain"), "plain.pdf");

        AppInstance.getInstance().getSyncManager().setPageLayoutMode(2);
        ActivityController<RD_ReadActivity> reader = open(pdf);
        OutlinePanel panel = (OutlinePanel) AppInstance.getInstance().findPlugin("Outline");
        ReaderView frame = (ReaderView) AppInstance.getInstance().getReader().getMainFrame();
        frame.getPanelManager().showPanel(2);
        // Loading is asynchronous, so the test polls. The count is 2 because only Intro and
        // Chapter are at the top level; Details stays nested until Chapter is opened.
        assertTrue("outline loaded", waitFor(() -> panel.items.size() == 2));
        assertEquals("Intro", panel.items.get(0).mTitle);
        assertEquals(View.GONE, panel.infoView.getVisibility());

        // "Chapter" has a child: a tap opens its level, the back button shows, a tap jumps
        panel.listView.performItemClick(null, 1, 1);
        // After the tap the list holds only Chapter's children, so the single entry is Details.
        assertEquals(1, panel.items.size());
        assertEquals("Details", panel.items.get(0).mTitle);
        assertEquals(View.VISIBLE, panel.prevButton.getVisibility());
        panel.listView.performItemClick(null, 0, 0);
        // continuous pages: the jump shows the page from its top
        assertTrue(waitFor(() -> docView().getCurrentPage() == 2 && atTop(2)));
        // A jump also hides the panel, so nothing is showing afterwards.
        assertFalse(frame.getPanelManager().isShowing());
        close(reader);

        reader = open(plain);
        // Reuses the panel and frame looked up for the first document, so this relies on the same
        // plugin and frame serving the next opening.
        frame.getPanelManager().showPanel(2);
        assertTrue(waitFor(() -> "No outline".equals(panel.infoView.getText().toString())));
        assertEquals(0, panel.items.size());
        assertEquals(View.VISIBLE, panel.infoView.getVisibility());
        close(reader);
    }

    /**
     * Builds one outline entry with a fit-page destination. The page is taken by zero-based index
     * from the document, so it must already exist there; PDFBox's getPage throws for an index past
     * the last page.
     */
    private static PDOutlineItem item(PDDocument doc, String title, int page) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        PDPageFitDestination dest = new PDPageFitDestination();
        dest.setPage(doc.getPage(page));
        item.setDestination(dest);
        return item;
    }
}
