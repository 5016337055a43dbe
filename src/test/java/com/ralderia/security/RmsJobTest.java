package com.ralderia.security;

import static com.ralderia.read.ReaderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderView;
import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.CustomProtectedInputStream;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.ui.PolicyPickerActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * S3: RMS protection from the reader's More menu. The item stays disabled (no licence), so the job
 * starts at the item's own click handler: protect with a template, reopen, remove protection. And
 * the RMS account sign-in the Settings rows start.
 */
@RunWith(AppTestRunner.class)
public class RmsJobTest {
    private static final String USER = "alice@contoso.example";

    /** The RMS row of the More menu. */
    private static View rmsItem() {
        ReaderView frame = (ReaderView) AppInstance.getInstance().getReader().getMainFrame();
        frame.getMoreMenu().show(frame.getRootLayout());
        String title = RuntimeEnvironment.getApplication().getString(R.string.menu_more_item_rms);
        View item = find(frame.getMoreMenu().getContentView(),
                v -> v instanceof TextView && title.contentEquals(((TextView) v).getText()));
        while (item != null && !item.hasOnClickListeners())
            item = item.getParent() instanceof View ? (View) item.getParent() : null;
        return item;
    }

    /**
     * What the RMS row does when tapped, reached past its disabled state: the row's own listener,
     * the code the licence gate guards.
     */
    private static void runRmsItem() throws Exception {
        Object module = AppInstance.getInstance().findPlugin("RmsModule");
        java.lang.reflect.Field itemField = module.getClass().getDeclaredField("menuItem");
        itemField.setAccessible(true);
        MenuMoreItem menuItem = (MenuMoreItem) itemField.get(module);
        java.lang.reflect.Field listenerField = MenuMoreItem.class.getDeclaredField("listener");
        listenerField.setAccessible(true);
        ((MenuItemListener) listenerField.get(menuItem)).onItemClick(menuItem);
    }

