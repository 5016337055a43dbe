package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for the RMS SDK's reading stream for content protected by CustomProtectedOutputStream
 * (the SDK is not served): reads the given number of bytes and gives back the plain content.
 */
public class CustomProtectedInputStream extends InputStream {
    private final ByteArrayInputStream plain;

    CustomProtectedInputStream(byte[] plain) {
        this.plain = new ByteArrayInputStream(plain);
    }

    /**
     * Reads and decrypts all the content, then answers the callback before returning, so cancel()
     * on the returned control changes nothing, whereas the SDK answers asynchronously.
     */
    public static IAsyncControl create(UserPolicy policy, InputStream backing, long length,
            CreationCallback<CustomProtectedInputStream> callback) {
        RmsService.Control control = new RmsService.Control();
        if (!(policy instanceof InternalUserPolicy)) {
            callback.onFailure(new ProtectionException("CustomProtectedInputStream", "No policy"));
            return control;
        }
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            long left = length;
            int n;
            while (left > 0 && (n = backing.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                out.write(buffer, 0, n);
                left -= n;
            }
            data = RmsService.decrypt(((InternalUserPolicy) policy).getContentKey(), out.toByteArray(), 0, out.size());
        } catch (Exception e) {
            callback.onFailure(new ProtectionException("CustomProtectedInputStream", "Content cannot be decrypted", e));
            return control;
        }
        callback.onSuccess(new CustomProtectedInputStream(data));
        return control;
    }

    @Override
    public int read() {
        return plain.read();
    }

    @Override
    public int read(byte[] b, int off, int len) {
        return plain.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        plain.close();
    }
}
