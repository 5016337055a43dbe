// Stand-in for the native PDF engine (JNI library FxPDFCore) that com.ralderia.doc.nativ.DN_Core
// binds to: a Robolectric shadow doing the engine's work with Apache PDFBox (see the class comment).
package com.ralderia.doc.nativ;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.IAppFileAccess;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_TextPage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDJavascriptNameTreeNode;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPolygon;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitHeightDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitRectangleDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native PDF engine (JNI library FxPDFCore) behind com.ralderia.doc.nativ.DN_Core:
 * a Robolectric shadow that does the engine's work on the host with Apache PDFBox. Documents are
 * kept in memory per DN_Core instance, keyed by the file id the Java side passes; coordinates
 * given to and taken from the Java side are PDF user space with y up.
 */
@Implements(className = "com.ralderia.doc.nativ.DN_Core")
public class ShadowDN_Core {
    /** Result codes of openDocument as read.OpenDocCallback reads them. */
    private static final int OK = 0;
    private static final int ERR_FILE = 1;
    private static final int ERR_FORMAT = 2;
    private static final int ERR_PARAM = 3;
    private static final int ERR_PASSWORD = 5;
    private static final int ERR_SECURITY_HANDLER = 100;
    private static final int ERR_SAVE = 120;

    /** Security types of slot 8 as the security modules test them. */
    private static final int SECURITY_NONE = 0;
    private static final int SECURITY_PASSWORD = 1;
    private static final int SECURITY_CERTIFICATE = 2;

    /** One open document. */
    private static final class OpenDoc {
        PDDocument pd;
        PDFRenderer renderer;
        String path;
        IDN_AppProvider provider;
        boolean modified;
        /** The user's permission bits when the file is RMS-protected (RmsEngine), else null. */
        Integer rms;
        /** The permission bits when the file is connected-PDF DRM protected (ConnectPdfEngine), else null. */
        Integer drm;
    }

    private final Map<String, OpenDoc> docs = new HashMap<String, OpenDoc>();
    private final ConnectPdfEngine connectPdf = new ConnectPdfEngine();
    /** The document events apply to (DM_Event names no file): the last opened or selected one. */
    private String currentKey;

    @Implementation
    protected static void __staticInitializer__() {
        // The native library is not loaded: this shadow does the work.
    }

    // ---------------------------------------------------------------- open, properties, close

    @Implementation
    protected int openDocument(int fileFormat, String password, String str2, String path,
            IAppFileAccess fileAccess, String openParam, String key, String openMode, String str7,
            String str8, String str9, IDN_AppProvider provider) {
        if (key == null)
            return ERR_PARAM;
        byte[] bytes;
        try {
            if (path != null && new File(path).isFile()) {
                bytes = Files.readAllBytes(new File(path).toPath());
            } else if (fileAccess != null && provider != null) {
                // The file access is asked first with the open password; a non-zero answer (5: a
                // password is needed or wrong) is the open's result.
                int schema = provider.ndkFileGetSchema(fileAccess, new AppResult(), password);
                if (schema != 0)
                    return schema;
                int size = provider.ndkFileGetSize(fileAccess);
                bytes = size > 0 ? provider.ndkFileReadBlock(fileAccess, 0, size) : null;
                if (bytes == null)
                    return ERR_FILE;
            } else {
                return ERR_FILE;
            }
        } catch (IOException e) {
            return ERR_FILE;
        }
        PDDocument pd;
        SecurityEngine.install();
        try {
            pd = Loader.loadPDF(bytes, password == null ? "" : password);
        } catch (InvalidPasswordException e) {
            return ERR_PASSWORD;
        } catch (IOException e) {
            String msg = String.valueOf(e.getMessage());
            if (msg.contains("security handler") || msg.contains("decryption material"))
                return ERR_SECURITY_HANDLER;
            return ERR_FORMAT;
        }
        if (pd.getNumberOfPages() <= 0) {
            closeQuietly(pd);
            return ERR_FORMAT;
        }
        Integer rms = null;
        if (RmsEngine.isProtected(pd)) {
            RmsEngine.Opened opened;
            try {
                opened = RmsEngine.open(pd);
            } catch (IOException e) {
                opened = null;
            }
            closeQuietly(pd);
            if (opened == null)
                return ERR_SECURITY_HANDLER;
            pd = opened.pd;
            rms = opened.permissions;
        }
        Integer drm = null;
        if (ConnectPdfEngine.drmDocId(pd) != null) {
            PDDocument plain;
            try {
                plain = ConnectPdfEngine.openDrm(pd);
            } catch (IOException e) {
                plain = null;
            }
            closeQuietly(pd);
            if (plain == null)
                return ERR_SECURITY_HANDLER;
            pd = plain;
            drm = 0xFFFFFFFC;
        }
        OpenDoc doc = new OpenDoc();
        doc.rms = rms;
        doc.drm = drm;
        doc.pd = pd;
        doc.renderer = new PDFRenderer(pd);
        doc.path = path;
        doc.provider = provider;
        OpenDoc old;
        synchronized (docs) {
            old = docs.put(key, doc);
            currentKey = key;
        }
        if (old != null)
            closeQuietly(old.pd);
        connectPdf.opened(key, pd, provider);
        return OK;
    }

    @Implementation
    protected int getDocumentProperties(String key, AppParams params) {
        OpenDoc doc = doc(key);
        if (doc == null)
            return ERR_PARAM;
        synchronized (doc) {
            PDDocument pd = doc.pd;
            boolean encrypted = pd.isEncrypted();
            int perms = encrypted ? pd.getEncryption().getPermissions() : 0xFFFFFFFC;
            boolean owner = !encrypted || pd.getCurrentAccessPermission().isOwnerPermission();
            int securityType = SECURITY_NONE;
            if (encrypted) {
                String filter = pd.getEncryption().getFilter();
                securityType = "Adobe.PubSec".equals(filter) ? SECURITY_CERTIFICATE : SECURITY_PASSWORD;
            }
            PDAcroForm form = pd.getDocumentCatalog().getAcroForm(null);
            ArrayList<PointF> sizes = new ArrayList<PointF>();
            for (PDPage page : pd.getPages())
                sizes.add(rotatedSize(page));
            ArrayList<byte[]> ids = new ArrayList<byte[]>();
            COSArray idArray = pd.getDocument().getDocumentID();
            if (idArray != null) {
                for (int i = 0; i < idArray.size(); i++) {
                    COSBase id = idArray.getObject(i);
                    if (id instanceof COSString)
                        ids.add(((COSString) id).getBytes());
                }
            }
            params.setValue(1, pd.getNumberOfPages());
            params.setValue(2, perms);
            params.setValue(3, perms);
            params.setValue(4, owner);
            params.setValue(5, form != null && !form.getFields().isEmpty() ? 1 : 0);
            params.setValue(6, sizes);
            // Standard and certificate security are the engine's own: no handler of the app.
            params.setValue(7, null);
            params.setValue(8, securityType);
            if (doc.drm != null) {
                params.setValue(2, doc.drm);
                params.setValue(3, doc.drm);
                params.setValue(7, ConnectPdfEngine.DRM);
                params.setValue(8, ConnectPdfEngine.SECURITY_DRM);
            }
            if (doc.rms != null) {
                params.setValue(2, doc.rms);
                params.setValue(3, doc.rms);
                params.setValue(4, (doc.rms & 1) != 0);
                params.setValue(7, RmsEngine.NAME);
                params.setValue(8, RmsEngine.SECURITY_RMS);
            }
            params.setValue(9, 0);
            params.setValue(10, form != null && form.hasXFA() ? 1 : 0);
            params.setValue(11, ids);
            params.setValue(12, null);
        }
        return OK;
    }

