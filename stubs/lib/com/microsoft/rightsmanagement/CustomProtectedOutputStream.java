package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * Stands in for the RMS SDK's protecting stream for content whose policy travels elsewhere (the
 * SDK is not served): what is written is encrypted with the policy's content key (AES-128-CBC,
 * IV first) into the backing stream on close.
 */
public class CustomProtectedOutputStream extends OutputStream {
    private final OutputStream backing;
    private final byte[] key;
    private final ByteArrayOutputStream plain = new ByteArrayOutputStream();
    private boolean closed;

    CustomProtectedOutputStream(OutputStream backing, byte[] key) {
        this.backing = backing;
        this.key = key;
    }

    public static IAsyncControl create(OutputStream backing, UserPolicy policy,
            CreationCallback<CustomProtectedOutputStream> callback) {
        RmsService.Control control = new RmsService.Control();
        if (!(policy instanceof InternalUserPolicy))
            callback.onFailure(new ProtectionException("CustomProtectedOutputStream", "No policy"));
        else
            callback.onSuccess(new CustomProtectedOutputStream(backing, ((InternalUserPolicy) policy).getContentKey()));
        return control;
    }

    @Override
    public void write(int b) {
        plain.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        plain.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        if (closed)
            return;
        closed = true;
        try {
            backing.write(RmsService.encrypt(key, plain.toByteArray()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        backing.flush();
    }
}
