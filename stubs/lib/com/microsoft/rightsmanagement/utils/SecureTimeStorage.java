package com.microsoft.rightsmanagement.utils;

import android.content.Context;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the RMS SDK's secure time storage (the SDK is not served): the last system and
 * server times in a private file named after the clock, sealed with an HMAC-SHA256 under the
 * given key so that validate() notices an edited file.
 */
class SecureTimeStorage {
    private final byte[] key;
    private final String name;
    private Context context;
    private Date lastSystemTime;
    private Date lastServerTime;
    private boolean valid;

    SecureTimeStorage(SecretKeySpec key, String name, Context context) {
        this.key = key.getEncoded();
        this.name = name;
        this.context = context;
    }

    private File file() {
        return new File(context.getFilesDir(), name + ".time");
    }

    void setContext(Context context) {
        this.context = context;
    }

    boolean doesExists() {
        return file().exists();
    }

    private byte[] seal(long system, long server) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeLong(system);
            out.writeLong(server);
            return mac.doFinal(bytes.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void loadParamsFromFile() throws ProtectionException {
        lastSystemTime = null;
        lastServerTime = null;
        valid = false;
        if (!doesExists())
            return;
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file().toPath()))) {
            long system = in.readLong();
            long server = in.readLong();
            byte[] mac = new byte[32];
            in.readFully(mac);
            lastSystemTime = new Date(system);
            lastServerTime = new Date(server);
            valid = Arrays.equals(mac, seal(system, server));
        } catch (IOException e) {
            throw new ProtectionException(name, "Unreadable time storage", e);
        }
    }

    boolean validate() {
        return valid;
    }

    void clear() {
        file().delete();
        lastSystemTime = null;
        lastServerTime = null;
        valid = false;
    }

    Date getLastSystemTime() {
        return lastSystemTime;
    }

    Date getLastServerTime() {
        return lastServerTime;
    }

    void setLastSystemTime(Date date) {
        lastSystemTime = date;
    }

    void setLastServerTime(Date date) {
        lastServerTime = date;
    }

    void store() throws IOException {
        long system = lastSystemTime.getTime();
        long server = lastServerTime.getTime();
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file().toPath()))) {
            out.writeLong(system);
            out.writeLong(server);
            out.write(seal(system, server));
        }
        valid = true;
    }
}
