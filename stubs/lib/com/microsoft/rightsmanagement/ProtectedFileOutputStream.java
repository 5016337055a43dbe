package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * Stands in for the RMS SDK's protected-file writer (the SDK is not served). The file is the
 * magic "RMSPFILE", the serialized policy (length first), the original extension, then the content
 * encrypted with the policy's content key (AES-128-CBC, IV first); written on close.
 */
public class ProtectedFileOutputStream extends OutputStream {
    static final byte[] MAGIC = { 'R', 'M', 'S', 'P', 'F', 'I', 'L', 'E' };
    private final OutputStream backing;
    private final InternalUserPolicy policy;
    private final String extension;
    private final ByteArrayOutputStream plain = new ByteArrayOutputStream();
    private boolean closed;

    ProtectedFileOutputStream(OutputStream backing, InternalUserPolicy policy, String extension) {
        this.backing = backing;
        this.policy = policy;
        this.extension = extension;
    }

    /**
     * The callback runs before create returns, so cancel() on the returned control changes
     * nothing, whereas the SDK answers asynchronously.
     */
    public static IAsyncControl create(OutputStream backing, UserPolicy policy, String originalExtension,
            CreationCallback<ProtectedFileOutputStream> callback) {
        RmsService.Control control = new RmsService.Control();
        if (!(policy instanceof InternalUserPolicy))
            callback.onFailure(new ProtectionException("ProtectedFileOutputStream", "No policy"));
        else
            callback.onSuccess(new ProtectedFileOutputStream(backing, (InternalUserPolicy) policy, originalExtension));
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
        DataOutputStream out = new DataOutputStream(backing);
        out.write(MAGIC);
        byte[] serialized = policy.getSerializedContentPolicy();
        out.writeInt(serialized.length);
        out.write(serialized);
        out.writeUTF(extension == null ? "" : extension);
        try {
            out.write(RmsService.encrypt(policy.getContentKey(), plain.toByteArray()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        out.close();
    }
}
