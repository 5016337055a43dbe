package com.ralderia.annot.freetext;

import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.ralderia.AppTestRunner;
import com.ralderia.annot.ft.typewriter.TW_AddUndoItem;
import com.ralderia.annot.ft.typewriter.TW_Annot;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A5 typewriter, through its undo item: redoing an added typewriter writes a FreeText with the
 * typewriter intent, its contents and a /DA of its font, size and text colour; the reader saves it
 * on close and, reopened, reads it back as a typewriter annotation with that font and size.
 */
@RunWith(AppTestRunner.class)
public class TypewriterSaveTest {
    static DocumentView view() {
        return ReaderTestSupport.docView();
    }

    static void open(File pdf) {
        ReaderTestSupport.bindTaskService();
        ReaderTestSupport.open(pdf);
        assertTrue(waitFor(ReaderTestSupport::pageShown));
    }

    @Test
    public void redoneTypewriterIsSavedAndReadBack() throws Exception {
        File pdf = new File(ReaderTestSupport.dir("freetext"), "typewriter.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        open(pdf);

        TW_AddUndoItem item = new TW_AddUndoItem();
        item.mPageIndex = 0;
        item.mNM = "tw-1";
        item.mBBox = new DM_RectF(100, 500, 300, 460);
        item.mColor = 0x0000FF; // model order: low byte red
        item.mOpacity = 255;
        item.mFont = "Courier";
        item.mFontSize = 14f;
        item.mContents = "typed words";
        item.mAuthor = "me";
        item.mComposedText.add("typed words");
        item.mTextLineCount = 1;
        item.redo();
        assertTrue(waitFor(() -> view().getDocument().getPage(0).getAnnotCount() == 1));

        ReaderTestSupport.finishDocument();
        assertTrue(waitFor(() -> ReaderTestSupport.saved(pdf, saved -> saved.getPage(0).getAnnotations().size() == 1)));
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAnnotation annot = saved.getPage(0).getAnnotations().get(0);
            assertTrue(annot instanceof PDAnnotationFreeText);
            assertEquals("FreeTextTypewriter", annot.getCOSObject().getNameAsString(COSName.IT));
            assertEquals("typed words", annot.getContents());
            String da = ((PDAnnotationFreeText) annot).getDefaultAppearance();
            assertTrue(da, da.startsWith("/Cour 14.0 Tf 1.0000 0.0000 0.0000 rg"));
            // The text colour is in /DA only: a /C would fill the box.
            assertEquals(null, annot.getCOSObject().getDictionaryObject(COSName.C));
            assertTrue(annot.getAppearance() != null);
        }

        open(pdf);
        DM_Annot back = view().getDocument().getPage(0).getAnnot("tw-1");
        assertTrue(String.valueOf(back), back instanceof TW_Annot);
        assertEquals("Courier", ((TW_Annot) back).getFont());
        assertEquals(14f, ((TW_Annot) back).getFontSize(), 0.001);
        assertEquals(0x0000FF, ((TW_Annot) back).getTextColor() & 0xFFFFFF);
        assertEquals("typed words", back.getContents());
    }
}
