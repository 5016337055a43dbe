package com.ralderia.annot.textmarkup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.AppTestRunner;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The rule text selection, copy and the text markups rest on: a selected range of a page's text
 * gives one rect per line (PDF space, top the larger y) around that line's glyphs, and its text.
 */
@RunWith(AppTestRunner.class)
public class TextSelectionTest {
    @Test
    public void twoLinesGiveOneRectEachAndTheirText() throws Exception {
        File pdf = new File(ReaderTestSupport.dir("annot"), "text.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 20);
                cs.newLineAtOffset(100, 700);
                cs.showText("Hello world");
                cs.newLineAtOffset(0, -40);
                cs.showText("Second line");
                cs.endText();
            }
            doc.save(pdf);
        }
        ReaderTestSupport.open(pdf);
        assertTrue(ReaderTestSupport.waitFor(ReaderTestSupport::pageShown));
        DM_Page page = ReaderTestSupport.docView().getPageView(0).getPage();
        // The characters under the first glyph and under the last one (PDF space).
        float end = 100 + new PDType1Font(Standard14Fonts.FontName.HELVETICA).getStringWidth("Second line") / 1000 * 20;
        int first = page.getTextPage().getCharIndexAtPoint(new PointF(103, 705), 0, 0);
        int last = page.getTextPage().getCharIndexAtPoint(new PointF(end - 3, 665), 0, 0);
        assertEquals('H', page.getTextPage().getCharInfo(first).mUnicode);
        assertEquals('e', page.getTextPage().getCharInfo(last).mUnicode);

        TextSelection selection = new TextSelection();
        // Dragged from the last character back to the first.
        selection.computeRects(page, last, first);
        assertEquals("Hello world\nSecond line", selection.extractText(page));
        assertEquals(2, selection.getRects().size());
        RectF line1 = selection.getRects().get(0), line2 = selection.getRects().get(1);
        assertTrue(line1.top > 700 && line1.bottom < 700);
        assertTrue(line2.top > 660 && line2.bottom < 660 && line2.top < line1.bottom);
        assertEquals(100, line1.left, 1);
        assertEquals(100, line2.left, 1);
        assertEquals(end, line2.right, 1);
        RectF bounds = selection.getBounds();
        assertEquals(line1.top, bounds.top, 0.01);
        assertEquals(line2.bottom, bounds.bottom, 0.01);
    }
}
