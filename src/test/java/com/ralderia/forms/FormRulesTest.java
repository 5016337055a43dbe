/*
 * Checks the form commands of the reader's More menu, using the fixture and helpers from
 * FormFillJobTest. Reset must return every field to its default. Export must write FDF data, ask
 * before replacing an existing file and report a path it cannot write, and Import must fill the
 * form from a chosen FDF file. Results are read back either by saving a copy and reading its field
 * values, or by loading the exported FDF with PDFBox.
 */
package com.ralderia.forms;

import static com.ralderia.forms.FormFillJobTest.makeForm;
import static com.ralderia.forms.FormFillJobTest.openForm;
import static com.ralderia.forms.FormFillJobTest.saveCopy;
import static com.ralderia.read.ReaderTestSupport.dir;
import static com.ralderia.read.ReaderTestSupport.find;
import static com.ralderia.read.ReaderTestSupport.shownDialog;
import static com.ralderia.read.ReaderTestSupport.tapButton;
import static com.ralderia.read.ReaderTestSupport.tapMoreItem;
import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.read.RD_ReadActivity;

import java.io.File;
import java.util.Arrays;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.pdmodel.fdf.FDFField;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A10 rules: reset to the default values; FDF export (name, overwrite, error) and import. */
@RunWith(AppTestRunner.class)
public class FormRulesTest {
    /** More > Export with the file name typed into the dialog. */
    static void export(String name) {
        // Opens the export dialog, types the name into its first text box and confirms. It does
        // not wait, so callers poll for the result.
        assertTrue("export", tapMoreItem(R.string.menu_more_item_export));
        ((EditText) find(shownDialog().getWindow().getDecorView(), v -> v instanceof EditText)).setText(name);
        tapButton(shownDialog(), android.R.string.ok);
    }

    static String fdfName(File fdf) {
        // Returns the "name" field's value as a string. It returns null when the file is missing
        // or unreadable or has no such field, so a wait can keep polling while the export is still
        // being written.
        try (FDFDocument doc = Loader.loadFDF(fdf)) {
            for (FDFField field : doc.getCatalog().getFDF().getFields())
                if ("name".equals(field.getPartialFieldName()))
                    return String.valueOf(field.getValue());
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Test
    public void resetPutsEveryFieldBackToItsDefault() throws Exception {
        // The form starts with changed values, "Changed" and a checked box, so reset has something
        // to undo.
        File pdf = makeForm(new File(dir("forms"), "reset.pdf"), "Changed", true);
        ActivityController<RD_ReadActivity> reader = openForm(pdf);

        assertTrue("reset", tapMoreItem(R.string.menu_more_item_reset));
        // The defaults are the text field's "Default", the check box's Off default and the
        // unchosen radio group's Off.
        assertEquals(Arrays.asList("Default", "Off", "Off"), Arrays.asList(saveCopy(pdf)));
        reader.pause().stop().destroy();
    }

    @Test
    public void exportAsksBeforeReplacingReportsFailureAndImportFillsTheForm() throws Exception {
        File pdf = makeForm(new File(dir("forms"), "data.pdf"), "Exported", true);
        File fdf = new File(pdf.getParentFile(), "data.fdf");
        // Deleting any old data.fdf makes sure the first export meets no existing file and so
        // shows no replace warning.
        fdf.delete();
        ActivityController<RD_ReadActivity> reader = openForm(pdf);

        // The name is typed without an extension, yet the wait below reads data.fdf, so the export
        // is expected to add ".fdf".
        export("data");
        assertTrue("exported", waitFor(() -> "Exported".equals(fdfName(fdf))));
        // Setting the time to 0 lets the test tell the replaced file apart: the file counts as
        // rewritten once its time is above 0.
        fdf.setLastModified(0);
        // This name points to the file that already exists, so a warning dialog is expected before
        // anything is written.
        export("data.fdf");
        Dialog warning = shownDialog();
        assertTrue("replace warning", find(warning.getWindow().getDecorView(), v -> v instanceof android.widget.TextView
                && RuntimeEnvironment.getApplication().getString(R.string.fx_string_filereplace_warning)
                        .contentEquals(((android.widget.TextView) v).getText())) != null);
        tapButton(warning, android.R.string.ok);
        assertTrue("replaced", waitFor(() -> fdf.lastModified() > 0));

        // The folder does not exist, so the export cannot write and must show the export-error
        // toast.
        export("missing/folder.fdf");
        assertTrue("export error", waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.formfiller_export_error)
                .equals(ShadowToast.getTextOfLatestToast())));

        // The FDF to import is built from the exported data with only "name" changed, so the check
        // box keeps its exported Yes.
        File imported = new File(Environment.getExternalStorageDirectory(), "imported.fdf");
        try (FDFDocument doc = Loader.loadFDF(fdf)) {
            for (FDFField field : doc.getCatalog().getFDF().getFields())
                if ("name".equals(field.getPartialFieldName()))
                    field.setValue("Imported");
            doc.save(imported);
        }
        assertTrue("import", tapMoreItem(R.string.menu_more_item_import));
        ListView list = (ListView) find(shownDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        int row = -1;
        // Looks for the row that shows imported.fdf; if no row matches, row stays -1.
        for (int i = 0; i < list.getCount(); i++)
            if ("imported.fdf".equals(list.getItemAtPosition(i)))
                row = i;
        list.performItemClick(null, row, row);
        tapButton(shownDialog(), android.R.string.ok);
        // After import the values are Imported, Yes from the exported data, and the radio group's
        // Off.
        assertEquals(Arrays.asList("Imported", "Yes", "Off"), Arrays.asList(saveCopy(pdf)));
        reader.pause().stop().destroy();
    }
}
