/*
 * Checks, through the reader's own touch handling, that an underline dragged across two lines is
 * saved with one quad per line. The test writes the two-line page from MarkupJobTest, opens it,
 * and sets the author so no prompt interrupts the drag. It picks the Underline plugin directly and
 * drags from the first glyph to the last. It then closes the reader and reads the saved annotation
 * back with PDFBox. The expected quads are derived from Helvetica 24 widths, so the text, font and
 * size here must stay in step with MarkupJobTest.twoLines.
 */
package com.ralderia.annot.textmarkup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentView;
import com.ralderia.read.ReaderTestSupport;
import com.ralderia.readertools.ToolsTestSupport;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The quad points rule of a drag over several lines: one quad per line, each around that line's
 * glyphs in PDF order (top-left, top-right, bottom-left, bottom-right), whatever corner order the
 * markup family keeps in memory (underline keeps top-left, top-right, bottom-right, bottom-left).
 */
@RunWith(AppTestRunner.class)
public class MarkupQuadsTest {
    /**
     * Same font and size the page is drawn with; widths from it give the expected right edges of
     * each line.
     */
    static final PDType1Font FONT = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

    static DocumentView view() {
        return ReaderTestSupport.docView();
    }

    /**
     * Takes PDF coordinates and maps them to the screen, so every point below is in page space,
     * with y growing upwards.
     */
    static void touch(int action, float x, float y) {
        ReaderTestSupport.touch(action, ReaderTestSupport.screen(x, y));
    }


    @Test
    public void underlineOverTwoLinesHasOneQuadPerLineInPdfOrder() throws Exception {
        File pdf = MarkupJobTest.twoLines("quads.pdf");
        var reader = ToolsTestSupport.open(pdf);
        assertTrue(ReaderTestSupport.waitFor(ReaderTestSupport::editable));
        AppInstance.getInstance().getSyncManager().setAuthor("Tester");

        // Right edge of "Second line": the glyph width in 1/1000 em units, divided by 1000 and
        // multiplied by the 24 pt size, plus the 40 pt left margin.
        float end = 40 + FONT.getStringWidth("Second line") / 1000 * 24;
        // The tool is set straight on the document from its plugin name, so no toolbar or picker
        // is involved.
        AppInstance.getInstance().getReader().getDocument()
                .setCurrentToolHandler(AppInstance.getInstance().getReader().getDocument().findPlugin("Underline"));
        // Starts 2 pt inside the first glyph and 6 pt above the first baseline, ends 2 pt before
        // the last glyph of the second line; the middle move crosses the gap between the lines.
        touch(MotionEvent.ACTION_DOWN, 42, 706);
        touch(MotionEvent.ACTION_MOVE, 100, 650);
        touch(MotionEvent.ACTION_MOVE, end - 2, 606);
        touch(MotionEvent.ACTION_UP, end - 2, 606);
        // The drag must yield exactly one annotation covering both lines, not one per line.
        assertTrue(ReaderTestSupport.waitFor(() -> view().getDocument().getPage(0).getAnnotCount() == 1));
        ToolsTestSupport.close(reader);

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            // The file is read only after the reader is closed, so this checks what was written to
            // disk.
            PDAnnotationTextMarkup underline = (PDAnnotationTextMarkup) saved.getPage(0).getAnnotations().get(0);
            assertEquals("Underline", underline.getSubtype());
            // Carriage returns are stripped so the check passes whichever line separator the
            // contents use.
            assertEquals("Hello world\nSecond line", underline.getContents().replace("\r", ""));
            float[] q = underline.getQuadPoints();
            // Two quads of eight floats each, one per dragged line.
            assertEquals(16, q.length);
            float[] lineEnds = { 40 + FONT.getStringWidth("Hello world") / 1000 * 24, end };
            float[] baselines = { 700, 600 };
            for (int line = 0; line < 2; line++) {
                float[] quad = new float[8];
                System.arraycopy(q, line * 8, quad, 0, 8);
                // quad[1] is the y of the first corner and quad[5] the y of the third; in PDF
                // order these are the top and the bottom.
                float top = quad[1], bottom = quad[5];
                // The top must clear the baseline by more than 10 pt, and the bottom may sit at
                // most 1 pt above it, so each quad covers its own line's glyphs.
                assertTrue(top > baselines[line] + 10 && bottom <= baselines[line] + 1 && top > bottom);
                // top-left, top-right, bottom-left, bottom-right
                assertArrayEquals(new float[] { 40, top, lineEnds[line], top, 40, bottom, lineEnds[line], bottom },
                        quad, 1.5f);
            }
        }
    }
}
