package com.ralderia.readertools;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentView;
import com.ralderia.read.RD_ReadActivity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test data for the reader tool tests: PDFs with given page texts, the reader started on them. */
public final class ToolsTestSupport {
    private ToolsTestSupport() {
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
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tools");
        dir.mkdirs();
        File file = new File(dir, name);
        doc.save(file);
        doc.close();
        return file;
    }

    public static ActivityController<RD_ReadActivity> open(File pdf) {
        Intent intent = new Intent().putExtra("filePath", pdf.getAbsolutePath());
        intent.setClassName(RuntimeEnvironment.getApplication(), RD_ReadActivity.class.getName());
        ActivityController<RD_ReadActivity> controller = Robolectric.buildActivity(RD_ReadActivity.class, intent);
        controller.setup();
        if (!waitFor(() -> docView().getDocument() != null && docView().getDocument().getPageCount() > 0
                && pdf.getAbsolutePath().equals(docView().getDocument().getFileDescriptor().path)))
            throw new AssertionError("document did not open: " + pdf);
        return controller;
    }

    /** Closes the reader and waits until the document is closed, so the next start finds the reader idle. */
    public static void close(ActivityController<RD_ReadActivity> reader) {
        reader.pause().stop().destroy();
        waitFor(() -> docView().getDocument() == null);
    }

    public static DocumentView docView() {
        return AppInstance.getInstance().getReader().getDocViewer();
    }

    /** Runs the worker thread and the main looper until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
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
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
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
