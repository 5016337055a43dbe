package com.ralderia.doc.nativ;

import com.ralderia.app.common.AppParams;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.encryption.DecryptionMaterial;
import org.apache.pdfbox.pdmodel.encryption.PDEncryption;
import org.apache.pdfbox.pdmodel.encryption.PublicKeyDecryptionMaterial;
import org.apache.pdfbox.pdmodel.encryption.PublicKeyProtectionPolicy;
import org.apache.pdfbox.pdmodel.encryption.PublicKeySecurityHandler;
import org.apache.pdfbox.pdmodel.encryption.SecurityHandler;
import org.apache.pdfbox.pdmodel.encryption.SecurityHandlerFactory;
import org.apache.pdfbox.cos.COSArray;

import com.ralderia.app.AppInstance;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Stands in for the native PDF engine's security side (with ShadowDN_Core, on Apache PDFBox):
 * the "Standard" security handler events. Event type 1 protects the file with the user password
 * (data slot 2), owner password (slot 3) and permission bits (slot 4); type 2 removes the
 * password; both write the file and reopen it (as owner). Type 3 answers in slot 1 whether slot 2
 * is the file's owner password.
 * The "PublicKey" (certificate) handler: type 1 protects the file with the envelopes the app
 * built (slot 3 the 16-byte file key, slot 4 their count, slots 6 on the envelopes) as
 * Adobe.PubSec adbe.pkcs7.s4 (RC4 128), type 2 removes it. Opening such a file asks the app's
 * "PublicKey" permission policy, as the engine does: onAction 0 (choose a certificate), 1 per
 * envelope (slot 1 in: envelope; out: slot 1 key block, slot 2 permissions), 2 once opened, 3 on
 * failure; the file key is SHA-1 of the 20-byte seed and all envelopes.
 */
final class SecurityEngine {
    static final String STANDARD = "Standard";
    static final String PUBLIC_KEY = "PublicKey";
    private static final String PUBSEC = "Adobe.PubSec";
    /** The file key of a document this engine just protected, to read it back without asking. */
    private static final ThreadLocal<byte[]> KNOWN_KEY = new ThreadLocal<byte[]>();

    private SecurityEngine() {
    }

    /** True for the security handler events handled here. */
    static boolean handles(int what, String name) {
        return what == 3 && (STANDARD.equals(name) || PUBLIC_KEY.equals(name));
    }