    /** The newest dialog on screen that has a view passing the test. */
    private static Dialog dialogWith(java.util.function.Predicate<View> test) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && find(d.getWindow().getDecorView(), test) != null)
                return d;
        }
        return null;
    }

    private static Dialog dialogWithText(String text) {
        return dialogWith(v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    /** Taps the row of the list dialog showing that text. */
    private static void pick(String text) {
        assertTrue(text, waitFor(() -> dialogWithText(text) != null));
        ListView list = (ListView) find(dialogWithText(text).getWindow().getDecorView(), v -> v instanceof ListView);
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void okEncryptDialog() {
        String protect = RuntimeEnvironment.getApplication().getString(R.string.annotcore_encrypt_protect);
        assertTrue(waitFor(() -> dialogWithText(protect) != null));
        ((AlertDialog) dialogWithText(protect)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean isProtected(File pdf) {
        return saved(pdf, doc -> doc.getDocumentCatalog().getCOSObject().getBoolean(COSName.getPDFName("RMSProtected"), false));
    }

    /** The content of a protected file as another member of the organisation gets it from the RMS stand-in. */
    private static byte[] contentFor(File pdf, String user) throws Exception {
        byte[][] parts = new byte[2][];
        assertTrue(waitFor(() -> saved(pdf, doc -> {
            parts[0] = doc.getDocumentCatalog().getNames().getEmbeddedFiles().getNames().get("policy.bin").getEmbeddedFile().toByteArray();
            parts[1] = doc.getDocumentCatalog().getNames().getEmbeddedFiles().getNames().get("content.bin").getEmbeddedFile().toByteArray();
            return true;
        })));
        byte[] policy = parts[0];
        byte[] content = parts[1];
        AtomicReference<Object> result = new AtomicReference<Object>();
        Context context = RuntimeEnvironment.getApplication();
        UserPolicy.acquire(policy, user, (params, done) -> done.onSuccess("token"), null, 0, new CreationCallback<UserPolicy>() {
            public Context getContext() { return context; }
            public void onSuccess(UserPolicy p) { result.set(p); }
            public void onFailure(ProtectionException e) { result.set(e); }
            public void onCancel() { }
        });
        if (!(result.get() instanceof UserPolicy))
            throw (Exception) result.get();
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        CustomProtectedInputStream.create((UserPolicy) result.get(), new ByteArrayInputStream(content), content.length,
                new CreationCallback<CustomProtectedInputStream>() {
                    public Context getContext() { return context; }
                    public void onSuccess(CustomProtectedInputStream in) {
                        byte[] b = new byte[8192];
                        int n;
                        while ((n = in.read(b, 0, b.length)) != -1)
                            plain.write(b, 0, n);
                    }
                    public void onFailure(ProtectionException e) { throw new AssertionError(e); }
                    public void onCancel() { }
                });
        return plain.toByteArray();
    }

    @Test
    public void protectWithTemplateOpenAndRemove() throws Exception {
        File pdf = makePdf(new File(dir("docs"), "rms.pdf"), 2, null);
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(com.ralderia.read.ReaderTestSupport::opened));

        // without a licence the item is shown but disabled
        View item = rmsItem();
        assertNotNull(item);
        assertFalse(item.isEnabled());

        // tapping it does nothing; the job begins at the row's handler: e-mail, template, confirm
        item.performClick();
        settle(200);
        assertTrue(dialogWith(v -> v instanceof EditText) == null);
        runRmsItem();
        assertTrue(waitFor(() -> dialogWith(v -> v instanceof EditText) != null));
        AlertDialog email = (AlertDialog) dialogWith(v -> v instanceof EditText);
        ((EditText) find(email.getWindow().getDecorView(), v -> v instanceof EditText)).setText(USER);
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick("contoso.example - Confidential View Only");
        okEncryptDialog();
        assertTrue("file protected", waitFor(() -> isProtected(pdf)));
        assertEquals(USER, AppInstance.getInstance().getSyncManager().getRmsUserId());
        // a colleague gets the document through the service; the file itself holds no plain PDF
        try (PDDocument plain = Loader.loadPDF(contentFor(pdf, "bob@contoso.example"))) {
            assertEquals(2, plain.getNumberOfPages());
        }
        assertTrue(waitFor(() -> dialogWithText("Issued to: " + USER) != null));
        ((AlertDialog) dialogWithText("Issued to: " + USER)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        close(reader);

        // reopened: the engine asks the app's RMS policy for the content key
        reader = open(pdf);
        assertTrue(waitFor(com.ralderia.read.ReaderTestSupport::opened));
        assertEquals(64, docView().getDocument().getSecurityType());
        assertEquals(2, docView().getDocument().getPageCount());
        assertTrue(docView().getDocument().isOwner());

        // remove: "No protection", confirm (a while after the first tap, which a quick second tap is not)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        runRmsItem();
        pick(PolicyPickerActivity.NO_PROTECTION);
        okEncryptDialog();
        assertTrue("protection removed", waitFor(() -> !isProtected(pdf)));
        assertTrue(waitFor(() -> unprotectedPages(pdf) == 2));
        close(reader);
    }

    /**
     * The RMS account from Settings: the row asks the e-mail, the user signs in, the id the service
     * issues policies to is kept as the RMS user and the row shows it, also when Settings shows again.
     */
    @Test
    public void accountSignInFromSettingsShowsTheUser() throws Exception {
        com.ralderia.home.HomeTestSupport.splashSeen();
        com.ralderia.home.imp.MainActivity home = com.ralderia.home.HomeTestSupport.startHome().get();
        com.ralderia.home.HomeTestSupport.clickText(home, home.getString(R.string.setting));
        assertTrue(home.findViewById(R.id.setting_rms_notify_layout).isShown());
        com.ralderia.home.HomeTestSupport.tap(home.findViewById(R.id.setting_rms_notify_layout));
        assertTrue(waitFor(() -> dialogWith(v -> v instanceof EditText) != null));
        AlertDialog email = (AlertDialog) dialogWith(v -> v instanceof EditText);
        EditText input = (EditText) find(email.getWindow().getDecorView(), v -> v instanceof EditText);
        input.setText("carol@fabrikam.example");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> home.findViewById(R.id.setting_rms_user).isShown()));
        assertEquals("carol@fabrikam.example", ((TextView) home.findViewById(R.id.setting_rms_user)).getText().toString());
        assertFalse(home.findViewById(R.id.setting_rms_notify_layout).isShown());
        assertEquals("carol@fabrikam.example", AppInstance.getInstance().getSyncManager().getRmsUserId());

        com.ralderia.home.imp.MainActivity again = com.ralderia.home.HomeTestSupport.startHome().get();
        com.ralderia.home.HomeTestSupport.clickText(again, again.getString(R.string.setting));
        assertEquals("carol@fabrikam.example", ((TextView) again.findViewById(R.id.setting_rms_user)).getText().toString());
    }
}