    /**
     * Title, author, creation and modification dates as PDF date strings, and 1 when the document
     * has unsaved changes (else 0).
     */
    @Implementation
    protected int getDocumentInfo(String key, ArrayList<String> fields) {
        OpenDoc doc = doc(key);
        if (doc == null)
            return ERR_PARAM;
        synchronized (doc) {
            PDDocumentInformation info = doc.pd.getDocumentInformation();
            COSDictionary dict = info.getCOSObject();
            fields.add(nonNull(info.getTitle()));
            fields.add(nonNull(info.getAuthor()));
            fields.add(nonNull(dict.getString(COSName.CREATION_DATE)));
            fields.add(nonNull(dict.getString(COSName.MOD_DATE)));
            fields.add(doc.modified ? "1" : "0");
        }
        return OK;
    }

    @Implementation
    protected int saveDocument(String key, String path, boolean incremental) {
        OpenDoc doc = doc(key);
        if (doc == null)
            return ERR_PARAM;
        if (path == null)
            path = doc.path;
        if (path == null)
            return ERR_SAVE;
        synchronized (doc) {
            if (doc.drm != null) {
                try {
                    return ConnectPdfEngine.saveDrm(doc.pd, path) ? OK : ERR_SAVE;
                } catch (IOException e) {
                    return ERR_SAVE;
                }
            }
            if (doc.rms != null) {
                try {
                    return RmsEngine.save(doc.pd, path) ? OK : ERR_SAVE;
                } catch (IOException e) {
                    return ERR_SAVE;
                }
            }
            File target = new File(path);
            File tmp = null;
            try {
                File dir = target.getAbsoluteFile().getParentFile();
                tmp = File.createTempFile("save", ".pdf", dir);
                doc.pd.save(tmp);
                Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                doc.modified = false;
                return OK;
            } catch (IOException e) {
                if (tmp != null)
                    tmp.delete();
                return ERR_SAVE;
            }
        }
    }

    @Implementation
    protected int closeDocument(String key) {
        OpenDoc doc;
        synchronized (docs) {
            doc = docs.remove(key);
            if (key != null && key.equals(currentKey))
                currentKey = null;
        }
        if (doc != null) {
            synchronized (doc) {
                closeQuietly(doc.pd);
            }
        }
        return OK;
    }

    @Implementation
    protected void removeAllCaches(String key) {
    }

    @Implementation
    protected void removeDirtyCaches(String key, int pageIndex, RectF rect) {
    }

    @Implementation
    protected void removeNotNeededCaches(String key, int pageIndex) {
    }

    @Implementation
    protected int setCurrentAnnot(String key, int pageIndex, int annotIndex) {
        synchronized (docs) {
            if (docs.containsKey(key))
                currentKey = key;
        }
        return OK;
    }

    /** Slot 1: the document-level JavaScript of that name, or null. */
    @Implementation
    protected int getJsScript(String key, String name, AppParams params) {
        OpenDoc doc = doc(key);
        if (doc == null)
            return ERR_PARAM;
        String script = null;
        synchronized (doc) {
            try {
                PDDocumentNameDictionary names = doc.pd.getDocumentCatalog().getNames();
                PDJavascriptNameTreeNode js = names == null ? null : names.getJavaScript();
                PDActionJavaScript action = js == null || name == null ? null : js.getValue(name);
                if (action != null)
                    script = action.getAction();
            } catch (IOException e) {
                script = null;
            }
        }
        params.setValue(1, script);
        return OK;
    }

    // ---------------------------------------------------------------- page geometry and drawing

    /**
     * Size after /Rotate, offset = lower-left corner of the crop box, and the matrix from user
     * space to the rotated page with (0,0) at its bottom-left.
     */
    @Implementation
    protected int getPageSize(String key, int index, PointF size, PointF offset, Matrix matrix) {
        OpenDoc doc = doc(key);
        if (doc == null || index < 0 || index >= doc.pd.getNumberOfPages())
            return ERR_PARAM;
        synchronized (doc) {
            PDPage page = doc.pd.getPage(index);
            PDRectangle crop = page.getCropBox();
            size.set(rotatedSize(page));
            offset.set(crop.getLowerLeftX(), crop.getLowerLeftY());
            matrix.set(userToPage(page));
        }
        return OK;
    }

    /** Reflow pages are laid out by the Java side: the page's own size and matrix. */
    @Implementation
    protected int getReflowPageSize(String key, int index, int width, int height, PointF size,
            PointF offset, Matrix matrix) {
        return getPageSize(key, index, size, offset, matrix);
    }

