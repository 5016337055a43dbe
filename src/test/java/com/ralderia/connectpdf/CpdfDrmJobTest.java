package com.ralderia.connectpdf;

import static com.ralderia.read.ReaderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.host.connectpdf.ConnectPdfServer;
import com.ralderia.read.RD_ReadActivity;

import java.io.File;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/** S4 DRM: More > Protect encrypts the document under a key the server keeps; it opens again and the protection is removed. */
@RunWith(AppTestRunner.class)
public class CpdfDrmJobTest {
    /**
     * Copies the CPDFDrm dictionary out of the loaded catalog, or returns null when the file has
     * none, which the tests read as unprotected.
     */
    private static COSDictionary drm(File pdf) {
        return readSaved(pdf, doc -> {
            COSDictionary dict = doc.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.getPDFName("CPDFDrm"));
            return dict == null ? null : new COSDictionary(dict);
        }, null);
    }

    /** The embedded encrypted document; null while the file is being replaced. */
    private static byte[] content(File pdf) {
        // Looks up the same embedded name the app writes, content.bin, and returns its decoded
        // bytes.
        return readSaved(pdf, doc -> doc.getDocumentCatalog().getNames().getEmbeddedFiles().getNames().get("content.bin")
                .getEmbeddedFile().toByteArray(), null);
    }

    @Test
    public void encryptOpenAndRemove() throws Exception {
        ConnectPdfServer server = new ConnectPdfServer();
        try {
            ConnectPdfJobTest.useServer(server.url());
            bindTaskService();
            File pdf = makePdf(new File(dir("docs"), "drm.pdf"), 2, null);
            ActivityController<RD_ReadActivity> reader = open(pdf);
            assertTrue(waitFor(() -> opened() && server.records("documents").size() == 1));

            // Retried until the menu item can be tapped, since it depends on the registration
            // having finished.
            assertTrue(waitFor(() -> tapMoreItem(R.string.connected_pdf_menu_drm_encrypt)));
            assertTrue("protected", waitFor(() -> drm(pdf) != null));
            assertEquals(1, server.records("DocumentExtra").size());
            JSONObject extra = server.records("DocumentExtra").get(0);
            String docId = extra.getString("cDocID");
            // The DocID name in the file's CPDFDrm dictionary must match the id the server got
            // with the content key.
            assertTrue(waitFor(() -> drm(pdf) != null && docId.equals(drm(pdf).getCOSName(COSName.getPDFName("DocID")).getName())));
            JSONObject permission = server.records("DRMPermission").get(0);
            assertEquals(docId, permission.getString("cDocID"));
            assertEquals(3900, permission.getInt("permission"));
            // the embedded document opens with the server's content key only
            byte[] key = new byte[16];
            // The key comes as 32 hex characters, two per byte; a pair such as "0a" parses to 10.
            String hex = extra.getString("contentKey");
            for (int i = 0; i < 16; i++)
                key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            // A one-slot array lets the lambda store the bytes it read, since a lambda can only
            // capture effectively final locals.
            byte[][] box = new byte[1][];
            assertTrue(waitFor(() -> (box[0] = content(pdf)) != null));
            byte[] sealed = box[0];
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 bytes of the embedded data are the IV; the cipher text starts after
            // them.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(sealed, 16)));
            // Decrypting with the server's key alone must give back the original two-page PDF.
            try (PDDocument plain = Loader.loadPDF(cipher.doFinal(sealed, 16, sealed.length - 16))) {
                assertEquals(2, plain.getNumberOfPages());
            }
            close(reader);

            reader = open(pdf);
            assertTrue(waitFor(() -> opened()));
            // Same security type as the wrapper from elsewhere in the second test, and the page
            // count is that of the inner document, not the wrapper's single page.
            assertEquals(512, docView().getDocument().getSecurityType());
            assertEquals(2, docView().getDocument().getPageCount());

            assertTrue(waitFor(() -> tapMoreItem(R.string.menu_more_item_remove_encrytion)));
            tapButton(shownDialog(), android.R.string.ok);
            // Removal must drop the CPDFDrm dictionary and then the embedded file, leaving a plain
            // two-page PDF.
            assertTrue("protection removed", waitFor(() -> drm(pdf) == null));
            assertTrue(waitFor(() -> content(pdf) == null && unprotectedPages(pdf) == 2));
            close(reader);
        } finally {
            server.stop();
        }
    }

    /**
     * Posts a record straight to the server, as another client would; 201 means it was stored.
     */
    private static void post(ConnectPdfServer server, String collection, JSONObject record) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + collection).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(record.toString().getBytes("UTF-8"));
        assertEquals(201, c.getResponseCode());
    }

    /**
     * A protected file from elsewhere opens with the key and the permission the server holds for its
     * id, also after the user protected one of their own.
     */
    @Test
    public void openingTakesKeyAndPermissionFromTheServer() throws Exception {
        ConnectPdfServer server = new ConnectPdfServer();
        try {
            ConnectPdfJobTest.useServer(server.url());
            byte[] key = new byte[16];
            // A fresh random key each run, shared only through the server record.
            new java.security.SecureRandom().nextBytes(key);
            StringBuilder hex = new StringBuilder();
            for (byte b : key)
                hex.append(String.format("%02x", b & 0xff));
            post(server, "DocumentExtra", new JSONObject().put("cDocID", "doc-from-elsewhere").put("contentKey", hex));
            // printing (0x4, 0x800) only
            post(server, "DRMPermission", new JSONObject().put("cDocID", "doc-from-elsewhere").put("permission", 0x804)
                    .put("userAttribute", new JSONObject().put("userEmail", "drm.user@example.com")));

            File plain = makePdf(new File(dir("docs"), "inner.pdf"), 3, null);
            byte[] iv = new byte[16];
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(java.nio.file.Files.readAllBytes(plain.toPath()));
            // copyOf leaves room after the IV, and the cipher text is copied in at offset 16,
            // giving the same IV-then-data layout the app writes.
            byte[] sealed = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, sealed, 16, body.length);
            File pdf = new File(dir("docs"), "received.pdf");
            try (PDDocument wrapper = new PDDocument()) {
                wrapper.addPage(new org.apache.pdfbox.pdmodel.PDPage());
                COSDictionary drm = new COSDictionary();
                // The id the server records were posted under; opening looks up the key and
                // permission by it.
                drm.setItem(COSName.getPDFName("DocID"), COSName.getPDFName("doc-from-elsewhere"));
                wrapper.getDocumentCatalog().getCOSObject().setItem(COSName.getPDFName("CPDFDrm"), drm);
                org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile file =
                        new org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile(wrapper, new java.io.ByteArrayInputStream(sealed));
                org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification spec =
                        new org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification();
                spec.setEmbeddedFile(file);
                org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode tree = new org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode();
                // The name content() and the reader look for.
                tree.setNames(java.util.Collections.singletonMap("content.bin", spec));
                org.apache.pdfbox.pdmodel.PDDocumentNameDictionary names =
                        new org.apache.pdfbox.pdmodel.PDDocumentNameDictionary(wrapper.getDocumentCatalog());
                names.setEmbeddedFiles(tree);
                wrapper.getDocumentCatalog().setNames(names);
                wrapper.save(pdf);
            }

            // the user has protected a document of their own first; that makes them owner of none other
            bindTaskService();
            File own = makePdf(new File(dir("docs"), "own.pdf"), 1, null);
            ActivityController<RD_ReadActivity> reader = open(own);
            // The user's own file is registered and protected first, so the later checks show that
            // this does not make them owner of the received one.
            assertTrue(waitFor(() -> opened() && server.records("documents").size() == 1));
            assertTrue(waitFor(() -> tapMoreItem(R.string.connected_pdf_menu_drm_encrypt)));
            assertTrue(waitFor(() -> drm(own) != null));
            close(reader);

            reader = open(pdf);
            assertTrue(waitFor(() -> opened()));
            assertEquals(512, docView().getDocument().getSecurityType());
            assertEquals(3, docView().getDocument().getPageCount());
            // Not owner, and the rights follow the posted permission: printing in both qualities
            // is allowed, copying is not.
            assertFalse(docView().getDocument().isOwner());
            assertTrue(docView().getDocument().canPrint());
            assertTrue(docView().getDocument().canPrintHighQuality());
            assertFalse(docView().getDocument().canCopy());
            close(reader);
        } finally {
            server.stop();
        }
    }
}
