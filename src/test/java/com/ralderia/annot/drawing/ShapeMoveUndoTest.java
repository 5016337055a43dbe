package com.ralderia.annot.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.read.RD_ReadActivity;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A square saved in the PDF is read back as the square model class; redo of its move item moves
 * it, undo puts it back, and the redone move is what the reader saves.
 */
@RunWith(AppTestRunner.class)
public class ShapeMoveUndoTest {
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

    static float left(String nm) {
        DM_Page page = document().getPage(0);
        DM_Annot annot = page == null ? null : page.getAnnot(nm);
        return annot == null ? -1 : annot.getBBox().left;
    }

    static void setOld(Object item, String name, Object value) throws Exception {
        Field f = item.getClass().getSuperclass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(item, value);
    }

    @Test
    public void undoOfShapeMove() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "annot");
        dir.mkdirs();
        File pdf = new File(dir, "square.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage p = new PDPage();
            doc.addPage(p);
            PDAnnotationSquare square = new PDAnnotationSquare();
            square.setAnnotationName("sq1");
            square.setRectangle(new PDRectangle(100, 600, 100, 100));
            p.getAnnotations().add(square);
            doc.save(pdf);
        }
        Intent intent = new Intent().putExtra("filePath", pdf.getAbsolutePath());
        intent.setClassName(RuntimeEnvironment.getApplication(), RD_ReadActivity.class.getName());
        Robolectric.buildActivity(RD_ReadActivity.class, intent).setup();
        assertTrue(waitFor(() -> document() != null && document().getPageCount() == 1));
        AtomicBoolean loaded = new AtomicBoolean();
        document().getPage(0, (ok, page, x, y) -> loaded.set(ok));
        assertTrue(waitFor(loaded::get));
        assertEquals("CIR_SQAnnot", document().getPage(0).getAnnot("sq1").getClass().getSimpleName());

        // The move as the shape handler records it: new values in m*, old ones in mOld*.
        Constructor<?> c = Class.forName("com.ralderia.annot.circle.CIR_ModifyUndoItem")
                .getDeclaredConstructor(int.class);
        c.setAccessible(true);
        DM_UndoItem move = (DM_UndoItem) c.newInstance(113);
        move.mPageIndex = 0;
        move.mNM = "sq1";
        move.mBBox = new DM_RectF(300, 500, 400, 400);
        move.mColor = 0x0000FF;
        move.mOpacity = 255;
        move.mLineWidth = 2;
        setOld(move, "mOldBBox", new DM_RectF(100, 700, 200, 600));
        setOld(move, "mOldColor", 0x0000FF);
        setOld(move, "mOldOpacity", 255);
        setOld(move, "mOldLineWidth", 2f);

        move.redo();
        assertTrue(waitFor(() -> left("sq1") == 300));
        move.undo();
        assertTrue(waitFor(() -> left("sq1") == 100));
        move.redo();
        assertTrue(waitFor(() -> left("sq1") == 300));

        java.lang.reflect.Method finish = AppInstance.getInstance().getReader().getClass()
                .getDeclaredMethod("finishDocument");
        finish.setAccessible(true);
        finish.invoke(AppInstance.getInstance().getReader());
        assertTrue(waitFor(() -> {
            try (PDDocument saved = Loader.loadPDF(pdf)) {
                PDAnnotation a = saved.getPage(0).getAnnotations().get(0);
                return a.getRectangle().getLowerLeftX() == 300;
            } catch (Exception e) {
                return false;
            }
        }));
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAnnotation a = saved.getPage(0).getAnnotations().get(0);
            assertEquals("Square", a.getSubtype());
            assertEquals("sq1", a.getAnnotationName());
            assertEquals(400, a.getRectangle().getLowerLeftY(), 0.01);
        }
    }
}
