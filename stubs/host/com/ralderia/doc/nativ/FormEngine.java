package com.ralderia.doc.nativ;

import com.ralderia.app.common.AppParams;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.util.Matrix;

/**
 * Stands in for the native PDF engine's form side (with ShadowDN_Core, on Apache PDFBox): the
 * "FlattenTool" document events. Type 1 flattens (form fields and annotations become page
 * content) and saves; type 2 saves in place; type 3 saves to a path. The target path is data
 * slot 101 (null: the open file itself).
 */
final class FormEngine {
    static final String FLATTEN = "FlattenTool";
    private static final int KEY_PATH = 101;

    private FormEngine() {
    }

    /** True for the document events handled here. */
    static boolean handles(int what, String name) {
        return what == 1 && FLATTEN.equals(name);
    }

    /**
     * Carries out the event on the open document read from path; answers the document to keep
     * using, or null when the event failed.
     */
    static PDDocument handle(String name, Object event, PDDocument pd, String path) throws IOException {
        int type = (Integer) field(event, "mType");
        AppParams datas = (AppParams) field(event, "mDatas");
        String target = (String) datas.getValue(KEY_PATH);
        switch (type) {
        case 1:
            flatten(pd);
            return write(pd, target == null ? path : target, path);
        case 2:
            return write(pd, path, path);
        case 3:
            return target == null ? null : write(pd, target, path);
        default:
            return null;
        }
    }

    /** Form fields, then every other annotation's normal appearance, drawn into the page content. */
    static void flatten(PDDocument pd) throws IOException {
        PDAcroForm form = pd.getDocumentCatalog().getAcroForm(null);
        if (form != null) {
            form.refreshAppearances();
            form.flatten();
            pd.getDocumentCatalog().setAcroForm(null);
        }
        for (PDPage page : pd.getPages()) {
            List<PDAnnotation> annots = page.getAnnotations();
            if (annots.isEmpty())
                continue;
            List<PDAnnotation> drawn = new ArrayList<PDAnnotation>();
            for (PDAnnotation annot : annots) {
                if (annot.isHidden() || annot.isInvisible() || "Popup".equals(annot.getSubtype()))
                    continue;
                if (annot.getNormalAppearanceStream() == null)
                    annot.constructAppearances(pd);
                if (annot.getNormalAppearanceStream() != null && annot.getRectangle() != null)
                    drawn.add(annot);
            }
            try (PDPageContentStream cs = new PDPageContentStream(pd, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
                for (PDAnnotation annot : drawn)
                    draw(cs, annot);
            }
            page.setAnnotations(new ArrayList<PDAnnotation>());
        }
    }

    /** Draws the appearance as a form XObject fitted into the annotation rectangle (PDF 12.5.5). */
    private static void draw(PDPageContentStream cs, PDAnnotation annot) throws IOException {
        PDAppearanceStream ap = annot.getNormalAppearanceStream();
        PDRectangle rect = annot.getRectangle();
        PDRectangle bbox = ap.getBBox();
        if (bbox == null || bbox.getWidth() == 0 || bbox.getHeight() == 0)
            return;
        Rectangle2D box = bbox.transform(ap.getMatrix()).getBounds2D();
        float sx = (float) (rect.getWidth() / box.getWidth());
        float sy = (float) (rect.getHeight() / box.getHeight());
        Matrix fit = new Matrix(sx, 0, 0, sy, (float) (rect.getLowerLeftX() - box.getX() * sx),
                (float) (rect.getLowerLeftY() - box.getY() * sy));
        cs.saveGraphicsState();
        cs.transform(fit);
        cs.drawForm(new PDFormXObject(ap.getCOSObject()));
        cs.restoreGraphicsState();
    }

    /**
     * Writes the document to target. Over the open file, the document is read back from it (the
     * save rewrites the file the open document reads from).
     */
    private static PDDocument write(PDDocument pd, String target, String openPath) throws IOException {
        if (target == null)
            return null;
        File file = new File(target).getAbsoluteFile();
        File tmp = File.createTempFile("save", ".pdf", file.getParentFile());
        try {
            pd.save(tmp);
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            tmp.delete();
        }
        if (openPath != null && file.equals(new File(openPath).getAbsoluteFile())) {
            pd.close();
            return Loader.loadPDF(file);
        }
        return pd;
    }

    private static Object field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
    }
}
