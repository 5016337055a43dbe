package com.ralderia.home.cloud;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.FileUtil;
import com.ralderia.home.CryptoContext;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the cloud services: the server each service talks to, sizes and service dates
 * as list text, and local download folders.
 */
public class CloudUtil {
    /** A byte count given as text, e.g. "2048", as list text. */
    public static String formatSize(String size) {
        return FileUtil.formatFileSize(size);
    }

    public static String formatFileSize(String size) {
        return formatSize(size);
    }

    /**
     * A service date in ISO 8601 form ("2014-03-01T10:20:30-08:00" or "...Z") as local
     * "yyyy-MM-dd HH:mm:ss"; text of another form is returned unchanged.
     */
    public static String formatDate(String isoDate) {
        String text = isoDate.replaceFirst("Z$", "+00:00").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(text);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
        } catch (ParseException e) {
            return isoDate;
        }
    }

    public static boolean createDirectory(String path) {
        return new File(path).mkdirs();
    }

    /**
     * The address of a service call. The setting "&lt;service&gt; server" in the cloud group, when
     * set (e.g. "http://127.0.0.1:8080"), replaces the scheme and host of the service's own URL;
     * unset, the service's own URL is used.
     */
    public static String serverUrl(String service, String url) {
        String base = AppInstance.getInstance().getCacheStore()
                .getString(CryptoContext.getCloudPrefName(), service + " server", null);
        if (base == null) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return pathStart < 0 ? base : base + url.substring(pathStart);
    }

    /** A time in milliseconds as local "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** A service date in ISO 8601 form as milliseconds, 0 when it cannot be read. */
    public static long parseDate(String isoDate) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(formatDate(isoDate)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The MIME type of a file extension (without the dot); unknown or null gives a generic type. */
    public static String getMimeType(String extension) {
        String type = extension == null ? null
                : android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return type == null ? "application/octet-stream" : type;
    }
}
