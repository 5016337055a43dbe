package com.ralderia.forms;

import static com.ralderia.forms.FormsTestSupport.*;
import static com.ralderia.read.ReaderTestSupport.find;
import static com.ralderia.read.ReaderTestSupport.shownDialog;
import static com.ralderia.read.ReaderTestSupport.tapButton;
import static com.ralderia.read.ReaderTestSupport.tapMoreItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.read.RD_ReadActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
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
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDResources dr = new PDResources();
            dr.put(COSName.getPDFName("Helv"), new PDType1Font(Standard14Fonts.FontName.HELVETICA));
            form.setDefaultResources(dr);
            form.setDefaultAppearance("/Helv 12 Tf 0 g");
            PDTextField field = new PDTextField(form);
            field.setPartialName("name");
            PDAnnotationWidget widget = field.getWidgets().get(0);
            widget.setRectangle(new PDRectangle(50, 600, 200, 24));
            widget.setPage(page);
            page.getAnnotations().add(widget);
            form.getFields().add(field);
            field.setValue("Flat value");

            PDAnnotationSquare square = new PDAnnotationSquare();
            square.setRectangle(new PDRectangle(300, 300, 100, 100));
            square.setColor(new PDColor(new float[] { 1, 0, 0 }, PDDeviceRGB.INSTANCE));
            square.setInteriorColor(new PDColor(new float[] { 1, 0, 0 }, PDDeviceRGB.INSTANCE));
            square.setAnnotationName("sq-1");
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

        assertTrue("flatten item", tapMoreItem(R.string.rv_string_flatten));
        assertNotNull("flatten prompt", shownDialog());
        tapButton(shownDialog(), android.R.string.ok);
        assertTrue("saved", waitFor(() -> !docView().getDocument().isModified() && flattened(pdf)));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDPage page = doc.getPage(0);
            assertEquals(0, page.getAnnotations().size());
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm(null);
            assertTrue(form == null || form.getFields().isEmpty());
            assertTrue(new PDFTextStripper().getText(doc).contains("Flat value"));
            BufferedImage image = new PDFRenderer(doc).renderImage(0);
            int rgb = image.getRGB(350, 792 - 350) & 0xFFFFFF;
            assertEquals(0xFF0000, rgb);
        }
        reader.pause().stop().destroy();
    }

    @Test
    public void saveAsWritesACopyThatKeepsTheAnnotations() throws Exception {
        File pdf = makeFormPdf(new File(dir("forms"), "original.pdf"));
        File copy = new File(pdf.getParentFile(), "copy.pdf");
        copy.delete();
        ActivityController<RD_ReadActivity> reader = open(pdf);

        assertTrue("save as item", waitFor(() -> tapMoreItem(R.string.fx_string_saveas)));
        android.widget.EditText name = (android.widget.EditText) find(shownDialog().getWindow().getDecorView(),
                v -> v instanceof android.widget.EditText);
        assertEquals("original.pdf", name.getText().toString());
        name.setText("copy");
        tapButton(shownDialog(), android.R.string.ok);
        assertTrue("copy written", waitFor(copy::exists));

        try (PDDocument doc = Loader.loadPDF(copy)) {
            assertEquals(2, doc.getPage(0).getAnnotations().size());
            assertEquals("Flat value", doc.getDocumentCatalog().getAcroForm().getField("name").getValueAsString());
        }
        reader.pause().stop().destroy();
    }

    private static boolean flattened(File pdf) {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            return doc.getPage(0).getAnnotations().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
