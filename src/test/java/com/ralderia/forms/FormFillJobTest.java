/*
 * Builds a one-page form PDF with a text field, a check box and a two-button radio group, and
 * opens it in the reader. The test types into the text field, moves through the fields with the
 * form navigation bar, then saves in place and as a copy, reading each saved file's field values
 * with PDFBox. The static helpers build this fixture, open it, tap page points and read saved
 * values. The other form tests reuse these helpers, so they depend on the field names, the widget
 * positions and the four widgets on page 0.
 */
package com.ralderia.forms;

import static com.ralderia.read.ReaderTestSupport.dir;
import static com.ralderia.read.ReaderTestSupport.docView;
import static com.ralderia.read.ReaderTestSupport.find;
import static com.ralderia.read.ReaderTestSupport.open;
import static com.ralderia.read.ReaderTestSupport.opened;
import static com.ralderia.read.ReaderTestSupport.shownDialog;
import static com.ralderia.read.ReaderTestSupport.tapButton;
import static com.ralderia.read.ReaderTestSupport.tapMoreItem;
import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.annot.formfiller.FF_Annot;
import com.ralderia.annot.formfiller.FormNavigationBar;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;
import com.ralderia.read.ReaderView;

import java.io.File;
import java.util.Arrays;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/** A10: fill a form in the reader (text field, check box, navigation bar) and save it (in place, then as a copy). */
@RunWith(AppTestRunner.class)
public class FormFillJobTest {
    /**
     * One page: text field "name" (650..674 high, value and default "Default" when set), check box
     * "agree" (on state Yes) and radio group "color" (Red, Blue).
     */
    static File makeForm(File file, String name, boolean agreed) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            doc.addPage(page);
            PDAcroForm form = newForm(doc);
            PDTextField text = new PDTextField(form);
            text.setPartialName("name");
            // "Default" is only the default value. It becomes the value when name is given, and
            // reset is expected to restore it.
            text.setDefaultValue("Default");
            PDAnnotationWidget widget = text.getWidgets().get(0);
            // The text widget spans x 50..250 and y 650..674; tap(100, 662) in the test lands
            // inside it.
            widget.setRectangle(new PDRectangle(50, 650, 200, 24));
            widget.setPage(page);
            page.getAnnotations().add(widget);
            PDCheckBox box = new PDCheckBox(form);
            box.setPartialName("agree");
            // Sets the check box's default to Off, so resetting the form turns it off again.
            box.getCOSObject().setItem(COSName.DV, COSName.Off);
            // A single widget whose on state is Yes, spanning 50..70 by 600..620; tap(60, 610)
            // hits its centre.
            box.setWidgets(Arrays.asList(button(doc, page, new PDRectangle(50, 600, 20, 20), "Yes")));
            PDRadioButton radio = new PDRadioButton(form);
            radio.setPartialName("color");
            // Two widgets with on states Red and Blue. Neither is chosen here, which is why saved
            // copies expect the group to read Off.
            radio.setWidgets(Arrays.asList(button(doc, page, new PDRectangle(50, 550, 20, 20), "Red"),
                    button(doc, page, new PDRectangle(100, 550, 20, 20), "Blue")));
            // One widget for the text field, one for the check box and two for the radio group
            // make the four annotations that openForm waits for.
            form.getFields().addAll(Arrays.asList(text, box, radio));
            // With a null name the text field keeps no value, and with agreed false the box stays
            // Off.
            if (name != null)
                text.setValue(name);
            if (agreed)
                box.check();
            doc.save(file);
        }
        return file;
    }

    /** The document's form, its default appearance Helvetica 12 in black. */
    static PDAcroForm newForm(PDDocument doc) {
        PDAcroForm form = new PDAcroForm(doc);
        doc.getDocumentCatalog().setAcroForm(form);
        PDResources dr = new PDResources();
        // The resource name Helv must match the font name in the default appearance string below,
        // or that string would refer to no font.
        dr.put(COSName.getPDFName("Helv"), new PDType1Font(Standard14Fonts.FontName.HELVETICA));
        form.setDefaultResources(dr);
        form.setDefaultAppearance("/Helv 12 Tf 0 g");
        return form;
    }

    /** A button widget with an appearance for the on state and for Off. */
    static PDAnnotationWidget button(PDDocument doc, PDPage page, PDRectangle rect, String on) throws Exception {
        PDAnnotationWidget widget = new PDAnnotationWidget();
        widget.setRectangle(rect);
        widget.setPage(page);
        COSDictionary states = new COSDictionary();
        // Each widget gets two empty appearance streams sized to it: one under the on name and one
        // under Off. These state names are what the button can be switched between.
        for (String state : new String[] { on, "Off" }) {
            PDAppearanceStream stream = new PDAppearanceStream(doc);
            stream.setBBox(new PDRectangle(rect.getWidth(), rect.getHeight()));
            states.setItem(COSName.getPDFName(state), stream);
        }
        COSDictionary ap = new COSDictionary();
        ap.setItem(COSName.N, states);
        widget.setAppearance(new PDAppearanceDictionary(ap));
        // Every button starts in its Off appearance.
        widget.setAppearanceState("Off");
        // The widget is added to the page here, so callers only attach it to its field.
        page.getAnnotations().add(widget);
        return widget;
    }

    /** Opens the form and waits until page 0 shows its four widgets. */
    static ActivityController<RD_ReadActivity> openForm(File pdf) {
        ActivityController<RD_ReadActivity> reader = open(pdf);
        // Waits until the page view exists, its page is loaded and it holds all four annotations;
        // a tap made before that could select nothing.
        assertTrue("opened", waitFor(() -> opened() && docView().getPageView(0) != null
                && docView().getPageView(0).getPage() != null && docView().getPageView(0).getPage().getAnnotCount() == 4));
        return reader;
    }

    /** Taps the page at the PDF point (x, y) of page 0. */
    static void tap(float x, float y) {
        // screen maps a point on page 0 to view coordinates, so callers can use the fixture's PDF
        // rectangles directly.
        ReaderTestSupport.tap(ReaderTestSupport.screen(x, y));
    }

    /** The field type of the current annotation (0 when it is no form field). */
    static int currentField() {
        // Returns 0 when no annotation is current or the current one is not a form annotation. The
        // test expects 6 after tapping the text field, 2 for the check box and 3 for the radio
        // group.
        return docView().getDocument().getCurrentAnnot() instanceof FF_Annot
                ? ((FF_Annot) docView().getDocument().getCurrentAnnot()).getFieldType() : 0;
    }

    /** The values of the fields name, agree and color in the file. */
    static String[] savedValues(File pdf) {
        return ReaderTestSupport.readSaved(pdf, doc -> {
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
            // The values come back in the order name, agree, color, and tests compare the whole
            // array as a list.
            return new String[] { form.getField("name").getValueAsString(), form.getField("agree").getValueAsString(),
                    form.getField("color").getValueAsString() };
        }, new String[3]);
    }

    /** More > Save as (offered under the file's own name) "copy.pdf" beside the file; the copy's field values. */
    static String[] saveCopy(File pdf) {
        // Any old copy is deleted first, so the wait on copy::exists passes only once this save
        // has written it.
        File copy = new File(pdf.getParentFile(), "copy.pdf");
        copy.delete();
        assertTrue("save as", tapMoreItem(R.string.fx_string_saveas));
        EditText name = (EditText) find(shownDialog().getWindow().getDecorView(), v -> v instanceof EditText);
        // The dialog offers the file's own name. After "copy" is typed, the file that appears is
        // copy.pdf beside the original.
        assertEquals(pdf.getName(), name.getText().toString());
        name.setText("copy");
        tapButton(shownDialog(), android.R.string.ok);
        assertTrue("copy written", waitFor(copy::exists));
        return savedValues(copy);
    }

    @Test
    public void typeIntoAFieldCheckTheBoxAndSave() throws Exception {
        File pdf = makeForm(new File(dir("forms"), "fill.pdf"), null, false);
        ActivityController<RD_ReadActivity> reader = openForm(pdf);
        // The navigation bar is looked up by its plugin name and cast, so a renamed plugin fails
        // here with a null or cast error.
        FormNavigationBar navigation = (FormNavigationBar) AppInstance.getInstance().findPlugin("FormNavigation");

        // The point (100, 662) lies inside the text widget's 50..250 by 650..674 rectangle.
        tap(100, 662);
        assertTrue("text field selected", waitFor(() -> currentField() == 6));
        assertEquals(View.VISIBLE, navigation.getNavLayout().getVisibility());
        View root = ((ReaderView) AppInstance.getInstance().getReader().getMainFrame()).getRootLayout();
        // The editor that takes typed text is found by its layout width of 1; appending to it
        // sends "Ada" to the field.
        EditText editor = (EditText) find(root, v -> v instanceof EditText && v.getLayoutParams().width == 1);
        editor.append("Ada");

        // The page takes no touch while the engine still handles the typed characters.
        assertTrue("check box selected", waitFor(() -> {
            // The tap is repeated on each poll until one is taken; (60, 610) is the centre of the
            // check box.
            tap(60, 610);
            return currentField() == 2;
        }));
        // From the check box, Next is expected to reach the radio group, the field that follows it
        // in the form.
        navigation.getNextButton().performClick();
        assertTrue("next field: the radio group", waitFor(() -> currentField() == 3));
        navigation.getFinishButton().performClick();
        // Finish must both clear the current annotation and leave the document marked modified, or
        // Save would not be offered.
        assertTrue(waitFor(() -> docView().getDocument().getCurrentAnnot() == null && docView().getDocument().isModified()));

        // A12: the change turns More > Save on; it writes the file and is off again.
        assertTrue("save", tapMoreItem(R.string.fx_string_save));
        // The save has finished only when the file already holds "Ada" and the document is no
        // longer marked modified.
        assertTrue("saved", waitFor(() -> "Ada".equals(savedValues(pdf)[0]) && !docView().getDocument().isModified()));
        // A second tap now returns false because Save is disabled while nothing has changed.
        assertFalse("save off once saved", tapMoreItem(R.string.fx_string_save));

        // The radio group was never chosen, so the copy holds Ada, Yes and Off.
        assertEquals(Arrays.asList("Ada", "Yes", "Off"), Arrays.asList(saveCopy(pdf)));
        reader.pause().stop().destroy();
    }
}
