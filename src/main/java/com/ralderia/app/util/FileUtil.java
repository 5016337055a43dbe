package com.ralderia.app.util;

import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.Locale;

/**
 * Static file helpers: names and extensions, unique names, sizes as text, external storage state
 * and free space, deletion.
 */
public class FileUtil {
    /**
     * The text after the last "/", or the whole path when it has none.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileNameWithoutExt(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * The text before the last "/".
     */
    public static String getParentPath(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /**
     * The extension of the file name without its dot, as written, or "" when it has none.
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Replaces the extension, e.g. changeExtension("/a/b.pdf", ".ppdf") gives "/a/b.ppdf".
     */
    public static String changeExtension(String path, String extension) {
        int dot = path.lastIndexOf('.');
        return (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + extension;
    }

    /**
     * The path itself when nothing exists there, otherwise the first free "name (n).ext" in the
     * same folder.
     */
    public static String getUniquePath(String path) {
        if (!new File(path).exists()) {
            return path;
        }
        String parent = getParentPath(path);
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        String base = dot <= 0 ? name : name.substring(0, dot);
        String extension = dot <= 0 ? "" : name.substring(dot);
        for (int i = 1; ; i++) {
            String candidate = parent + "/" + base + " (" + i + ")" + extension;
            if (!new File(candidate).exists()) {
                return candidate;
            }
        }
    }

    public static String getUniqueFilePath(String path) { return getUniquePath(path); }

    public static String getUniqueFolderPath(String path) { return getUniquePath(path); }

    public static String getUniqueName(String path) { return getUniquePath(path); }

    /**
     * The canonical form of the path, or its absolute form when that cannot be had.
     */
    public static String normalizePath(String path) {
        File file = new File(path);
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    /**
     * The name in Unicode composed form (NFC), so differently encoded accents compare equal.
     */
    public static String normalizeName(String name) {
        return Normalizer.normalize(name, Normalizer.Form.NFC);
    }

    /**
     * A file name made from the input, always the same for the same input: the hex MD5 of the
     * text followed by the input's extension.
     */
    /** The path as the engine takes it: absolute. */
    public static String getNativeName(String path) {
        return new File(path).getAbsolutePath();
    }

    public static String getCacheName(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            String extension = getExtension(input);
            return extension.length() == 0 ? name.toString() : name + "." + extension;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Bytes as text in B, KB, MB or GB with one decimal, e.g. 1536 gives "1.5 KB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = { "KB", "MB", "GB" };
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ENGLISH, "%.1f %s", value, units[unit]);
    }

    public static String formatSize(long size) { return formatFileSize(size); }

    /** The size given as decimal text (Wi-Fi file listing). */
    public static String formatFileSize(String size) { return formatFileSize(Long.parseLong(size)); }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardMounted() { return isStorageAvailable(); }

    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getSdcardPath() { return getStorageRoot(); }

    /**
     * Bytes free for the app on external storage.
     */
    public static long getAvailableSpace() {
        StatFs stat = new StatFs(getStorageRoot());
        return stat.getAvailableBytes();
    }

    public static long getFreeSpace() { return getAvailableSpace(); }

    public static long getAvailableStorageSize() { return getAvailableSpace(); }

    /**
     * Deletes a file, or a folder with everything in it. With keepRoot true a folder's contents go
     * but the folder stays.
     */
    public static boolean delete(File file, boolean keepRoot) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, false);
                }
            }
        }
        return keepRoot || file.delete();
    }

    public static boolean deleteDir(File dir, boolean keepRoot) { return delete(dir, keepRoot); }

    /**
     * A file is read-only when it exists and cannot be written.
     */
    public static boolean isReadOnly(String path) {
        File file = new File(path);
        return file.exists() && !file.canWrite();
    }

    /**
     * A document handed over by a content provider is opened from a copy in the cache, so changes
     * cannot go back to it: such an intent opens read-only.
     */
    public static boolean isReadOnlyIntent(Intent intent) {
        return intent != null && intent.getData() != null && "content".equals(intent.getData().getScheme());
    }

    /**
     * Opens a file that is not a PDF in another app that views its type (by extension).
     */
    public static void openFile(android.app.Activity activity, String path) {
        String ext = getExtension(path).toLowerCase(Locale.ROOT);
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(android.net.Uri.fromFile(new File(path)), type == null ? "*/*" : type);
        activity.startActivity(intent);
    }
}