    /**
     * Lets PDFBox open certificate-protected files through the app's permission policy (files
     * opened with a key store still go through PDFBox's own handler).
     */
    @SuppressWarnings("unchecked")
    static synchronized void install() {
        try {
            Field f = SecurityHandlerFactory.class.getDeclaredField("nameToHandler");
            f.setAccessible(true);
            ((Map<String, Class<?>>) f.get(SecurityHandlerFactory.INSTANCE)).put(PUBSEC, KeyHandler.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Carries out the event on the document read from path; answers the document to keep using
     * (a new one when the file was rewritten), or null when the event failed.
     */
    static PDDocument handle(String name, Object event, PDDocument pd, String path) throws IOException {
        int type = (Integer) ShadowDN_Core.get(event, "mType");
        AppParams datas = (AppParams) ShadowDN_Core.get(event, "mDatas");
        if (path == null)
            return null;
        File file = new File(path);
        if (PUBLIC_KEY.equals(name))
            return handlePublicKey(type, datas, pd, file);
        switch (type) {
        case 1: {
            String user = (String) datas.getValue(2);
            String owner = (String) datas.getValue(3);
            int permissions = (Integer) datas.getValue(4);
            user = user == null ? "" : user;
            owner = owner == null || owner.isEmpty() ? user : owner;
            if (pd.isEncrypted())
                pd.setEncryptionDictionary(null);
            StandardProtectionPolicy policy = new StandardProtectionPolicy(owner, user, new AccessPermission(permissions));
            policy.setEncryptionKeyLength(128);
            pd.protect(policy);
            return rewrite(pd, file, owner);
        }
        case 2:
            pd.setAllSecurityToBeRemoved(true);
            return rewrite(pd, file, "");
        case 3: {
            String password = (String) datas.getValue(2);
            boolean owner;
            try (PDDocument check = Loader.loadPDF(file, password == null ? "" : password)) {
                owner = !check.isEncrypted() || check.getCurrentAccessPermission().isOwnerPermission();
            } catch (InvalidPasswordException e) {
                owner = false;
            }
            datas.setValue(1, owner);
            return pd;
        }
        default:
            return null;
        }
    }

    private static PDDocument handlePublicKey(int type, AppParams datas, PDDocument pd, File file) throws IOException {
        if (type == 2) {
            pd.setAllSecurityToBeRemoved(true);
            return rewrite(pd, file, "");
        }
        if (type != 1)
            return null;
        byte[] key = (byte[]) datas.getValue(3);
        Object count = datas.getValue(4);
        if (key == null || !(count instanceof Integer) || (Integer) count <= 0)
            return null;
        byte[][] envelopes = new byte[(Integer) count][];
        for (int i = 0; i < envelopes.length; i++) {
            envelopes[i] = (byte[]) datas.getValue(6 + i);
            if (envelopes[i] == null)
                return null;
        }
        PDEncryption encryption = new PDEncryption();
        encryption.setFilter(PUBSEC);
        encryption.setSubFilter("adbe.pkcs7.s4");
        encryption.setVersion(2);
        encryption.setLength(key.length * 8);
        encryption.setRecipients(envelopes);
        KeyHandler handler = new KeyHandler(key);
        encryption.setSecurityHandler((SecurityHandler) handler);
        pd.setEncryptionDictionary(encryption);
        KNOWN_KEY.set(key);
        try {
            return rewrite(pd, file, "");
        } finally {
            KNOWN_KEY.remove();
        }
    }

    private static Integer policyAction(int what, AppParams in, AppParams out) {
        return ShadowDN_Core.policy(PUBLIC_KEY, "onAction", what, in, out);
    }

    /**
     * Adobe.PubSec with a file key: the key given when protecting, or, when opening, the key
     * worked out from the key block the app's policy unwraps.
     */
    public static final class KeyHandler extends SecurityHandler<PublicKeyProtectionPolicy> {
        private final byte[] key;

        public KeyHandler() {
            this.key = null;
        }

        KeyHandler(byte[] key) {
            super(new PublicKeyProtectionPolicy());
            this.key = key;
        }

        @Override
        public void prepareDocumentForEncryption(PDDocument doc) throws IOException {
            setKeyLength(key.length * 8);
            setEncryptionKey(key);
            doc.getDocument().setEncryptionDictionary(doc.getEncryption().getCOSObject());
        }

        @Override
        public void prepareForDecryption(PDEncryption encryption, COSArray documentIDArray,
                DecryptionMaterial material) throws IOException {
            if (material instanceof PublicKeyDecryptionMaterial) {
                PublicKeySecurityHandler pdfbox = new PublicKeySecurityHandler();
                pdfbox.prepareForDecryption(encryption, documentIDArray, material);
                setKeyLength(pdfbox.getKeyLength());
                setEncryptionKey(pdfbox.getEncryptionKey());
                setCurrentAccessPermission(pdfbox.getCurrentAccessPermission());
                setAES(pdfbox.isAES());
                setDecryptMetadata(pdfbox.isDecryptMetadata());
                return;
            }
            int length = encryption.getLength() == 0 ? 40 : encryption.getLength();
            setKeyLength(length);
            setDecryptMetadata(true);
            byte[] known = KNOWN_KEY.get();
            if (known != null) {
                setEncryptionKey(known);
                setCurrentAccessPermission(AccessPermission.getOwnerAccessPermission());
                return;
            }
            AppParams in = new AppParams();
            AppParams out = new AppParams();
            if (policyAction(0, in, out) == null)
                throw new IOException("no security handler for decryption material");
            byte[] block = null;
            int permissions = -1;
            for (int i = 0; i < encryption.getRecipientsLength() && block == null; i++) {
                in.setValue(1, encryption.getRecipientStringAt(i).getBytes());
                out.setValue(1, null);
                policyAction(1, in, out);
                block = (byte[]) out.getValue(1);
                if (block != null && out.getValue(2) instanceof Integer)
                    permissions = (Integer) out.getValue(2);
            }
            if (block == null || block.length < 20) {
                policyAction(3, in, out);
                throw new IOException("no matching decryption material");
            }
            MessageDigest sha1;
            try {
                sha1 = MessageDigest.getInstance("SHA-1");
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            sha1.update(block, 0, 20);
            for (int i = 0; i < encryption.getRecipientsLength(); i++)
                sha1.update(encryption.getRecipientStringAt(i).getBytes());
            byte[] fileKey = new byte[length / 8];
            System.arraycopy(sha1.digest(), 0, fileKey, 0, fileKey.length);
            setEncryptionKey(fileKey);
            setCurrentAccessPermission(new AccessPermission(permissions));
            policyAction(2, in, out);
        }
    }

    /** Saves the document over the file and reads it back with the password. */
    private static PDDocument rewrite(PDDocument pd, File file, String password) throws IOException {
        File tmp = File.createTempFile("secure", ".pdf", file.getAbsoluteFile().getParentFile());
        try {
            pd.save(tmp);
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            tmp.delete();
        }
        pd.close();
        return Loader.loadPDF(file, password);
    }

}
