package com.microsoft.rightsmanagement.utils;

import android.net.Uri;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * String utility class for common methods
 */
public class StringUtils {

    private static final String TAG = "StringUtils";

    private static final String MAILTO = "mailto:";

    /**
     * Appends arguments to a string builder.
     *
     * @param sb
     *            StringBuilder
     * @param args
     *            Arguments to append
     */
    public static void append(final StringBuilder sb, final Object... args) {
        // Null elements are appended as the text "null".
        for (int i = 0; i < args.length; i++) {
            sb.append(args[i]);
        }
    }

    /**
     * Given a string representation (e.g. 2016-07-27T14:46:51) of a datetime it returns a Date object
     * @param stringDateRepresentation
     * @return Date object
     */
    public static Date getDateFromString(final String stringDateRepresentation) throws ProtectionException {
        if (stringDateRepresentation == null) {
            throw new ProtectionException(TAG, "Failed parsing null date string");
        }

        // The pattern has no zone field, so the text is always read as UTC. The default lenient
        // parsing accepts out-of-range fields, and text after the seconds is ignored.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("en-us"));
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            return dateFormat.parse(stringDateRepresentation);
        } catch (ParseException e) {
            // The cause is not attached; only the input string is kept in the message.
            throw new ProtectionException(TAG, "Failed parsing non-null date string: " + stringDateRepresentation);
        }
    }

    /**
     * Safe parse a context uri
     *
     * @param contextUri uri as String
     * @param prependMailto whether to prepend the mailto string
     * @return a URI if a contextUri is not null otherwise null
     */
    public static Uri getUriFromString(String contextUri, boolean prependMailto) {
        if (contextUri == null) {
            return null;
        }

        // Prepend ContextId with mailto, if it is absent already
        if (prependMailto && !contextUri.toLowerCase(Locale.US).startsWith(MAILTO)) {
            contextUri = MAILTO + contextUri;
        }

        return Uri.parse(contextUri);
    }

    /**
     * Checks whether the string is empty or null
     * @param str String to check
     * @return True if the string is null or empty; false otherwise
     */
    public static boolean isStringNullOrEmpty(String str) {
        // A string of only spaces is not empty.
        return (str == null) || (str.length() <= 0);
    }

}
