package com.ralderia.annot.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.read.RD_ReadActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A1 with the note tool current: a tap on the page opens the note dialog, OK adds a note of 20 by
 * 20 points centred on the tapped point with the typed contents, and the reader saves it on close.
 */
@RunWith(AppTestRunner.class)
public class NoteToolTest {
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

    @Test
    public void tapAndOkAddsNoteAtThePoint() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "annot");
        dir.mkdirs();
        File pdf = new File(dir, "note.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        Intent intent = new Intent().putExtra("filePath", pdf.getAbsolutePath());
        intent.setClassName(RuntimeEnvironment.getApplication(), RD_ReadActivity.class.getName());
        Robolectric.buildActivity(RD_ReadActivity.class, intent).setup();
        assertTrue(waitFor(() -> view().getDocument() != null && view().getPageView(0) != null));
        // The page is shown once its view holds the loaded page.
        assertTrue(waitFor(() -> view().getPageView(0).getPage() != null));
        // The document's permissions are read after it opens.
        assertTrue(waitFor(() -> view().getDocument().canAddAnnot()));

        // The note tool as its module registers it, made the current tool.
        AnnotEventListener tool = new AnnotEventListener();
        tool.setColor(0xFF0000);
        tool.setOpacity(100);
        tool.setIconType(3);
        AppInstance.getInstance().getReader().getToolManager().registerToolHandler(tool);
        AppInstance.getInstance().getReader().getToolManager().setCurrentToolHandler(tool);

        PointF point = new PointF(300, 400);
        PageView pageView = view().getPageView(0);
        pageView.hitTestPoint(point);
        view().isPointVisible(0, point);
        ViewGroup container = view().getContainerView();
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.rd_note_dialog_edit)).setText("remember this");
        assertTrue(dialog.findViewById(R.id.rd_note_dialog_edit_ok).performClick());
        assertTrue(waitFor(() -> view().getDocument().getPage(0).getAnnotCount() == 1));
        // Not continuous: the tool is left after one note.
        assertEquals(null, AppInstance.getInstance().getReader().getToolManager().getCurrentToolHandler());

        java.lang.reflect.Method finish = AppInstance.getInstance().getReader().getClass()
                .getDeclaredMethod("finishDocument");
        finish.setAccessible(true);
        finish.invoke(AppInstance.getInstance().getReader());
        assertTrue(waitFor(() -> {
            try (PDDocument saved = Loader.loadPDF(pdf)) {
                return saved.getPage(0).getAnnotations().size() == 1;
            } catch (Exception e) {
                return false;
            }
        }));
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAnnotation note = saved.getPage(0).getAnnotations().get(0);
            assertEquals("Text", note.getSubtype());
            assertEquals("remember this", note.getContents());
            // Icon 3 of the tool is the Note icon.
            assertEquals("Note", note.getCOSObject().getNameAsString(org.apache.pdfbox.cos.COSName.NAME));
            PDRectangle r = note.getRectangle();
            assertEquals(290, r.getLowerLeftX(), 1.5);
            assertEquals(390, r.getLowerLeftY(), 1.5);
            assertEquals(20, r.getWidth(), 0.01);
            assertEquals(20, r.getHeight(), 0.01);
        }
    }
}