    /**
     * Draws the part area of the page scaled to fullSize pixels into the top-left of the bitmap;
     * a non-zero colour mode (night) inverts the colours.
     */
    @Implementation
    protected int drawPage(String key, int index, Bitmap bitmap, Rect area, Point fullSize,
            int mode, int drawFor, int colorMode) {
        OpenDoc doc = doc(key);
        if (doc == null || bitmap == null || index < 0 || index >= doc.pd.getNumberOfPages())
            return ERR_PARAM;
        int w = Math.min(area.width(), bitmap.getWidth());
        int h = Math.min(area.height(), bitmap.getHeight());
        if (w <= 0 || h <= 0 || fullSize.x <= 0 || fullSize.y <= 0)
            return ERR_PARAM;
        int[] pixels;
        synchronized (doc) {
            PointF pageSize = rotatedSize(doc.pd.getPage(index));
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            try {
                // renderPageToGraphics clears the page with the background colour.
                g.setBackground(Color.WHITE);
                g.clearRect(0, 0, w, h);
                g.translate(-area.left, -area.top);
                doc.renderer.renderPageToGraphics(index, g, fullSize.x / pageSize.x,
                        fullSize.y / pageSize.y);
            } catch (IOException e) {
                return ERR_FORMAT;
            } finally {
                g.dispose();
            }
            pixels = image.getRGB(0, 0, w, h, null, 0, w);
        }
        if (colorMode != 0) {
            for (int i = 0; i < pixels.length; i++)
                pixels[i] = (pixels[i] & 0xFF000000) | (~pixels[i] & 0x00FFFFFF);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return OK;
    }

    /** Reflow drawing shows the page image scaled into the given area. */
    @Implementation
    protected int drawReflowPage(String key, int index, int start, int end, Bitmap bitmap,
            Rect area, Point fullSize, int mode, int colorMode) {
        return drawPage(key, index, bitmap, area, fullSize, mode, 0, colorMode);
    }

    // ---------------------------------------------------------------- text, search, outline

    @Implementation
    protected int getContentText(String key, int index, StringBuffer text) {
        OpenDoc doc = doc(key);
        if (doc == null || index < 0 || index >= doc.pd.getNumberOfPages())
            return ERR_PARAM;
        synchronized (doc) {
            try {
                StringWriter out = new StringWriter();
                strip(doc.pd, index, new PDFTextStripper(), out);
                text.append(out);
            } catch (IOException e) {
                return ERR_FORMAT;
            }
        }
        return OK;
    }

    /**
     * One result per case-insensitive hit: the hit's boxes merged per line (page space, top the
     * larger y) and the text around it.
     */
    @Implementation
    protected int searchPage(String key, int index, String keyword,
            ArrayList<Object> results) {
        OpenDoc doc = doc(key);
        if (doc == null || index < 0 || index >= doc.pd.getNumberOfPages())
            return ERR_PARAM;
        if (keyword == null || keyword.isEmpty())
            return OK;
        List<DM_TextPage.CharInfo> chars;
        synchronized (doc) {
            try {
                chars = pageChars(doc.pd, index);
            } catch (IOException e) {
                return ERR_FORMAT;
            }
        }
        StringBuilder sb = new StringBuilder(chars.size());
        for (DM_TextPage.CharInfo c : chars)
            sb.append((char) c.mUnicode);
        String text = sb.toString();
        int n = keyword.length();
        for (int i = 0; i + n <= text.length(); ) {
            if (!text.regionMatches(true, i, keyword, 0, n)) {
                i++;
                continue;
            }
            ArrayList<RectF> rects = new ArrayList<RectF>();
            DM_RectF line = null;
            for (int k = i; k < i + n; k++) {
                DM_RectF box = chars.get(k).mCharBox;
                if (box.left >= box.right)
                    continue;
                if (line != null && (box.bottom >= line.top || box.top <= line.bottom
                        || box.left < line.left - 1)) {
                    rects.add(line.toRectF());
                    line = null;
                }
                if (line == null)
                    line = new DM_RectF(box);
                else
                    line.union(box);
            }
            if (line != null)
                rects.add(line.toRectF());
            int from = Math.max(0, i - 20);
            int to = Math.min(text.length(), i + n + 40);
            Object result = make(SEARCH_RESULT);
            set(result, "mPageIndex", index);
            set(result, "mRects", rects);
            set(result, "mSentence", text.substring(from, to).replace('\n', ' ').replace('\r', ' ').trim());
            results.add(result);
            i += n;
        }
        return OK;
    }

    /** Fills the given item as the root: its children are the outline's top items, recursively. */
    @Implementation
    protected int getOutlineInfo(String key, @ClassName(OUTLINE_ITEM) Object root) {
        OpenDoc doc = doc(key);
        if (doc == null)
            return ERR_PARAM;
        synchronized (doc) {
            children(root).clear();
            PDOutlineNode outline = doc.pd.getDocumentCatalog().getDocumentOutline();
            if (outline != null)
                addOutlineChildren(doc.pd, outline, root, 0);
        }
        return OK;
    }

    private void addOutlineChildren(PDDocument pd, PDOutlineNode node,
            Object parent, int depth) {
        if (depth > 64)
            return;
        for (PDOutlineItem child : node.children()) {
            Object item = make(OUTLINE_ITEM);
            set(item, "mTitle", nonNull(child.getTitle()));
            int pageIndex = -1;
            float x = 0, y = 0;
            try {
                PDDestination dest = child.getDestination();
                if (dest == null) {
                    PDAction action = child.getAction();
                    if (action instanceof PDActionGoTo)
                        dest = ((PDActionGoTo) action).getDestination();
                }
                if (dest instanceof PDNamedDestination)
                    dest = pd.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
                if (dest instanceof PDPageDestination) {
                    PDPageDestination pageDest = (PDPageDestination) dest;
                    int page = pageDest.retrievePageNumber();
                    pageIndex = page;
                    if (page >= 0) {
                        PDRectangle crop = pd.getPage(page).getCropBox();
                        x = crop.getLowerLeftX();
                        y = crop.getUpperRightY();
                    }
                    if (dest instanceof PDPageXYZDestination) {
                        PDPageXYZDestination xyz = (PDPageXYZDestination) dest;
                        if (xyz.getLeft() != -1)
                            x = xyz.getLeft();
                        if (xyz.getTop() != -1)
                            y = xyz.getTop();
                    } else if (dest instanceof PDPageFitWidthDestination) {
                        int top = ((PDPageFitWidthDestination) dest).getTop();
                        if (top != -1)
                            y = top;
                    } else if (dest instanceof PDPageFitHeightDestination) {
                        int left = ((PDPageFitHeightDestination) dest).getLeft();
                        if (left != -1)
                            x = left;
                    } else if (dest instanceof PDPageFitRectangleDestination) {
                        x = ((PDPageFitRectangleDestination) dest).getLeft();
                        y = ((PDPageFitRectangleDestination) dest).getTop();
                    }
                }
            } catch (IOException e) {
                pageIndex = -1;
            }
            set(item, "mPageIndex", pageIndex);
            set(item, "mX", x);
            set(item, "mY", y);
            children(parent).add(item);
            addOutlineChildren(pd, child, item, depth + 1);
        }
    }

    // ---------------------------------------------------------------- page content

    /** Fills the page's text characters and its annotations (all but pop-ups). */
    @Implementation
    protected int loadPage(String key, int index, @ClassName(DM_PAGE) Object page) {
        OpenDoc doc = doc(key);
        if (doc == null || index < 0 || index >= doc.pd.getNumberOfPages())
            return ERR_PARAM;
        connectPdf.pageLoaded(key);
        synchronized (doc) {
            DM_TextPage textPage = (DM_TextPage) call(page, "getTextPage");
            call(textPage, "ndkClearInfo");
            try {
                for (DM_TextPage.CharInfo c : pageChars(doc.pd, index))
                    call(textPage, "ndkAddChar", c);
                for (PDAnnotation annot : doc.pd.getPage(index).getAnnotations()) {
                    if ("Popup".equals(annot.getSubtype()))
                        continue;
                    call(page, "ndkAddAnnot", readAnnot(page, annot));
                }
            } catch (IOException e) {
                call(page, "ndkSetDamaged", true);
            }
        }
        return OK;
    }

    /**
     * Annotation add (101), delete (102) and modify (103) located by page and NM, for every
     * family through the general fields of the undo item (plus the ink list in data slot 9, line
     * ends in slots 1/2 and polygon vertices in slot 1); other events answer 0 without action.
     */
    @Implementation
    protected int handleJniEvent(int what, String name, @ClassName(DM_EVENT) Object event) {
        if (ConnectPdfEngine.handles(what, name)) {
            OpenDoc cd = doc(currentKey);
            if (cd == null)
                return ERR_PARAM;
            synchronized (cd) {
                return connectPdf.update(currentKey, cd.pd, cd.provider);
            }
        }
        if (ConnectPdfEngine.handlesDrm(what, name)) {
            OpenDoc dd = doc(currentKey);
            if (dd == null)
                return ERR_PARAM;
            synchronized (dd) {
                try {
                    Integer permissions = ConnectPdfEngine.handleDrm(event, dd.pd, dd.path, dd.drm);
                    if (permissions == null)
                        return ERR_SAVE;
                    dd.drm = permissions == -1 ? null : permissions;
                    dd.modified = false;
                } catch (IOException e) {
                    return ERR_SAVE;
                }
            }
            return OK;
        }
        if (RmsEngine.handles(what, name)) {
            OpenDoc rd = doc(currentKey);
            if (rd == null)
                return ERR_PARAM;
            synchronized (rd) {
                try {
                    Integer permissions = RmsEngine.handle(event, rd.pd, rd.path);
                    if (permissions == null)
                        return ERR_SAVE;
                    rd.rms = permissions < 0 ? null : permissions;
                    rd.path = RmsEngine.output(event, rd.path);
                    rd.modified = false;
                } catch (IOException e) {
                    return ERR_SAVE;
                }
            }
            return OK;
        }
        if (SecurityEngine.handles(what, name)) {
            OpenDoc sd = doc(currentKey);
            if (sd == null)
                return ERR_PARAM;
            synchronized (sd) {
                try {
                    PDDocument pd = SecurityEngine.handle(name, event, sd.pd, sd.path);
                    if (pd == null)
                        return ERR_FORMAT;
                    if (pd != sd.pd) {
                        sd.pd = pd;
                        sd.renderer = new PDFRenderer(pd);
                        sd.modified = false;
                    }
                } catch (IOException e) {
                    return ERR_SAVE;
                }
            }
            return OK;
        }
        if (FormEngine.handles(what, name)) {
            OpenDoc fd = doc(currentKey);
            if (fd == null)
                return ERR_PARAM;
            synchronized (fd) {
                try {
                    PDDocument pd = FormEngine.handle(name, event, fd.pd, fd.path);
                    if (pd == null)
                        return ERR_SAVE;
                    if (pd != fd.pd) {
                        fd.pd = pd;
                        fd.renderer = new PDFRenderer(pd);
                    }
                    fd.modified = false;
                } catch (IOException e) {
                    return ERR_SAVE;
                }
            }
            return OK;
        }
        if (FormEngine.handlesWidget(what, name) && event != null) {
            OpenDoc wd = doc(currentKey);
            if (wd == null)
                return ERR_PARAM;
            synchronized (wd) {
                try {
                    if (!FormEngine.widgetEvent(event, wd.pd))
                        return ERR_PARAM;
                } catch (IOException | IllegalArgumentException e) {
                    return ERR_FORMAT;
                }
                wd.modified |= FormEngine.changesDocument(event);
            }
            return OK;
        }
        if (SignatureEngine.handles(what, name)) {
            OpenDoc gd = doc(currentKey);
            if (gd == null)
                return ERR_PARAM;
            synchronized (gd) {
                try {
                    if (!SignatureEngine.stamp(event, gd.pd))
                        return ERR_PARAM;
                } catch (IOException e) {
                    return ERR_FORMAT;
                }
                gd.modified = true;
            }
            return OK;
        }
        if (ReviewEngine.handles(what, name) && event != null) {
            OpenDoc vd = doc(currentKey);
            if (vd == null)
                return ERR_PARAM;
            synchronized (vd) {
                return ReviewEngine.handle(what, event, vd.pd) ? OK : ERR_PARAM;
            }
        }
        if (what == 2 && "Link".equals(name) && event != null)
            return linkEvent(event);
        if (event == null || !(Boolean) call(event, "isModifyDocument"))
            return OK;
        OpenDoc doc = doc(currentKey);
        if (doc == null)
            return ERR_PARAM;
        int index = (Integer) get(event, "mPageIndex");
        if (index < 0 || index >= doc.pd.getNumberOfPages())
            return ERR_PARAM;
        Object item = get(event, "mUndoItem");
        boolean useOld = (Boolean) get(event, "mUseOldValue");
        String nm = (String) get(event, "mNM");
        if (nm == null && item != null)
            nm = (String) get(item, "mNM");
        synchronized (doc) {
            try {
                PDPage page = doc.pd.getPage(index);
                List<PDAnnotation> annots = page.getAnnotations();
                PDAnnotation found = null;
                for (PDAnnotation a : annots) {
                    if (nm != null && nm.equals(a.getAnnotationName()))
                        found = a;
                }
                int eventType = (Integer) get(event, "mType");
                // The insert-text family sends its add as type 1.
                if ("InsertText".equals(name) && eventType == 1)
                    eventType = 101;
                switch (eventType) {
                case 101: {
                    if (item == null)
                        return ERR_PARAM;
                    if (found != null)
                        annots.remove(found);
                    String type = get(item, "mType") != null ? (String) get(item, "mType") : name;
                    PDAnnotation annot = newAnnot(type);
                    annot.setAnnotationName(nm);
                    annot.setPage(page);
                    writeAnnot(doc, annot, item, useOld);
                    annots.add(annot);
                    page.setAnnotations(annots);
                    break;
                }
                case 102:
                    if (found == null)
                        return ERR_PARAM;
                    annots.remove(found);
                    if (found instanceof PDAnnotationMarkup
                            && ((PDAnnotationMarkup) found).getPopup() != null)
                        annots.remove(((PDAnnotationMarkup) found).getPopup());
                    page.setAnnotations(annots);
                    break;
                case 103:
                    if (found == null || item == null)
                        return ERR_PARAM;
                    writeAnnot(doc, found, item, useOld);
                    break;
                default:
                    return OK;
                }
            } catch (IOException e) {
                return ERR_FORMAT;
            }
            doc.modified = true;
        }
        return OK;
    }

    // ---------------------------------------------------------------- annotations

    /** Link highlighting as last set by a link event 202 (the pages draw no highlight here). */
    private boolean highlightLinks;

    /**
     * Link event 201: the link mNM of page mPageIndex answers in mTag 1 with mDestPage/X/Y for a
     * destination in this document, 2 with mDestUri for a URI, 3 for a mailto: URI, 0 for none.
     * 202: mTag 1/0 switches link highlighting.
     */
    private int linkEvent(Object event) {
        int type = (Integer) get(event, "mType");
        if (type == 202) {
            highlightLinks = (Integer) get(event, "mTag") != 0;
            return OK;
        }
        if (type != 201)
            return OK;
        OpenDoc doc = doc(currentKey);
        int index = (Integer) get(event, "mPageIndex");
        if (doc == null || index < 0 || index >= doc.pd.getNumberOfPages())
            return ERR_PARAM;
        String nm = (String) get(event, "mNM");
        set(event, "mTag", 0);
        synchronized (doc) {
            try {
                for (PDAnnotation a : doc.pd.getPage(index).getAnnotations()) {
                    if (!(a instanceof PDAnnotationLink) || nm == null || !nm.equals(a.getAnnotationName()))
                        continue;
                    PDAnnotationLink link = (PDAnnotationLink) a;
                    PDAction action = link.getAction();
                    PDDestination dest = link.getDestination();
                    if (action instanceof PDActionGoTo)
                        dest = ((PDActionGoTo) action).getDestination();
                    if (action instanceof PDActionURI) {
                        String uri = ((PDActionURI) action).getURI();
                        set(event, "mDestUri", uri);
                        set(event, "mTag", uri != null && uri.toLowerCase().startsWith("mailto:") ? 3 : 2);
                        return OK;
                    }
                    if (dest instanceof PDNamedDestination)
                        dest = doc.pd.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
                    if (dest instanceof PDPageDestination) {
                        PDPageDestination pd = (PDPageDestination) dest;
                        int page = pd.retrievePageNumber();
                        if (page < 0)
                            return OK;
                        PDRectangle box = doc.pd.getPage(page).getCropBox();
                        float x = box.getLowerLeftX(), y = box.getUpperRightY();
                        if (pd instanceof PDPageXYZDestination) {
                            PDPageXYZDestination xyz = (PDPageXYZDestination) pd;
                            if (xyz.getLeft() >= 0)
                                x = xyz.getLeft();
                            if (xyz.getTop() >= 0)
                                y = xyz.getTop();
                        }
                        set(event, "mDestPage", page);
                        set(event, "mDestX", x);
                        set(event, "mDestY", y);
                        set(event, "mTag", 1);
                    }
                    return OK;
                }
            } catch (IOException e) {
                return ERR_FORMAT;
            }
        }
        return OK;
    }

    private static PDAnnotation newAnnot(String type) throws IOException {
        String subtype = type == null ? "Square" : type;
        String intent = null;
        if (subtype.startsWith("FreeText")) {
            intent = subtype.length() > "FreeText".length() ? subtype : null;
            subtype = "FreeText";
        } else if ("InsertText".equals(subtype)) {
            subtype = "Caret";
        }
        COSDictionary dict = new COSDictionary();
        dict.setItem(COSName.TYPE, COSName.ANNOT);
        dict.setName(COSName.SUBTYPE, subtype);
        if (intent != null)
            dict.setName(COSName.IT, intent);
        return PDAnnotation.createAnnotation(dict);
    }

    private static Object readAnnot(Object page, PDAnnotation annot) {
        COSDictionary dict = annot.getCOSObject();
        String type = annot.getSubtype();
        String intent = dict.getNameAsString(COSName.IT);
        if ("FreeText".equals(type) && intent != null && intent.startsWith("FreeText"))
            type = intent;
        else if ("Caret".equals(type))
            type = "InsertText";
        if (annot.getAnnotationName() == null)
            annot.setAnnotationName(java.util.UUID.randomUUID().toString());
        PDRectangle r = annot.getRectangle();
        DM_RectF rect = r == null ? new DM_RectF()
                : new DM_RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
        int color = 0;
        PDColor c = annot.getColor();
        if (c != null) {
            try {
                int rgb = c.toRGB();
                color = ((rgb >> 16) & 0xFF) | (rgb & 0xFF00) | ((rgb & 0xFF) << 16);
            } catch (IOException | UnsupportedOperationException e) {
                color = 0;
            }
        }
        float opacity = dict.getFloat(COSName.CA, 1f);
        color |= Math.round(Math.max(0f, Math.min(1f, opacity)) * 255) << 24;
        if ("FreeText".equals(annot.getSubtype()))
            color = (color & 0xFF000000) | freeTextColor(dict);
        float width = 1f;
        String borderStyle = null;
        ArrayList<Float> dashes = null;
        COSDictionary bs = dict.getCOSDictionary(COSName.BS);
        if (bs != null) {
            PDBorderStyleDictionary style = new PDBorderStyleDictionary(bs);
            width = style.getWidth();
            borderStyle = style.getStyle();
            COSArray d = bs.getCOSArray(COSName.D);
            if (d != null) {
                dashes = new ArrayList<Float>();
                for (float f : d.toFloatArray())
                    dashes.add(f);
            }
        }
        String author = null, subject = null, creation = null, replyTo = null, replyType = null;
        if (annot instanceof PDAnnotationMarkup) {
            PDAnnotationMarkup m = (PDAnnotationMarkup) annot;
            author = m.getTitlePopup();
            subject = m.getSubject();
            creation = dict.getString(COSName.CREATION_DATE);
            COSDictionary irt = dict.getCOSDictionary(COSName.IRT);
            if (irt != null)
                replyTo = irt.getString(COSName.NM);
            replyType = dict.getNameAsString(COSName.RT);
        }
        Object dm = typedAnnot(page, type, rect, color, annot);
        call(dm, "ndkSetGeneralInfo", type, rect, color, width, annot.getAnnotationFlags(), subject,
                annot.getAnnotationName(), author, creation, annot.getModifiedDate(),
                annot.getContents(), intent, borderStyle, dashes, replyTo, replyType);
        AppParams datas = (AppParams) get(dm, "mDatas");
        if (annot instanceof PDAnnotationInk) {
            ArrayList<ArrayList<PointF>> ink = new ArrayList<ArrayList<PointF>>();
            for (float[] path : ((PDAnnotationInk) annot).getInkList()) {
                ArrayList<PointF> points = new ArrayList<PointF>();
                for (int i = 0; i + 1 < path.length; i += 2)
                    points.add(new PointF(path[i], path[i + 1]));
                ink.add(points);
            }
            datas.setValue(9, ink);
        } else if (annot instanceof PDAnnotationLine) {
            float[] l = ((PDAnnotationLine) annot).getLine();
            if (l != null && l.length == 4) {
                datas.setValue(1, new PointF(l[0], l[1]));
                datas.setValue(2, new PointF(l[2], l[3]));
            }
            datas.setValue(3, ((PDAnnotationLine) annot).getStartPointEndingStyle());
            datas.setValue(4, ((PDAnnotationLine) annot).getEndPointEndingStyle());
            datas.setValue(5, ((PDAnnotationLine) annot).hasCaption());
        } else if (annot instanceof PDAnnotationPolygon) {
            float[] v = ((PDAnnotationPolygon) annot).getVertices();
            if (v != null) {
                ArrayList<PointF> points = new ArrayList<PointF>();
                for (int i = 0; i + 1 < v.length; i += 2)
                    points.add(new PointF(v[i], v[i + 1]));
                datas.setValue(1, points);
            }
        } else if (annot instanceof PDAnnotationTextMarkup) {
            float[] q = ((PDAnnotationTextMarkup) annot).getQuadPoints();
            if (q != null) {
                ArrayList<PointF> points = new ArrayList<PointF>();
                for (int i = 0; i + 1 < q.length; i += 2)
                    points.add(new PointF(q[i], q[i + 1]));
                datas.setValue(1, points);
                setMarkupLines(dm, q);
            }
        }
        return dm;
    }

    /** Model classes by subtype, as the handlers cast them (the generic DM_Annot for the rest). */
    private static final Map<String, String> TYPED = new HashMap<String, String>();
    static {
        TYPED.put("Text", "com.ralderia.annot.text.TA_Annot");
        TYPED.put("Highlight", "com.ralderia.annot.textmarkup.highlight.HLT_Annot");
        TYPED.put("StrikeOut", "com.ralderia.annot.textmarkup.strikeout.STO_Annot");
        TYPED.put("Underline", "com.ralderia.annot.textmarkup.underline.UNL_Annot");
        TYPED.put("Squiggly", "com.ralderia.annot.textmarkup.squiggly.SQG_Annot");
        TYPED.put("Ink", "com.ralderia.annot.ink.IA_Annot");
        TYPED.put("Line", "com.ralderia.annot.line.LINE_Annot");
        TYPED.put("Polygon", "com.ralderia.annot.polygon.PLG_Annot");
        TYPED.put("Circle", "com.ralderia.annot.circle.CIR_CIRAnnot");
        TYPED.put("Square", "com.ralderia.annot.circle.CIR_SQAnnot");
    }

    /** Icon names of the Text annotation in the order of its icon numbers 1..7. */
    private static final String[] ICONS = { "Comment", "Key", "Note", "Help", "NewParagraph", "Paragraph", "Insert" };

    private static Object typedAnnot(Object page, String type, DM_RectF rect, int color, PDAnnotation annot) {
        if ("Widget".equals(type)) {
            Object widget = FormEngine.widgetAnnot(page, annot);
            if (widget != null)
                return widget;
        }
        if (type.startsWith("FreeText") && annot instanceof PDAnnotationFreeText) {
            Object ft = freeTextAnnot(page, type, rect, color, (PDAnnotationFreeText) annot);
            if (ft != null)
                return ft;
        }
        String cls = TYPED.get(type);
        if (cls != null) {
            try {
                Class.forName(cls, false, ShadowDN_Core.class.getClassLoader());
                if ("Text".equals(type)) {
                    String name = annot.getCOSObject().getNameAsString(COSName.NAME);
                    int icon = 3;
                    for (int i = 0; i < ICONS.length; i++)
                        if (ICONS[i].equals(name))
                            icon = i + 1;
                    return make(cls, page, type, rect, color, icon);
                }
                if ("Ink".equals(type))
                    return make(cls, page, 0); // ink type 0: drawn from the ink list
                if ("Line".equals(type) || "Polygon".equals(type) || "Circle".equals(type) || "Square".equals(type))
                    return make(cls, page);
                return make(cls, page, type, rect, color);
            } catch (ClassNotFoundException e) {
                // that family is not built: the generic model class
            }
        }
        return make(DM_ANNOT, page, type);
    }

    /**
     * One rect per quad (top the larger y) and the quads in the family's own corner classes:
     * strikeout and squiggly in PDF order, underline as top-left, top-right, bottom-right, bottom-left.
     */
    private static void setMarkupLines(Object dm, float[] q) {
        String family = dm.getClass().getSimpleName();
        if (!family.endsWith("_Annot") || "DM_Annot".equals(family))
            return;
        ArrayList<RectF> rects = new ArrayList<RectF>();
        ArrayList<Object> quads = new ArrayList<Object>();
        String pkg = dm.getClass().getPackage().getName();
        for (int i = 0; i + 7 < q.length; i += 8) {
            float[] xs = { q[i], q[i + 2], q[i + 4], q[i + 6] }, ys = { q[i + 1], q[i + 3], q[i + 5], q[i + 7] };
            rects.add(new RectF(min(xs), max(ys), max(xs), min(ys)));
            PointF p1 = new PointF(q[i], q[i + 1]), p2 = new PointF(q[i + 2], q[i + 3]);
            PointF p3 = new PointF(q[i + 4], q[i + 5]), p4 = new PointF(q[i + 6], q[i + 7]);
            if (family.startsWith("STO")) {
                call(dm, "addQuadPoints", p1, p2, p3, p4);
            } else if (family.startsWith("UNL")) {
                Object quad = make(pkg + ".QuadPoints");
                set(quad, "topLeft", p1);
                set(quad, "topRight", p2);
                set(quad, "bottomRight", p4);
                set(quad, "bottomLeft", p3);
                quads.add(quad);
            } else if (family.startsWith("SQG")) {
                Object quad = make(pkg + ".QuadPoint");
                set(quad, "pointA", p1);
                set(quad, "pointB", p2);
                set(quad, "pointC", p3);
                set(quad, "pointD", p4);
                quads.add(quad);
            }
        }
        call(dm, "setRectFs", rects);
        if (!quads.isEmpty())
            call(dm, "setQuadPoints", quads);
    }

    /**
     * Quad points from the undo item: its quads (mQuadPoints, in the family's corner class) or
     * else its per-line rects (mRectFs / mRectFList), in PDF order; null when it has neither.
     */
    private static float[] itemQuads(Object item) {
        List<?> quads = list(item, "mQuadPoints");
        ArrayList<Float> out = new ArrayList<Float>();
        if (quads != null && !quads.isEmpty()) {
            for (Object quad : quads) {
                String[] names = has(quad, "topLeft") ? new String[] { "topLeft", "topRight", "bottomLeft", "bottomRight" }
                        : has(quad, "pointA") ? new String[] { "pointA", "pointB", "pointC", "pointD" }
                        : new String[] { "point1", "point2", "point3", "point4" };
                for (String n : names) {
                    PointF p = (PointF) get(quad, n);
                    out.add(p.x);
                    out.add(p.y);
                }
            }
        } else {
            List<?> rects = list(item, "mRectFs");
            if (rects == null)
                rects = list(item, "mRectFList");
            if (rects == null || rects.isEmpty())
                return null;
            for (Object o : rects) {
                DM_RectF r = o instanceof RectF ? new DM_RectF((RectF) o) : new DM_RectF((DM_RectF) o);
                r.sort();
                float[] v = { r.left, r.top, r.right, r.top, r.left, r.bottom, r.right, r.bottom };
                for (float f : v)
                    out.add(f);
            }
        }
        float[] q = new float[out.size()];
        for (int i = 0; i < q.length; i++)
            q[i] = out.get(i);
        return q;
    }

    private static boolean has(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(name))
                    return true;
        return false;
    }

