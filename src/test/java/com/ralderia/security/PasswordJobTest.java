/*
 * Tests standard password security from the reader's More menu under Robolectric, with PDFBox
 * reading the saved file to confirm each step. The first test adds user and owner passwords with
 * printing turned off, reopens with the owner password and removes the protection. The second test
 * protects a file with PDFBox and opens it with the user password. It then checks that removal
 * refuses a wrong owner password before accepting the right one. needsPassword polls the file
 * because the app's saves replace it, and @After resets the purchase flag.
 */
package com.ralderia.security;

import static com.ralderia.read.ReaderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.iab.PurchaseManager;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.security.standard.PasswordDialog;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** S1: More > Protect adds a password (refused while unpaid) and removes it again. */
@RunWith(AppTestRunner.class)
public class PasswordJobTest {
    @After
    public void unpaid() {
        PurchaseManager.setPurchased(false);
    }

    /**
     * Returns false when the file loads without a password and true when PDFBox demands one. Other
     * I/O errors are retried for up to 41 attempts with 50 ms pauses, about two seconds in all,
     * and then fail the test.
     */
    private static boolean needsPassword(File pdf) {
        // A save of the app replaces the file: a moment without it, or with it half written, is
        // waited out.
        for (int i = 0; ; i++) {
            try (PDDocument doc = Loader.loadPDF(pdf)) {
                return false;
            } catch (InvalidPasswordException e) {
                return true;
            } catch (java.io.IOException e) {
                if (i == 40)
                    throw new AssertionError(e);
                settle(50);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    private static EditText input(Dialog dialog) {
        // Only a shown EditText counts; null means the dialog has no visible field yet.
        return (EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText && v.isShown());
    }

    @Test
    public void addPasswordThenRemoveIt() throws Exception {
        File pdf = makePdf(new File(dir("docs"), "protect.pdf"), 2, null);
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(com.ralderia.read.ReaderTestSupport::opened));

        // unpaid: the item does nothing
        PurchaseManager.setPurchased(false);
        // While unpaid, the tap itself succeeds, but no PasswordDialog appears within 200 ms.
        assertTrue(tapMoreItem(R.string.rv_doc_encrpty_standard));
        settle(200);
        assertFalse(shownDialog() instanceof PasswordDialog);

        PurchaseManager.setPurchased(true);
        assertTrue(tapMoreItem(R.string.rv_doc_encrpty_standard));
        // The cast expects the newest dialog to be the PasswordDialog; its fields are public and
        // set directly.
        PasswordDialog dialog = (PasswordDialog) shownDialog();
        dialog.userPassword.setText("open-me");
        dialog.ownerPassword.setText("owner-pw");
        dialog.rights[0].setChecked(false); // no printing
        dialog.okButton.performClick();
        assertTrue("file protected", waitFor(() -> needsPassword(pdf)));
        try (PDDocument doc = Loader.loadPDF(pdf, "open-me")) {
            // Opened with the user password, PDFBox reports the stored permissions: printing off,
            // annotation changes still allowed.
            assertFalse(doc.getCurrentAccessPermission().canPrint());
            assertTrue(doc.getCurrentAccessPermission().canModifyAnnotations());
        }
        assertTrue(waitFor(() -> docView().getDocument().getSecurityType() == 1));
        close(reader);

        // reopening asks the password; the owner password opens it with the remove item
        reader = open(pdf);
        // Polls until the newest dialog has a visible field, then types into that same dialog.
        assertTrue("password asked", waitFor(() -> shownDialog() != null && input(shownDialog()) != null));
        Dialog ask = shownDialog();
        input(ask).setText("owner-pw");
        tapButton(ask, android.R.string.ok);
        assertTrue(waitFor(com.ralderia.read.ReaderTestSupport::opened));
        assertTrue(waitFor(() -> tapMoreItem(R.string.menu_more_item_remove_encrytion)));
        tapButton(shownDialog(), android.R.string.ok);
        assertTrue("password removed", waitFor(() -> !needsPassword(pdf)));
        // The result must have no encryption at all and keep both pages.
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertFalse(doc.isEncrypted());
            assertEquals(2, doc.getNumberOfPages());
        }
        close(reader);
    }

    /** Opened with the user password, removal needs the owner password: a wrong one clears the field and says so. */
    @Test
    public void removeAsksOwnerPasswordAndRefusesWrongOne() throws Exception {
        File pdf = makePdf(new File(dir("docs"), "userpw.pdf"), 1, null);
        // PDFBox protects the file here, not the app: owner password "owner", user password
        // "user-pw", printing denied, saved over the same path.
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            AccessPermission noPrint = new AccessPermission();
            noPrint.setCanPrint(false);
            doc.protect(new StandardProtectionPolicy("owner", "user-pw", noPrint));
            doc.save(pdf);
        }
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(() -> shownDialog() != null && input(shownDialog()) != null));
        input(shownDialog()).setText("user-pw");
        tapButton(shownDialog(), android.R.string.ok);
        assertTrue(waitFor(com.ralderia.read.ReaderTestSupport::opened));
        // Opened with the user password, the document is not the owner's, which is why removal
        // then asks for the owner password.
        assertFalse(docView().getDocument().isOwner());

        assertTrue(waitFor(() -> tapMoreItem(R.string.menu_more_item_remove_encrytion)));
        Dialog prompt = shownDialog();
        input(prompt).setText("not-the-owner");
        tapButton(prompt, android.R.string.ok);
        // A wrong owner password shows the failure toast and empties the field, and the file on
        // disk stays protected.
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rv_doc_encrpty_standard_ownerpassword_failed),
                ShadowToast.getTextOfLatestToast());
        assertEquals("", input(prompt).getText().toString());
        assertTrue(needsPassword(pdf));

        // The same prompt stays open after the refusal. It accepts the right owner password and is
        // dismissed once the protection is removed.
        input(prompt).setText("owner");
        tapButton(prompt, android.R.string.ok);
        assertTrue("password removed", waitFor(() -> !needsPassword(pdf)));
        assertFalse(prompt.isShowing());
        close(reader);
    }
}
