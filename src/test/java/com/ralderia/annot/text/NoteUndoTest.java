package com.ralderia.annot.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.RD_ReadActivity;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Undo and redo of notes: redo of an add item adds the note, undo of it deletes it again; redo of
 * a delete item deletes, its undo adds the note back. Checked in the page model and in the PDF the
 * reader saves on close.
 */
@RunWith(AppTestRunner.class)
public class NoteUndoTest {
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

    static DM_Document document() {
        return AppInstance.getInstance().getReader().getDocViewer().getDocument();
    }

    static boolean hasNote(String nm) {
        DM_Page page = document().getPage(0);
        return page != null && page.getAnnot(nm) != null;
    }

    static TA_AddUndoItem note(String nm, String contents) {
        TA_AddUndoItem item = new TA_AddUndoItem();
        item.mNM = nm;
        item.mPageIndex = 0;
        item.mBBox = new DM_RectF(90, 710, 110, 690);
        item.mColor = 0x0000FF;
        item.mOpacity = 255;
        item.mIcon = 3;
        item.mContents = contents;
        item.mAuthor = "tester";
        item.mFlags = 28;
        return item;
    }

    @Test
    public void undoAndRedoOfAddAndDelete() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "annot");
        dir.mkdirs();
        File pdf = new File(dir, "notes.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        Intent intent = new Intent().putExtra("filePath", pdf.getAbsolutePath());
        intent.setClassName(RuntimeEnvironment.getApplication(), RD_ReadActivity.class.getName());
        Robolectric.buildActivity(RD_ReadActivity.class, intent).setup();
        assertTrue(waitFor(() -> document() != null && document().getPageCount() == 1));

        // The page is loaded first, as it is when the user works on it.
        java.util.concurrent.atomic.AtomicBoolean loaded = new java.util.concurrent.atomic.AtomicBoolean();
        document().getPage(0, (ok, page, x, y) -> loaded.set(ok));
        assertTrue(waitFor(loaded::get));

        TA_AddUndoItem keep = note("note-keep", "kept");
        TA_AddUndoItem gone = note("note-gone", "undone");
        keep.redo();
        gone.redo();
        assertTrue(waitFor(() -> hasNote("note-keep") && hasNote("note-gone")));
        assertTrue(document().getPage(0).getAnnot("note-keep") instanceof TA_Annot);

        gone.undo();
        assertTrue(waitFor(() -> !hasNote("note-gone")));

        TA_DelUndoItem delete = new TA_DelUndoItem();
        delete.setCurrentValue(keep);
        delete.mIcon = keep.mIcon;
        delete.redo();
        assertTrue(waitFor(() -> !hasNote("note-keep")));
        delete.undo();
        assertTrue(waitFor(() -> hasNote("note-keep")));
        assertEquals("kept", document().getPage(0).getAnnot("note-keep").getContents());

        // Closing saves the changed document in place.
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
            List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            PDAnnotation annot = annots.get(0);
            assertEquals("Text", annot.getSubtype());
            assertEquals("note-keep", annot.getAnnotationName());
            assertEquals("kept", annot.getContents());
            assertNotNull(annot.getRectangle());
        }
    }
}
