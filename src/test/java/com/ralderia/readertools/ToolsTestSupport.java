package com.ralderia.readertools;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;
import java.time.Duration;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.robolectric.android.controller.ActivityController;

/**
 * Test data for the reader tool tests, on top of ReaderTestSupport: PDFs with given page texts,
 * the reader started on them, taps not taken for double taps.
 */
public class ToolsTestSupport extends ReaderTestSupport {
    protected ToolsTestSupport() {
    }

    /** A PDF with one page per text, the text written on one line near the top. */
    public static PDDocument makeDoc(String... pageTexts) throws Exception {
        PDDocument doc = new PDDocument();
        for (String text : pageTexts) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                cs.newLineAtOffset(40, 700);
                cs.showText(text);
                cs.endText();
            }
        }
        return doc;
    }

    public static File save(PDDocument doc, String name) throws Exception {
        File file = new File(dir("tools"), name);
        doc.save(file);
        doc.close();
        return file;
    }

    /** Unlike ReaderTestSupport.open, waits until the file is open. */
    public static ActivityController<RD_ReadActivity> open(File pdf) {
        return openWaiting(pdf);
    }

    /**
     * Moves the clock on and runs what is due; the next tap is not taken for a double tap (the
     * tap guard's time is static and may come from an earlier test with another clock).
     */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        try {
            java.lang.reflect.Field last = com.ralderia.app.util.ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
