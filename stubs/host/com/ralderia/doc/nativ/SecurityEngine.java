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

/**
 * Stands in for the native PDF engine's security side (with ShadowDN_Core, on Apache PDFBox):
 * the "Standard" security handler events. Event type 1 protects the file with the user password
 * (data slot 2), owner password (slot 3) and permission bits (slot 4); type 2 removes the
 * password; both write the file and reopen it (as owner). Type 3 answers in slot 1 whether slot 2
 * is the file's owner password.
 */
final class SecurityEngine {
    static final String STANDARD = "Standard";

    private SecurityEngine() {
    }

    /** True for the security handler events handled here. */
    static boolean handles(int what, String name) {
        return what == 3 && STANDARD.equals(name);
    }

    /**
     * Carries out the event on the document read from path; answers the document to keep using
     * (a new one when the file was rewritten), or null when the event failed.
     */
    static PDDocument handle(String name, Object event, PDDocument pd, String path) throws IOException {
        int type = (Integer) field(event, "mType");
        AppParams datas = (AppParams) field(event, "mDatas");
        if (path == null)
            return null;
        File file = new File(path);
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

    private static Object field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
    }
}
