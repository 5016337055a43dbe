/*
 * Opens password-protected PDFs made by ReaderTestSupport and drives the password dialog that the
 * reader's DocumentController keeps in its passwordDialog field. A wrong password must replace the
 * dialog with a new one showing the error text while no document is open. The right password opens
 * the document, and the More menu must then offer no sharing. Cancel must finish the activity with
 * no document open.
 */
package com.ralderia.read;

import static com.ralderia.read.ReaderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.AnnotInputDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** R2: a password PDF asks for its password, a wrong one asks again saying so, cancel closes the reader; R9: no share. */
@RunWith(AppTestRunner.class)
public class ReaderPasswordTest {
    private static DocumentController controller() {
        // The reader held by AppInstance is cast to DocumentController to reach its dialog field.
        return (DocumentController) AppInstance.getInstance().getReader();
    }

    private static AnnotInputDialog shownDialog() {
        AnnotInputDialog dialog = controller().passwordDialog;
        // Null both before any dialog exists and once it is dismissed, so waitFor can poll for the
        // next one.
        return dialog != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    @Test
    public void wrongPasswordAsksAgainRightOneOpens() throws Exception {
        // The user password is "secret"; makePdf sets a different owner password.
        File pdf = makePdf(new File(dir("docs"), "locked.pdf"), 2, "secret");
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue("password asked", waitFor(() -> shownDialog() != null));
        AnnotInputDialog first = shownDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rv_tips_passworld),
                first.getMessageView().getText().toString());

        first.getInputView().setText("wrong");
        first.getOkButton().performClick();
        // Requires a different dialog object, so the first one still showing does not count as
        // asking again.
        assertTrue("asked again", waitFor(() -> shownDialog() != null && shownDialog() != first));
        AnnotInputDialog second = shownDialog();
        assertNotSame(first, second);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rv_tips_passworld_error),
                second.getMessageView().getText().toString());
        assertTrue(docView().getDocument() == null);

        second.getInputView().setText("secret");
        second.getOkButton().performClick();
        assertTrue("opened", waitFor(ReaderTestSupport::opened));
        assertEquals(2, docView().getDocument().getPageCount());
        // tapMoreItem returns false when the share item is missing or disabled.
        assertFalse("a protected file is not shared", tapMoreItem(R.string.fx_string_share));
        close(reader);
    }

    @Test
    public void cancelClosesTheReader() throws Exception {
        File pdf = makePdf(new File(dir("docs"), "locked2.pdf"), 1, "secret");
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(() -> shownDialog() != null));
        shownDialog().getCancelButton().performClick();
        // Cancel must end the reader without any document having been opened.
        assertTrue(waitFor(() -> reader.get().isFinishing()));
        assertTrue(docView().getDocument() == null);
        close(reader);
    }
}