    private static List<?> list(Object target, String name) {
        return has(target, name) && get(target, name) instanceof List ? (List<?>) get(target, name) : null;
    }

    /** Writes the undo item's general values (old ones if useOld) and data slots, then the appearance. */
    @SuppressWarnings("unchecked")
    private static void writeAnnot(OpenDoc doc, PDAnnotation annot, Object item, boolean useOld)
            throws IOException {
        long flags = (Long) get(item, useOld ? "mOldModifiedFlags" : "mModifiedFlags");
        COSDictionary dict = annot.getCOSObject();
        DM_RectF bbox = (DM_RectF) value(item, "BBox", useOld);
        if ((flags & 0x2L) != 0 && bbox != null) {
            DM_RectF b = new DM_RectF(bbox);
            b.sort();
            annot.setRectangle(new PDRectangle(b.left, b.bottom, b.right - b.left, b.top - b.bottom));
        }
        if ((flags & 0x4L) != 0) {
            int c = (Integer) value(item, "Color", useOld);
            annot.setColor(new PDColor(new float[] { (c & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f,
                    ((c >> 16) & 0xFF) / 255f }, PDDeviceRGB.INSTANCE));
        }
        if ((flags & 0x8L) != 0) {
            int opacity = (Integer) value(item, "Opacity", useOld);
            dict.setFloat(COSName.CA, (opacity & 0xFF) / 255f);
        }
        if ((flags & (0x10L | 0x800L | 0x2000L)) != 0) {
            COSDictionary bs = dict.getCOSDictionary(COSName.BS);
            if (bs == null) {
                bs = new COSDictionary();
                dict.setItem(COSName.BS, bs);
            }
            PDBorderStyleDictionary style = new PDBorderStyleDictionary(bs);
            if ((flags & 0x10L) != 0)
                style.setWidth((Float) value(item, "LineWidth", useOld));
            String s = (String) value(item, "BorderStyle", useOld);
            if ((flags & 0x800L) != 0 && s != null)
                style.setStyle(s);
            ArrayList<Float> dashes = (ArrayList<Float>) value(item, "Dashes", useOld);
            if ((flags & 0x2000L) != 0 && dashes != null) {
                COSArray d = new COSArray();
                for (Float f : dashes)
                    d.add(new org.apache.pdfbox.cos.COSFloat(f));
                bs.setItem(COSName.D, d);
            }
        }
        if ((flags & 0x20L) != 0)
            annot.setAnnotationFlags((Integer) value(item, "Flags", useOld));
        if ((flags & 0x1000L) != 0)
            annot.setContents((String) value(item, "Contents", useOld));
        String modified = (String) value(item, "ModifiedDate", useOld);
        if ((flags & 0x200L) != 0 && modified != null)
            annot.setModifiedDate(modified);
        else if (doc.provider != null)
            annot.setModifiedDate(doc.provider.ndkCurrentToDocumentDate());
        if (annot instanceof PDAnnotationMarkup) {
            if ((flags & 0x80L) != 0)
                dict.setString(COSName.T, (String) value(item, "Author", useOld));
            if ((flags & 0x40L) != 0)
                dict.setString(COSName.SUBJ, (String) value(item, "Subject", useOld));
            String created = (String) value(item, "CreationDate", useOld);
            if ((flags & 0x100L) != 0 && created != null)
                dict.setString(COSName.CREATION_DATE, created);
            Object intentValue = value(item, "Intent", useOld); // circle items keep an int shape number there
            String intent = intentValue instanceof String ? (String) intentValue : null;
            if ((flags & 0x400L) != 0 && intent != null && !intent.isEmpty())
                dict.setName(COSName.IT, intent);
            String rt = (String) value(item, "ReplyType", useOld);
            if ((flags & 0x8000L) != 0 && rt != null && !rt.isEmpty())
                dict.setName(COSName.RT, rt);
            // A reply: /IRT is the annotation of the same page whose /NM it names.
            String irt = (String) value(item, "ReplyTo", useOld);
            if ((flags & 0x4000L) != 0 && irt != null && annot.getPage() != null)
                for (PDAnnotation parent : annot.getPage().getAnnotations())
                    if (irt.equals(parent.getAnnotationName()))
                        dict.setItem(COSName.IRT, parent.getCOSObject());
        }
        if (annot instanceof PDAnnotationTextMarkup && !useOld) {
            float[] q = itemQuads(item);
            if (q != null)
                ((PDAnnotationTextMarkup) annot).setQuadPoints(q);
        }
        if ("Text".equals(annot.getSubtype()) && has(item, "mIcon")) {
            int icon = (Integer) get(item, useOld && has(item, "mLastIcon") ? "mLastIcon" : "mIcon");
            if (icon >= 1 && icon <= ICONS.length)
                dict.setName(COSName.NAME, ICONS[icon - 1]);
        }
        if ("FreeText".equals(annot.getSubtype()) && has(item, "mFont"))
            writeFreeText(annot, item, useOld);
        AppParams datas = (AppParams) value(item, "Datas", useOld);
        writeShapeData(annot, datas);
        // The model's bbox is the shape's outer edge: no padding, so the appearance keeps /Rect.
        if (annot instanceof PDAnnotationSquareCircle)
            ((PDAnnotationSquareCircle) annot).setRectDifferences(0, 0, 0, 0);
        annot.constructAppearances(doc.pd);
    }

    // ---------------------------------------------------------------- free text

    /** Font names of the free-text tools and their /DA resource names. */
    private static final String[][] FT_FONTS = { { "Courier", "Cour" }, { "Helvetica", "Helv" }, { "Times", "TiRo" } };

    /**
     * FreeText (typewriter, callout): /DA from the item's font, font size and text colour (model
     * order, low byte red); no /C, which would fill the box with the text colour. A callout also
     * gets /CL from its starting, knee and ending points and /RD from its bbox minus its text box.
     */
    private static void writeFreeText(PDAnnotation annot, Object item, boolean useOld) {
        boolean last = useOld && has(item, "mLastFont");
        String font = (String) get(item, last ? "mLastFont" : "mFont");
        float size = (Float) get(item, last ? "mLastFontSize" : "mFontSize");
        int c = (Integer) get(item, last ? "mLastColor" : "mColor");
        String res = font == null ? "Helv" : font;
        for (String[] f : FT_FONTS)
            if (f[0].equalsIgnoreCase(res))
                res = f[1];
        PDAnnotationFreeText ft = (PDAnnotationFreeText) annot;
        ft.setDefaultAppearance(String.format(java.util.Locale.ROOT, "/%s %s Tf %.4f %.4f %.4f rg", res,
                Float.toString(size > 0 ? size : 12f), (c & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, ((c >> 16) & 0xFF) / 255f));
        ft.getCOSObject().removeItem(COSName.C);
        if (!has(item, "mKneePt"))
            return;
        String p = last ? "mLast" : "m";
        com.ralderia.doc.model.DM_PointF s = (com.ralderia.doc.model.DM_PointF) get(item, p + "StartingPt");
        com.ralderia.doc.model.DM_PointF k = (com.ralderia.doc.model.DM_PointF) get(item, p + "KneePt");
        com.ralderia.doc.model.DM_PointF e = (com.ralderia.doc.model.DM_PointF) get(item, p + "EndingPt");
        if (s != null && k != null && e != null)
            ft.setCallout(new float[] { s.x, s.y, k.x, k.y, e.x, e.y });
        DM_RectF box = (DM_RectF) get(item, last ? "mLastBBox" : "mBBox");
        DM_RectF text = (DM_RectF) get(item, p + "TextBBox");
        if (box != null && text != null) {
            DM_RectF b = new DM_RectF(box), t = new DM_RectF(text);
            b.sort();
            t.sort();
            ft.setRectDifferences(t.left - b.left, b.top - t.top, b.right - t.right, t.bottom - b.bottom);
        }
    }

    /** The text colour of a FreeText /DA ("r g b rg" or "g g") in model order, black if none. */
    private static int freeTextColor(COSDictionary dict) {
        String[] da = nonNull(dict.getString(COSName.DA)).trim().split("\\s+");
        for (int i = 0; i < da.length; i++) {
            try {
                if ("rg".equals(da[i]) && i >= 3)
                    return Math.round(Float.parseFloat(da[i - 3]) * 255) | Math.round(Float.parseFloat(da[i - 2]) * 255) << 8
                            | Math.round(Float.parseFloat(da[i - 1]) * 255) << 16;
                if ("g".equals(da[i]) && i >= 1) {
                    int g = Math.round(Float.parseFloat(da[i - 1]) * 255);
                    return g | g << 8 | g << 16;
                }
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The typed model class of a typewriter (TW_Annot) or callout (CO_Annot) with font and size from
     * /DA and the callout points and text box from /CL and /RD; null when that family is not built.
     */
    private static Object freeTextAnnot(Object page, String type, DM_RectF rect, int color, PDAnnotationFreeText ft) {
        String font = "Helvetica";
        float size = 12f;
        String[] da = nonNull(ft.getDefaultAppearance()).trim().split("\\s+");
        for (int i = 0; i < da.length; i++) {
            if ("Tf".equals(da[i]) && i >= 2) {
                font = da[i - 2].startsWith("/") ? da[i - 2].substring(1) : da[i - 2];
                try {
                    size = Float.parseFloat(da[i - 1]);
                } catch (NumberFormatException e) {
                    size = 12f;
                }
            }
        }
        for (String[] f : FT_FONTS)
            if (f[1].equals(font))
                font = f[0];
        try {
            if ("FreeTextTypewriter".equals(type)) {
                Class<?> cls = Class.forName("com.ralderia.annot.ft.typewriter.TW_Annot", true, ShadowDN_Core.class.getClassLoader());
                java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor(Class.forName("com.ralderia.doc.model.DM_Page"),
                        String.class, DM_RectF.class, int.class, String.class, float.class);
                c.setAccessible(true);
                return c.newInstance(page, type, rect, color, font, size);
            }
            if ("FreeTextCallout".equals(type)) {
                Class.forName("com.ralderia.annot.ft.callout.CO_Annot", false, ShadowDN_Core.class.getClassLoader());
                float[] cl = ft.getCallout();
                com.ralderia.doc.model.DM_PointF s = null, k = null, e = null;
                if (cl != null && cl.length >= 4) {
                    s = new com.ralderia.doc.model.DM_PointF(cl[0], cl[1]);
                    k = new com.ralderia.doc.model.DM_PointF(cl[2], cl[3]);
                    e = cl.length >= 6 ? new com.ralderia.doc.model.DM_PointF(cl[4], cl[5]) : k;
                }
                DM_RectF text = new DM_RectF(rect);
                float[] rd = ft.getRectDifferences();
                if (rd != null && rd.length == 4)
                    text = new DM_RectF(rect.left + rd[0], rect.top - rd[1], rect.right - rd[2], rect.bottom + rd[3]);
                return make("com.ralderia.annot.ft.callout.CO_Annot", page, type, rect, color, font, size, s, k, e, text, 0);
            }
        } catch (ReflectiveOperationException e) {
            // that family is not built: the generic model class
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void writeShapeData(PDAnnotation annot, AppParams datas) {
        if (datas == null)
            return;
        if (annot instanceof PDAnnotationInk && datas.getValue(9) instanceof ArrayList) {
            ArrayList<ArrayList<PointF>> ink = (ArrayList<ArrayList<PointF>>) datas.getValue(9);
            float[][] paths = new float[ink.size()][];
            for (int i = 0; i < ink.size(); i++) {
                ArrayList<PointF> points = ink.get(i);
                paths[i] = new float[points.size() * 2];
                for (int k = 0; k < points.size(); k++) {
                    paths[i][2 * k] = points.get(k).x;
                    paths[i][2 * k + 1] = points.get(k).y;
                }
            }
            ((PDAnnotationInk) annot).setInkList(paths);
        } else if (annot instanceof PDAnnotationLine && datas.getValue(1) instanceof PointF
                && datas.getValue(2) instanceof PointF) {
            PointF a = (PointF) datas.getValue(1);
            PointF b = (PointF) datas.getValue(2);
            ((PDAnnotationLine) annot).setLine(new float[] { a.x, a.y, b.x, b.y });
            // Ending styles (slots 3 and 4, "None" / "OpenArrow") and the caption flag (slot 5).
            if (datas.getValue(3) instanceof String)
                ((PDAnnotationLine) annot).setStartPointEndingStyle((String) datas.getValue(3));
            if (datas.getValue(4) instanceof String)
                ((PDAnnotationLine) annot).setEndPointEndingStyle((String) datas.getValue(4));
            if (datas.getValue(5) instanceof Boolean)
                ((PDAnnotationLine) annot).setCaption((Boolean) datas.getValue(5));
        } else if (annot instanceof PDAnnotationPolygon && datas.getValue(1) instanceof ArrayList) {
            ArrayList<PointF> points = (ArrayList<PointF>) datas.getValue(1);
            float[] v = new float[points.size() * 2];
            for (int k = 0; k < points.size(); k++) {
                v[2 * k] = points.get(k).x;
                v[2 * k + 1] = points.get(k).y;
            }
            ((PDAnnotationPolygon) annot).setVertices(v);
        } else if (annot instanceof PDAnnotationTextMarkup) {
            PDRectangle r = annot.getRectangle();
            if (((PDAnnotationTextMarkup) annot).getQuadPoints() == null && r != null) {
                ((PDAnnotationTextMarkup) annot).setQuadPoints(new float[] {
                        r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getUpperRightY(),
                        r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getLowerLeftY() });
            }
        }
    }

    // ---------------------------------------------------------------- text characters

    /**
     * The page's characters in text order, with a positionless ' ' between words and '\n' between
     * lines; boxes and origins in user space (y up).
     */
    private static List<DM_TextPage.CharInfo> pageChars(PDDocument pd, int index) throws IOException {
        PDRectangle crop = pd.getPage(index).getCropBox();
        final float dx = crop.getLowerLeftX();
        final float dy = crop.getLowerLeftY();
        final List<DM_TextPage.CharInfo> chars = new ArrayList<DM_TextPage.CharInfo>();
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void writeString(String text, List<TextPosition> positions) {
                for (TextPosition tp : positions)
                    addChars(chars, tp, dx, dy);
            }

            @Override
            protected void writeWordSeparator() {
                chars.add(plainChar(' '));
            }

            @Override
            protected void writeLineSeparator() {
                chars.add(plainChar('\n'));
            }
        };
        strip(pd, index, stripper, new StringWriter());
        while (!chars.isEmpty() && chars.get(chars.size() - 1).mUnicode == '\n')
            chars.remove(chars.size() - 1);
        return chars;
    }

    /**
     * Runs the stripper on one page as if it had no /Rotate: PDFBox breaks the lines of a rotated
     * page at every few characters, and the text order along the lines of user space is the one
     * wanted here.
     */
    private static void strip(PDDocument pd, int index, PDFTextStripper stripper, StringWriter out)
            throws IOException {
        PDPage page = pd.getPage(index);
        COSBase rotate = page.getCOSObject().getItem(COSName.ROTATE);
        page.setRotation(0);
        try {
            stripper.setStartPage(index + 1);
            stripper.setEndPage(index + 1);
            stripper.writeText(pd, out);
        } finally {
            if (rotate == null)
                page.getCOSObject().removeItem(COSName.ROTATE);
            else
                page.getCOSObject().setItem(COSName.ROTATE, rotate);
        }
    }

    private static DM_TextPage.CharInfo plainChar(char c) {
        DM_TextPage.CharInfo info = new DM_TextPage.CharInfo();
        info.mUnicode = c;
        return info;
    }

    private static void addChars(List<DM_TextPage.CharInfo> chars, TextPosition tp, float dx, float dy) {
        String unicode = tp.getUnicode();
        if (unicode == null || unicode.isEmpty())
            return;
        org.apache.pdfbox.util.Matrix tm = tp.getTextMatrix();
        float a = tm.getValue(0, 0), b = tm.getValue(0, 1);
        float len = (float) Math.hypot(a, b);
        float cos = len == 0 ? 1 : a / len, sin = len == 0 ? 0 : b / len;
        float size = tp.getFontSizeInPt();
        if (size <= 0)
            size = len;
        float ascent = 0.8f, descent = -0.2f;
        PDFontDescriptor fd = tp.getFont() == null ? null : tp.getFont().getFontDescriptor();
        if (fd != null && fd.getAscent() > 0) {
            ascent = fd.getAscent() / 1000f;
            if (fd.getDescent() < 0)
                descent = fd.getDescent() / 1000f;
        }
        int[] cps = unicode.codePoints().toArray();
        float advance = tp.getWidthDirAdj() / cps.length;
        float ox = tm.getTranslateX() + dx, oy = tm.getTranslateY() + dy;
        boolean vertical = tp.getFont() != null && tp.getFont().isVertical();
        for (int i = 0; i < cps.length; i++) {
            DM_TextPage.CharInfo info = new DM_TextPage.CharInfo();
            info.mUnicode = cps[i];
            float x0 = ox + cos * advance * i, y0 = oy + sin * advance * i;
            info.mOriginX = x0;
            info.mOriginY = y0;
            info.mFontSize = size;
            // Box corners: along the line from 0 to advance, across it from descent to ascent.
            float[] xs = new float[4], ys = new float[4];
            float[][] corners = { { 0, descent * size }, { advance, descent * size },
                    { 0, ascent * size }, { advance, ascent * size } };
            for (int k = 0; k < 4; k++) {
                xs[k] = x0 + cos * corners[k][0] - sin * corners[k][1];
                ys[k] = y0 + sin * corners[k][0] + cos * corners[k][1];
            }
            info.mCharBox.set(min(xs), max(ys), max(xs), min(ys));
            info.mTextObject.mVert = vertical;
            info.mTextObject.mMatrix.setValues(new float[] { cos, -sin, 0, sin, cos, 0, 0, 0, 1 });
            chars.add(info);
        }
    }

    // ---------------------------------------------------------------- helpers

    private OpenDoc doc(String key) {
        synchronized (docs) {
            return key == null ? null : docs.get(key);
        }
    }

    private static PointF rotatedSize(PDPage page) {
        PDRectangle crop = page.getCropBox();
        int rotate = ((page.getRotation() % 360) + 360) % 360;
        if (rotate == 90 || rotate == 270)
            return new PointF(crop.getHeight(), crop.getWidth());
        return new PointF(crop.getWidth(), crop.getHeight());
    }

    /** User space to the displayed page: crop box to the origin, then the page's /Rotate (clockwise). */
    private static Matrix userToPage(PDPage page) {
        PDRectangle crop = page.getCropBox();
        float w = crop.getWidth(), h = crop.getHeight();
        Matrix m = new Matrix();
        m.setTranslate(-crop.getLowerLeftX(), -crop.getLowerLeftY());
        int rotate = ((page.getRotation() % 360) + 360) % 360;
        Matrix r = new Matrix();
        switch (rotate) {
        case 90: // (x, y) -> (y, w - x)
            r.setValues(new float[] { 0, 1, 0, -1, 0, w, 0, 0, 1 });
            break;
        case 180: // (x, y) -> (w - x, h - y)
            r.setValues(new float[] { -1, 0, w, 0, -1, h, 0, 0, 1 });
            break;
        case 270: // (x, y) -> (h - y, x)
            r.setValues(new float[] { 0, -1, h, 1, 0, 0, 0, 0, 1 });
            break;
        default:
            r.reset();
        }
        m.postConcat(r);
        return m;
    }

    private static float min(float[] v) {
        float m = v[0];
        for (float f : v)
            m = Math.min(m, f);
        return m;
    }

    private static float max(float[] v) {
        float m = v[0];
        for (float f : v)
            m = Math.max(m, f);
        return m;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static void closeQuietly(PDDocument pd) {
        try {
            pd.close();
        } catch (IOException e) {
            // nothing left to release
        }
    }

    // The model classes are reached by name, as JNI reaches them, so this stand-in compiles even
    // while they do not.
    private static final String DM_PAGE = "com.ralderia.doc.model.DM_Page";
    private static final String DM_ANNOT = "com.ralderia.doc.model.DM_Annot";
    private static final String DM_EVENT = "com.ralderia.doc.model.DM_Event";
    private static final String OUTLINE_ITEM = "com.ralderia.doc.model.DM_Document$OutlineItem";
    private static final String SEARCH_RESULT = "com.ralderia.doc.model.DM_Document$SearchResult";

    /** An undo item's general value: mOld<name> when useOld, else m<name>. */
    private static Object value(Object item, String name, boolean useOld) {
        return get(item, (useOld ? "mOld" : "m") + name);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Object> children(Object outlineItem) {
        return (ArrayList<Object>) get(outlineItem, "mChildren");
    }

    private static Object make(String className, Object... args) {
        try {
            Class<?> cls = Class.forName(className, true, ShadowDN_Core.class.getClassLoader());
            for (java.lang.reflect.Constructor<?> c : cls.getDeclaredConstructors()) {
                if (c.getParameterCount() == args.length) {
                    c.setAccessible(true);
                    return c.newInstance(args);
                }
            }
            throw new IllegalStateException("no constructor " + className);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalStateException("no field " + name + " in " + cls.getName());
    }

    /** Writes through a temporary file in the same folder, so the file is whole or untouched. */
    static void writeWhole(byte[] data, File target) throws IOException {
        File tmp = File.createTempFile("engine", ".pdf", target.getAbsoluteFile().getParentFile());
        try {
            Files.write(tmp.toPath(), data);
            Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            tmp.delete();
        }
    }

    /** Calls the app's security policy of that name the way the engine does; null without one. */
    static Integer policy(String handler, String method, int what, AppParams in, AppParams out) {
        try {
            Object policy = com.ralderia.app.AppInstance.getInstance().getReader().getDocument().getSecurityHandler(handler);
            if (policy == null)
                return null;
            Method m = policy.getClass().getMethod(method, int.class, AppParams.class, AppParams.class);
            return (Integer) m.invoke(policy, what, in, out);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of the named field, declared in the object's class or a superclass. */
    static Object get(Object target, String name) {
        try {
            return field(target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the method of that name and argument count (the hooks' names are unique). */
    private static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalStateException("no method " + name + " in " + target.getClass().getName());
    }
}
