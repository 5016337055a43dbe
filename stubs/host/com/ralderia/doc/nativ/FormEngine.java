package com.ralderia.doc.nativ;

import android.graphics.RectF;

import com.ralderia.app.common.AppParams;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.util.Matrix;

/**
 * Stands in for the native PDF engine's form side (with ShadowDN_Core, on Apache PDFBox): the
 * "FlattenTool" document events. Type 1 flattens (form fields and annotations become page
 * content) and saves; type 2 saves in place; type 3 saves to a path. The target path is data
 * slot 101 (null: the open file itself).
 *
 * <p>And the form filler's "Widget" events (the app's FF_Event types): 40 select, 41 deselect,
 * 42/45 touch down/move, 43 touch up (toggles a check box, picks a radio button), 44 reset (every
 * field to its /DV), 46 a typed character into a text field (8 backspace, 13 newline), 47/48
 * import/export FDF (path in the event's data slot 1), 49 clear the field, 50 set an undo item's
 * value (old or new). The edit session keeps each selected field's value; deselect and clear
 * answer in the item's data slot 0 whether it changed, with the value before in old-data slot 1
 * and after in data slot 1. Slots 8 and 10 get the rects (PDF space) and pages to repaint.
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
        int type = (Integer) ShadowDN_Core.get(event, "mType");
        AppParams datas = (AppParams) ShadowDN_Core.get(event, "mDatas");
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

    static final String WIDGET = "Widget";
    private static final int KEY_CHANGED = 0;
    private static final int KEY_VALUE = 1;
    private static final int KEY_RECTS = 8;
    private static final int KEY_PAGES = 10;
    private static final String FF_ANNOT = "com.ralderia.annot.formfiller.FF_Annot";

    /** Field value at select time, by widget NM (the edit session). */
    private static final Map<String, String> SELECTED = new HashMap<String, String>();

    /** True for the form filler's events. */
    static boolean handlesWidget(int what, String name) {
        return what == 2 && WIDGET.equals(name);
    }

    /** Carries out a form filler event; false when it failed. */
    static boolean widgetEvent(Object event, PDDocument pd) throws IOException {
        int type = (Integer) ShadowDN_Core.get(event, "mType");
        PDAcroForm form = pd.getDocumentCatalog().getAcroForm(null);
        if (form == null)
            return false;
        AppParams eventDatas = (AppParams) ShadowDN_Core.get(event, "mDatas");
        switch (type) {
        case 47: {
            try (FDFDocument fdf = Loader.loadFDF(new File((String) eventDatas.getValue(KEY_VALUE)))) {
                form.importFDF(fdf);
            }
            form.refreshAppearances();
            return true;
        }
        case 48: {
            File target = new File((String) eventDatas.getValue(KEY_VALUE));
            if (target.getParentFile() == null || !target.getParentFile().isDirectory())
                return false;
            try (FDFDocument fdf = form.exportFDF()) {
                fdf.save(target);
            }
            return true;
        }
        default:
            break;
        }
        Object item = ShadowDN_Core.get(event, "mUndoItem");
        if (item == null)
            return false;
        AppParams datas = (AppParams) ShadowDN_Core.get(item, "mDatas");
        AppParams oldDatas = (AppParams) ShadowDN_Core.get(item, "mOldDatas");
        datas.setValue(KEY_CHANGED, false);
        Map<COSDictionary, Integer> pages = widgetPages(pd);
        if (type == 44) {
            boolean changed = false;
            List<PDField> all = new ArrayList<PDField>();
            for (PDField f : form.getFieldTree()) {
                if (!(f instanceof PDTerminalField))
                    continue;
                String before = f.getValueAsString();
                reset(f);
                changed |= !before.equals(f.getValueAsString());
                all.add(f);
            }
            datas.setValue(KEY_CHANGED, changed);
            dirty(datas, all, pages);
            return true;
        }
        String nm = (String) ShadowDN_Core.get(item, "mNM");
        PDAnnotationWidget widget = widget(pd, (Integer) ShadowDN_Core.get(item, "mPageIndex"), nm);
        PDTerminalField f = widget == null ? null : fieldOf(form, widget);
        if (f == null)
            return false;
        String before = f.getValueAsString();
        switch (type) {
        case 40:
            SELECTED.put(nm, before);
            break;
        case 41: {
            String selected = SELECTED.remove(nm);
            if (selected != null && !selected.equals(before)) {
                datas.setValue(KEY_CHANGED, true);
                oldDatas.setValue(KEY_VALUE, selected);
                datas.setValue(KEY_VALUE, before);
            }
            break;
        }
        case 43:
            if (f instanceof PDCheckBox) {
                PDCheckBox box = (PDCheckBox) f;
                if (box.isChecked())
                    box.unCheck();
                else
                    box.check();
            } else if (f instanceof PDRadioButton) {
                String on = onState(widget);
                if (on != null)
                    ((PDRadioButton) f).setValue(on);
            }
            break;
        case 46:
            if (f instanceof PDTextField) {
                int code = Math.round(((android.graphics.PointF) ShadowDN_Core.get(item, "mPoint")).x);
                String text = before;
                if (code == 8)
                    text = text.isEmpty() ? text : text.substring(0, text.offsetByCodePoints(text.length(), -1));
                else if (code == 13)
                    text = ((PDTextField) f).isMultiline() ? text + "\n" : text;
                else
                    text = text + new String(Character.toChars(code));
                ((PDTextField) f).setValue(text);
            }
            break;
        case 49:
            clear(f);
            if (!before.equals(f.getValueAsString())) {
                datas.setValue(KEY_CHANGED, true);
                oldDatas.setValue(KEY_VALUE, before);
                datas.setValue(KEY_VALUE, f.getValueAsString());
            }
            break;
        case 50: {
            boolean old = (Boolean) ShadowDN_Core.get(event, "mUseOldValue");
            setValue(f, (String) (old ? oldDatas : datas).getValue(KEY_VALUE));
            break;
        }
        default:
            break;
        }
        dirty(datas, Collections.<PDField>singletonList(f), pages);
        return true;
    }

    /** True when the event changed field values in the document. */
    static boolean changesDocument(Object event) {
        int type = (Integer) ShadowDN_Core.get(event, "mType");
        return type == 43 || type == 44 || type == 46 || type == 47 || type == 49 || type == 50;
    }

    /** The page's widget of that NM, or null. */
    private static PDAnnotationWidget widget(PDDocument pd, int pageIndex, String nm) throws IOException {
        if (nm == null || pageIndex < 0 || pageIndex >= pd.getNumberOfPages())
            return null;
        for (PDAnnotation a : pd.getPage(pageIndex).getAnnotations())
            if (a instanceof PDAnnotationWidget && nm.equals(a.getAnnotationName()))
                return (PDAnnotationWidget) a;
        return null;
    }

    private static PDTerminalField fieldOf(PDAcroForm form, PDAnnotationWidget widget) {
        for (PDField f : form.getFieldTree()) {
            if (!(f instanceof PDTerminalField))
                continue;
            for (PDAnnotationWidget w : ((PDTerminalField) f).getWidgets())
                if (w.getCOSObject() == widget.getCOSObject())
                    return (PDTerminalField) f;
        }
        return null;
    }

    /** The page index of every widget of the document. */
    private static Map<COSDictionary, Integer> widgetPages(PDDocument pd) throws IOException {
        Map<COSDictionary, Integer> pages = new IdentityHashMap<COSDictionary, Integer>();
        for (int i = 0; i < pd.getNumberOfPages(); i++)
            for (PDAnnotation a : pd.getPage(i).getAnnotations())
                if (a instanceof PDAnnotationWidget)
                    pages.put(a.getCOSObject(), i);
        return pages;
    }

    /** The rects (PDF space, top the larger y) and pages of the fields' widgets. */
    private static void dirty(AppParams datas, List<PDField> fields, Map<COSDictionary, Integer> pages) {
        ArrayList<RectF> rects = new ArrayList<RectF>();
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        for (PDField f : fields) {
            for (PDAnnotationWidget w : ((PDTerminalField) f).getWidgets()) {
                PDRectangle r = w.getRectangle();
                Integer page = pages.get(w.getCOSObject());
                if (r == null || page == null)
                    continue;
                rects.add(new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY()));
                indexes.add(page);
            }
        }
        datas.setValue(KEY_RECTS, rects);
        datas.setValue(KEY_PAGES, indexes);
    }

    /** The widget's "on" appearance state name (any but Off), or null. */
    private static String onState(PDAnnotationWidget widget) {
        PDAppearanceDictionary ap = widget.getAppearance();
        if (ap == null || ap.getNormalAppearance() == null || !ap.getNormalAppearance().isSubDictionary())
            return null;
        for (COSName state : ap.getNormalAppearance().getSubDictionary().keySet())
            if (!COSName.Off.equals(state))
                return state.getName();
        return null;
    }

    /** The field's /DV (inherited through /Parent), or null. */
    private static COSBase defaultValue(PDField f) {
        for (COSDictionary d = f.getCOSObject(); d != null; d = d.getCOSDictionary(COSName.PARENT)) {
            COSBase dv = d.getDictionaryObject(COSName.DV);
            if (dv != null)
                return dv;
        }
        return null;
    }

    private static void reset(PDField f) throws IOException {
        COSBase dv = defaultValue(f);
        if (f instanceof PDButton && !(f instanceof PDCheckBox) && !(f instanceof PDRadioButton))
            return;
        if (dv instanceof COSName)
            setValue(f, ((COSName) dv).getName());
        else if (dv instanceof COSString)
            setValue(f, ((COSString) dv).getString());
        else if (dv instanceof COSArray && f instanceof PDChoice)
            ((PDChoice) f).setValue(((PDChoice) f).getDefaultValue());
        else
            clear(f);
    }

    private static void clear(PDField f) throws IOException {
        if (f instanceof PDCheckBox)
            ((PDCheckBox) f).unCheck();
        else if (f instanceof PDRadioButton)
            setValue(f, COSName.Off.getName());
        else if (f instanceof PDChoice)
            ((PDChoice) f).setValue(Collections.<String>emptyList());
        else if (f instanceof PDTextField)
            ((PDTextField) f).setValue("");
    }

    private static void setValue(PDField f, String value) throws IOException {
        if (value == null)
            return;
        if (f instanceof PDCheckBox && COSName.Off.getName().equals(value))
            ((PDCheckBox) f).unCheck();
        else if (f instanceof PDRadioButton && COSName.Off.getName().equals(value)) {
            f.getCOSObject().setItem(COSName.V, COSName.Off);
            for (PDAnnotationWidget w : ((PDRadioButton) f).getWidgets())
                w.setAppearanceState(COSName.Off.getName());
        } else
            f.setValue(value);
    }

    /**
     * The form filler's model of a widget annotation: its field's type (1 push button, 2 check
     * box, 3 radio button, 4 combo box, 5 list box, 6 text, 7 signature), read-only and visible
     * state, editable combo box, font size, item count and rotation; null when the form filler is
     * not built.
     */
    static Object widgetAnnot(Object page, PDAnnotation annot) {
        Object ff;
        try {
            Class<?> cls = Class.forName(FF_ANNOT, true, FormEngine.class.getClassLoader());
            java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructors()[0];
            c.setAccessible(true);
            ff = c.newInstance(page);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        COSDictionary dict = annot.getCOSObject();
        String ft = inherited(dict, COSName.FT) instanceof COSName ? ((COSName) inherited(dict, COSName.FT)).getName() : "";
        COSBase ffBase = inherited(dict, COSName.FF);
        int flags = ffBase instanceof org.apache.pdfbox.cos.COSNumber ? ((org.apache.pdfbox.cos.COSNumber) ffBase).intValue() : 0;
        int type = 0;
        if ("Btn".equals(ft))
            type = (flags & (1 << 16)) != 0 ? 1 : (flags & (1 << 15)) != 0 ? 3 : 2;
        else if ("Ch".equals(ft))
            type = (flags & (1 << 17)) != 0 ? 4 : 5;
        else if ("Tx".equals(ft))
            type = 6;
        else if ("Sig".equals(ft))
            type = 7;
        setField(ff, "mFieldType", type);
        setField(ff, "mReadOnly", (flags & 1) != 0);
        setField(ff, "mVisible", !annot.isHidden() && !annot.isInvisible());
        setField(ff, "mAllowCustomText", type == 4 && (flags & (1 << 18)) != 0);
        COSBase opt = inherited(dict, COSName.OPT);
        setField(ff, "mItemsCount", opt instanceof COSArray ? ((COSArray) opt).size() : 0);
        COSBase da = inherited(dict, COSName.DA);
        setField(ff, "mFontSize", da instanceof COSString ? fontSize(((COSString) da).getString()) : 0f);
        PDAnnotationWidget w = annot instanceof PDAnnotationWidget ? (PDAnnotationWidget) annot : null;
        setField(ff, "mRotate", w != null && w.getAppearanceCharacteristics() != null ? w.getAppearanceCharacteristics().getRotation() : 0);
        return ff;
    }

    private static COSBase inherited(COSDictionary dict, COSName key) {
        for (COSDictionary d = dict; d != null; d = d.getCOSDictionary(COSName.PARENT)) {
            COSBase v = d.getDictionaryObject(key);
            if (v != null)
                return v;
        }
        return null;
    }

    /** The size operand of the "Tf" operator in a default appearance string, else 0. */
    private static float fontSize(String da) {
        String[] tokens = da.trim().split("\\s+");
        for (int i = 1; i < tokens.length; i++) {
            if ("Tf".equals(tokens[i])) {
                try {
                    return Float.parseFloat(tokens[i - 1]);
                } catch (NumberFormatException e) {
                    return 0f;
                }
            }
        }
        return 0f;
    }

    private static void setField(Object target, String name, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
    }

}
