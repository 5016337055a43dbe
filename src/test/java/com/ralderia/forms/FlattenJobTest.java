/*
 * Builds a one-page Letter PDF with a filled text field and a red square annotation, opens it in
 * the reader, runs More > Flatten and confirms its prompt. It then reloads the saved file with
 * PDFBox and checks three things: no annotations or form fields are left, the field's text is
 * still there as page text, and the square still shows red where it was drawn. The test waits on
 * both the in-memory document and the file on disk before it reads the result.
 */
package com.ralderia.forms;

import static com.ralderia.read.ReaderTestSupport.dir;
import static com.ralderia.read.ReaderTestSupport.docView;
import static com.ralderia.read.ReaderTestSupport.open;
import static com.ralderia.read.ReaderTestSupport.opened;
import static com.ralderia.read.ReaderTestSupport.saved;
import static com.ralderia.read.ReaderTestSupport.shownDialog;
import static com.ralderia.read.ReaderTestSupport.tapButton;
import static com.ralderia.read.ReaderTestSupport.tapMoreItem;
import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.read.RD_ReadActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/** A12: More > Flatten turns a filled text field and a square annotation into page content. */
@RunWith(AppTestRunner.class)
public class FlattenJobTest {
    /** One page with a text field holding "Flat value" and a filled red square. */
    static File makeFormPdf(File file) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            doc.addPage(page);
            // The shared helper gives the form default resources and a default appearance, which
            // setValue below uses to build the field's appearance.
            PDAcroForm form = FormFillJobTest.newForm(doc);
            PDTextField field = new PDTextField(form);
            field.setPartialName("name");
            PDAnnotationWidget widget = field.getWidgets().get(0);
            // The widget covers x 50..250 and y 600..624 on the 792-point-high Letter page.
            widget.setRectangle(new PDRectangle(50, 600, 200, 24));
            widget.setPage(page);
            // The widget is listed in the page's annotations, so it counts as a page annotation
            // that flattening has to remove.
            page.getAnnotations().add(widget);
            form.getFields().add(field);
            // The value is set only after the widget has a rectangle and the field is in the form,
            // so its appearance is built at the widget's size.
            field.setValue("Flat value");

            PDAnnotationSquare square = new PDAnnotationSquare();
            // The square spans 300..400 on both axes; its centre (350, 350) is the point the
            // render check samples later.
            square.setRectangle(new PDRectangle(300, 300, 100, 100));
            square.setColor(new PDColor(new float[] { 1, 0, 0 }, PDDeviceRGB.INSTANCE));
            square.setInteriorColor(new PDColor(new float[] { 1, 0, 0 }, PDDeviceRGB.INSTANCE));
            square.setAnnotationName("sq-1");
            // Builds an appearance stream from the border and interior colours, so the square has
            // drawn content that can end up in the page.
            square.constructAppearances(doc);
            page.getAnnotations().add(square);
            doc.save(file);
        }
        return file;
    }

    @Test
    public void flattenFromTheMoreMenu() throws Exception {
        File pdf = makeFormPdf(new File(dir("forms"), "flatten.pdf"));
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue("opened", waitFor(() -> opened()));

        // tapMoreItem reports whether the item could be tapped, so a missing or disabled Flatten
        // entry fails here.
        assertTrue("flatten item", tapMoreItem(R.string.rv_string_flatten));
        assertNotNull("flatten prompt", shownDialog());
        tapButton(shownDialog(), android.R.string.ok);
        // Both conditions must hold: the open document is no longer modified, and the file on disk
        // already has no annotations on page 0. The reload below therefore reads the flattened
        // save and not an earlier state.
        assertTrue("saved", waitFor(() -> !docView().getDocument().isModified()
                && saved(pdf, doc -> doc.getPage(0).getAnnotations().isEmpty())));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDPage page = doc.getPage(0);
            assertEquals(0, page.getAnnotations().size());
            // A null fixup reads the form as stored; flattening may drop the form or only empty
            // it, so both outcomes are accepted.
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm(null);
            assertTrue(form == null || form.getFields().isEmpty());
            assertTrue(new PDFTextStripper().getText(doc).contains("Flat value"));
            BufferedImage image = new PDFRenderer(doc).renderImage(0);
            // renderImage renders at 72 dpi, so one point is one pixel. PDF y counts up from the
            // bottom while image rows count down, so point (350, 350) becomes pixel (350, 792 −
            // 350 = 442). The mask drops the alpha byte before the colour is compared with pure
            // red.
            int rgb = image.getRGB(350, 792 - 350) & 0xFFFFFF;
            assertEquals(0xFF0000, rgb);
        }
        reader.pause().stop().destroy();
    }
}
