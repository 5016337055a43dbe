package com.ralderia.annot.textmarkup;

import static com.ralderia.read.ReaderTestSupport.longPress;
import static com.ralderia.read.ReaderTestSupport.pickTool;
import static com.ralderia.read.ReaderTestSupport.screen;
import static com.ralderia.read.ReaderTestSupport.tap;
import static com.ralderia.read.ReaderTestSupport.touch;
import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentView;
import com.ralderia.read.ReaderTestSupport;
import com.ralderia.read.ReaderView;
import com.ralderia.readertools.ToolsTestSupport;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * A2: a long press on a word selects it, the selection menu copies it and its Highlight marks it; the
 * strikeout tool picked from the more-tools picker marks the line dragged over. The saved PDF has
 * both markups, each with quad points over the words. After the tool, a tap brings the bars back.
 */
@RunWith(AppTestRunner.class)
public class MarkupJobTest {
    static final PDType1Font FONT = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

    static DocumentView view() {
        return ReaderTestSupport.docView();
    }

    static float width(String text) throws Exception {
        return FONT.getStringWidth(text) / 1000 * 24;
    }

    /** A page with "Hello world" at (40, 700) and "Second line" at (40, 600), Helvetica 24. */
    static File twoLines(String name) throws Exception {
        PDDocument source = new PDDocument();
        PDPage page = new PDPage();
        source.addPage(page);
        try (PDPageContentStream cs = new PDPageContentStream(source, page)) {
            cs.beginText();
            cs.setFont(FONT, 24);
            cs.newLineAtOffset(40, 700);
            cs.showText("Hello world");
            cs.newLineAtOffset(0, -100);
            cs.showText("Second line");
            cs.endText();
        }
        return ToolsTestSupport.save(source, name);
    }

    /** The item of that id on the reader's selection menu. */
    static View menuItem(int id) {
        View item = ReaderTestSupport.menuButton(id);
        assertNotNull(item);
        return item;
    }

    /**
     * The annotations of page 0 of the saved file; boxes gets, per subtype, the bounds of its quad
     * points [left, bottom, right, top] and the number of quads.
     */
    static List<PDAnnotation> annots(File pdf, Map<String, float[]> boxes) throws Exception {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            List<PDAnnotation> list = doc.getPage(0).getAnnotations();
            for (PDAnnotation a : list) {
                float[] q = ((PDAnnotationTextMarkup) a).getQuadPoints();
                float l = Float.MAX_VALUE, b = Float.MAX_VALUE, r = -Float.MAX_VALUE, t = -Float.MAX_VALUE;
                for (int i = 0; i < q.length; i += 2) {
                    l = Math.min(l, q[i]);
                    r = Math.max(r, q[i]);
                    b = Math.min(b, q[i + 1]);
                    t = Math.max(t, q[i + 1]);
                }
                boxes.put(a.getSubtype(), new float[] { l, b, r, t, q.length / 8 });
            }
            return list;
        }
    }

    @Test
    public void selectionMenuAndStrikeOutToolMarkTheWords() throws Exception {
        File pdf = twoLines("markup.pdf");
        var reader = ToolsTestSupport.open(pdf);
        // The author is set, so the markups are added without the author prompt.
        AppInstance.getInstance().getSyncManager().setAuthor("Tester");
        assertTrue(waitFor(ReaderTestSupport::editable));

        // A long press on "world" selects the word: the menu's Copy (1) puts it on the clipboard,
        // and after a second long press its Highlight (7) marks it.
        float worldLeft = 40 + width("Hello ");
        PointF onWorld = screen(worldLeft + 10, 706);
        longPress(onWorld);
        assertTrue(menuItem(1).performClick());
        assertEquals("world", ((ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // The page's last word is copied whole too.
        longPress(screen(40 + width("Second ") + 10, 606));
        assertTrue(menuItem(1).performClick());
        assertEquals("line", ((ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        longPress(onWorld);
        View highlightItem = menuItem(7);
        assertTrue(highlightItem.performClick());
        assertTrue(waitFor(() -> view().getDocument().getPage(0).getAnnotCount() == 1));

        // The strikeout tool from the more-tools picker, dragged over the second line.
        pickTool(R.id.mt_iv_strikeout);
        touch(MotionEvent.ACTION_DOWN, screen(42, 606));
        PointF end = screen(40 + width("Second line") - 2, 606);
        for (int i = 1; i <= 5; i++)
            touch(MotionEvent.ACTION_MOVE, screen(42 + (40 + width("Second line") - 44) * i / 5, 606));
        touch(MotionEvent.ACTION_UP, end);
        assertTrue(waitFor(() -> view().getDocument().getPage(0).getAnnotCount() == 2));

        // The tool leaves in page mode 4, which shows neither bar: a tap on blank paper brings the
        // bars back (page mode 1), a second tap hides them.
        ReaderView frame = AppInstance.getInstance().getReader().getReaderView();
        assertEquals(4, AppInstance.getInstance().getReader().getPageCount());
        assertTrue(frame.getTopBar().getVisibility() != View.VISIBLE);
        tap(screen(300, 300));
        assertEquals(View.VISIBLE, frame.getTopBar().getVisibility());
        assertEquals(View.VISIBLE, frame.getBottomBar().getVisibility());
        tap(screen(300, 300));
        assertTrue(frame.getTopBar().getVisibility() != View.VISIBLE);

        ToolsTestSupport.close(reader);
        Map<String, float[]> boxes = new HashMap<String, float[]>();
        assertEquals(2, annots(pdf, boxes).size());
        float[] highlight = boxes.get("Highlight");
        assertEquals(worldLeft, highlight[0], 1.5);
        assertEquals(40 + width("Hello world"), highlight[2], 1.5);
        assertTrue(highlight[1] <= 701 && highlight[3] >= 712);
        assertEquals(1, (int) highlight[4]);
        float[] strikeOut = boxes.get("StrikeOut");
        assertEquals(40, strikeOut[0], 1.5);
        assertEquals(40 + width("Second line"), strikeOut[2], 1.5);
        assertTrue(strikeOut[1] <= 601 && strikeOut[3] >= 612 && strikeOut[3] < 650);
        assertEquals(1, (int) strikeOut[4]);
    }
}
