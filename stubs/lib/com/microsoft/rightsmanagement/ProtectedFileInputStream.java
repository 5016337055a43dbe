package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Stands in for the RMS SDK's protected-file reader (the SDK is not served): reads a file written
 * by ProtectedFileOutputStream, acquires its policy for the user (token, consent) and gives back
 * the plain content and the user's policy.
 */
public class ProtectedFileInputStream extends InputStream {
    private final ByteArrayInputStream plain;
    private final UserPolicy policy;

    ProtectedFileInputStream(byte[] plain, UserPolicy policy) {
        this.plain = new ByteArrayInputStream(plain);
        this.policy = policy;
    }

    /**
     * flags is ignored here, unlike the SDK, which uses it to steer policy acquisition; the whole
     * file is read into memory, and a bad header fails before any token is requested.
     */
    public static IAsyncControl create(InputStream backing, String userId, AuthenticationRequestCallback auth,
            ConsentCallback consent, int flags, final CreationCallback<ProtectedFileInputStream> callback) {
        final byte[] serialized;
        final byte[] content;
        try {
            DataInputStream in = new DataInputStream(backing);
            byte[] magic = new byte[ProtectedFileOutputStream.MAGIC.length];
            in.readFully(magic);
            if (!Arrays.equals(magic, ProtectedFileOutputStream.MAGIC))
                throw new IOException("not a protected file");
            serialized = new byte[in.readInt()];
            in.readFully(serialized);
            // The original extension is read and dropped, not kept.
            in.readUTF();
            ByteArrayOutputStream rest = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                rest.write(buffer, 0, n);
            content = rest.toByteArray();
            in.close();
        } catch (IOException | RuntimeException e) {
            callback.onFailure(new ProtectionException("ProtectedFileInputStream", "Not a protected file", e));
            return new RmsService.Control();
        }
        return RmsService.acquire(serialized, userId, auth, consent, new CreationCallback<UserPolicy>() {
            @Override
            public android.content.Context getContext() {
                return callback.getContext();
            }

            @Override
            public void onSuccess(UserPolicy policy) {
                byte[] data;
                try {
                    data = RmsService.decrypt(((InternalUserPolicy) policy).getContentKey(), content, 0, content.length);
                } catch (Exception e) {
                    callback.onFailure(new ProtectionException("ProtectedFileInputStream", "Content cannot be decrypted", e));
                    return;
                }
                callback.onSuccess(new ProtectedFileInputStream(data, policy));
            }

            @Override
            public void onFailure(ProtectionException exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    public UserPolicy getUserPolicy() {
        return policy;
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
