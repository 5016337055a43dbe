/*
 * Tests public-key protection of a PDF from the reader's More menu under Robolectric. The test
 * makes a self-signed RSA certificate and a PKCS#12 file holding its private key, both under Certs
 * on external storage. Once the purchase flag is set, it protects a two-page PDF for that
 * certificate and checks the saved file with PDFBox. It then reopens the file by picking the PFX
 * and typing its password, and removes the security again. The static helpers find the
 * certificate-list dialog and its rows, and the @After method turns the purchase flag back off.
 */
package com.ralderia.security;

import static com.ralderia.read.ReaderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.iab.PurchaseManager;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.security.cert.certlist.CertItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.PublicKeyDecryptionMaterial;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/** S2: More > Protect encrypts for a recipient certificate; the matching PFX opens the file again. */
@RunWith(AppTestRunner.class)
public class CertificateJobTest {
    /**
     * This password guards both the PKCS#12 store and its key entry. publicKeySecured and the
     * reopen step pass the same text as a literal, so all three must change together.
     */
    private static final char[] PFX_PASSWORD = "pfx-pw".toCharArray();

    @After
    public void unpaid() {
        // Runs after each test, even a failed one, so the flag this test turns on does not carry
        // into later tests.
        PurchaseManager.setPurchased(false);
    }

    /** Checks the certificate file's row in the shown certificate list; answers the list's dialog. */
    private static Dialog pick(String fileName) {
        // The row is looked up again after waiting, since the list may change meanwhile. The panel
        // is captured before the click so callers can still confirm it when another dialog opens
        // on top.
        assertTrue("list shows " + fileName, waitFor(() -> row(fileName) >= 0));
        Dialog panel = shownDialog();
        ListView list = list();
        int pos = row(fileName);
        // The row view comes from the adapter rather than the ListView's children, so no layout
        // pass is needed first.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return panel;
    }

    private static ListView list() {
        Dialog dialog = shownDialog();
        // Returns null when no dialog is showing, or when the dialog holds no ListView.
        return dialog == null ? null : (ListView) find(dialog.getWindow().getDecorView(), v -> v instanceof ListView);
    }

    private static int row(String fileName) {
        ListView list = list();
        ListAdapter adapter = list == null ? null : list.getAdapter();
        // Rows are matched on the CertItem title. A missing list, a missing adapter or no match
        // all give -1, which pick treats as not shown yet.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (fileName.equals(((CertItem) adapter.getItem(i)).title))
                return i;
        }
        return -1;
    }

    /** True when PDFBox opens the file with the PFX's key and sees public-key security. */
    private static boolean publicKeySecured(File pdf, File pfx) {
        // PDFBox loads the file with the PFX as key store, its password and the alias "recipient".
        // Any exception, such as a half-saved file or one the key cannot decrypt, gives false, so
        // callers can keep polling.
        try (FileInputStream keys = new FileInputStream(pfx);
                PDDocument doc = Loader.loadPDF(pdf, "pfx-pw", keys, "recipient")) {
            // Adobe.PubSec is the PDF public-key security handler. Password security uses a
            // different filter, so this also tells the two kinds apart. The page count confirms
            // the whole document survived.
            return "Adobe.PubSec".equals(doc.getEncryption().getFilter()) && doc.getNumberOfPages() == 2;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void encryptForCertificateThenOpenWithPfx() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Recipient");
        // Issuer and subject are the same name, so the certificate is self-signed. 86400000 ms is
        // one day, so it is valid from a day ago to a year ahead.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(4242),
                new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 86400000L * 365),
                name, pair.getPublic());
        // Key usage is marked critical and allows key and data encipherment, the uses of a
        // recipient key.
        builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyEncipherment | KeyUsage.dataEncipherment));
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        File certs = new File(Environment.getExternalStorageDirectory(), "Certs");
        certs.mkdirs();
        Files.write(new File(certs, "recipient.cer").toPath(), cert.getEncoded());
        KeyStore store = KeyStore.getInstance("PKCS12");
        // load(null, null) creates an empty store, which must happen before setKeyEntry.
        store.load(null, null);
        store.setKeyEntry("recipient", pair.getPrivate(), PFX_PASSWORD, new X509Certificate[] { cert });
        File pfx = new File(certs, "recipient.pfx");
        try (FileOutputStream out = new FileOutputStream(pfx)) {
            store.store(out, PFX_PASSWORD);
        }

        File pdf = makePdf(new File(dir("docs"), "cert.pdf"), 2, null);
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(com.ralderia.read.ReaderTestSupport::opened));
        // unpaid: the item shows no certificate list
        assertTrue(tapMoreItem(R.string.menu_more_item_cert));
        settle(200);
        // With the flag still off, tapping the item brings up no list dialog, so list() returns
        // null.
        assertTrue(list() == null);
        PurchaseManager.setPurchased(true);
        assertTrue(tapMoreItem(R.string.menu_more_item_cert));
        // Confirming the certificate dialog starts encryption and a save that replaces the file,
        // so the next check polls.
        tapButton(pick("recipient.cer"), android.R.string.ok);

        // PDFBox opens the saved file with the PFX's key: public-key security
        assertTrue("file protected", waitFor(() -> publicKeySecured(pdf, pfx)));
        // The open document must report security type 2, the same value asserted after reopening
        // with the PFX.
        assertTrue(waitFor(() -> docView().getDocument().getSecurityType() == 2));
        close(reader);

        // reopening asks for a certificate: the PFX with its password opens it
        reader = open(pdf);
        // On reopen the certificate list appears without a menu tap. Picking the PFX brings up a
        // password prompt on top of it.
        Dialog panel = pick("recipient.pfx");
        assertTrue("password asked", waitFor(() -> shownDialog() != null
                && find(shownDialog().getWindow().getDecorView(), v -> v instanceof EditText) != null));
        Dialog ask = shownDialog();
        ((EditText) find(ask.getWindow().getDecorView(), v -> v instanceof EditText)).setText("pfx-pw");
        // The prompt on top is answered first; the list dialog kept in panel is confirmed after
        // it.
        tapButton(ask, android.R.string.ok);
        tapButton(panel, android.R.string.ok);
        assertTrue("opened with the PFX", waitFor(com.ralderia.read.ReaderTestSupport::opened));
        assertEquals(2, docView().getDocument().getSecurityType());

        // the certificate's owner takes the security off again
        assertTrue(waitFor(() -> tapMoreItem(R.string.menu_more_item_remove_encrytion)));
        tapButton(shownDialog(), android.R.string.ok);
        // After removal, the file must no longer load as public-key secured and must read as two
        // unprotected pages.
        assertTrue("security removed", waitFor(() -> !publicKeySecured(pdf, pfx) && unprotectedPages(pdf) == 2));
        close(reader);
    }

}
