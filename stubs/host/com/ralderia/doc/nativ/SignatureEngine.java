package com.ralderia.doc.nativ;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Stands in for the native PDF engine's signature stamp (with ShadowDN_Core, on Apache PDFBox):
 * the "SignatureTool" document event draws the event item's bitmap (mBitmap, ARGB with a
 * transparent background) as an image XObject into the content of page mPageIndex, filling the
 * item's rect (mRect, page space). This is no digital signature.
 */
final class SignatureEngine {
    static final String SIGNATURE = "SignatureTool";

    private SignatureEngine() {
    }

    /** True for the document events handled here. */
    static boolean handles(int what, String name) {
        return what == 1 && SIGNATURE.equals(name);
    }

    /** Stamps the bitmap; false when the event lacks the page, bitmap or rect. */
    static boolean stamp(Object event, PDDocument pd) throws IOException {
        Object item = ShadowDN_Core.get(event, "mUndoItem");
        int index = (Integer) ShadowDN_Core.get(event, "mPageIndex");
        if (item == null || index < 0 || index >= pd.getNumberOfPages())
            return false;
        Bitmap bitmap = (Bitmap) ShadowDN_Core.get(item, "mBitmap");
        RectF rect = (RectF) ShadowDN_Core.get(item, "mRect");
        if (bitmap == null || rect == null || rect.width() == 0 || rect.height() == 0)
            return false;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        PDImageXObject xobject = LosslessFactory.createFromImage(pd, image);
        PDPage page = pd.getPage(index);
        try (PDPageContentStream cs = new PDPageContentStream(pd, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
            cs.drawImage(xobject, Math.min(rect.left, rect.right), Math.min(rect.top, rect.bottom),
                    Math.abs(rect.width()), Math.abs(rect.height()));
        }
        return true;
    }

}
