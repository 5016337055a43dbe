/*
 * Static helpers with no shared state: geometry for hit tests (distances, projection onto a
 * segment, padded bounding boxes), conversions between float channels, percentages and alpha
 * bytes, swapping of the red and blue bytes, PDF date strings and their display form, random ids,
 * and author checks for shared review documents. Several one-line methods only forward to another
 * method under a second name.
 */
package com.ralderia.app.util;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.format.Time;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentBase;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;

import java.util.TimeZone;
import java.util.UUID;

public class CommonUtil {

    /**
     * Measures to the infinite line through both points, not to the segment. Vertical and
     * horizontal lines use a plain difference, so the slope is never divided by zero. Two equal
     * points take the vertical branch.
     */
    public static float pointLineDistance(float x, float y, float x0, float y0, float x1, float y1) {
        float l;

        if (x0 == x1) {
            l = Math.abs(x - x0);
        } else if (y0 == y1) {
            l = Math.abs(y - y0);
        } else {
            float k = (y1 - y0) / (x1 - x0);
            // Computes |k·x − y + y1 − k·x1| / sqrt(k² + 1). Example: the line through (0,0) and
            // (2,2) has k = 1, so point (0,2) gives 2 / sqrt(2) ≈ 1.414.
            l = (float) (Math.abs(y1 - k * x1 + (k * x - y)) / Math.sqrt(k * k + 1));
        }

        return l;
    }

    public static float pointDistance(PointF pointF0, PointF pointF1) {
        return (float) Math.sqrt((pointF0.x - pointF1.x) * (pointF0.x - pointF1.x)
                + (pointF0.y - pointF1.y) * (pointF0.y - pointF1.y));
    }

    public static float pointLineDistance(PointF point, PointF startPoint, PointF endPoint) {
        return pointLineDistance(point.x, point.y,
                startPoint.x, startPoint.y, endPoint.x, endPoint.y);
    }

    /**
     * Swaps bytes 0 and 2 and keeps alpha and green, so the same call turns ARGB into ABGR and
     * back. Example: 0xFF112233 becomes 0xFF332211.
     */
    public static int swapRedBlue(int c) {
        return ((c & 0xFF) << 16) | (c & 0xFF00FF00 | ((c & 0x00FF0000) >> 16));
    }

    public static int convertColor(int c) { return swapRedBlue(c); }

    /**
     * Scales by 256 and caps at 255. Negative values and values of 1 or more give opaque 255.
     * Example: 0.5 gives 128.
     */
    public static int toAlphaByte(float a) {
        if (a < 0 || a >= 1.0) {
            return 255;
        } else {
            return Math.min(255, (int) (256 * a));
        }
    }

    public static int toArgb(float a, float r, float g, float b) {
        return Color.argb(toAlphaByte(a), Math.min(255, (int) (256 * r)),
                Math.min(255, (int) (256 * g)), Math.min(255, (int) (256 * b)));
    }

    public static int cmykToArgb(float a, float c, float m, float y, float k) {
        // Each RGB channel is 1 − (ink + black), clamped at 0 because the sum can pass 1. Example:
        // c = 0.2 and k = 0.5 give r = 0.3, which toArgb turns into 76.
        float r = 1.0f - (c + k);
        float g = 1.0f - (m + k);
        float b = 1.0f - (y + k);
        return toArgb(a, r < 0 ? 0 : r, g < 0 ? 0 : g, b < 0 ? 0 : b);
    }

    /**
     * An out-of-range percent gives 255; otherwise the result is percent/100·256, truncated.
     * Example: 50 gives 128, and alphaToPercent maps 128 back to 50.
     */
    public static int percentToAlpha(int percent) {
        if (percent < 0 || percent >= 100) {
            return 255;
        } else {
            return Math.min(255, (int) (percent / 100.0F * 256.0F));
        }
    }

    public static int convertOpacity(int percent) { return percentToAlpha(percent); }

    /**
     * Flattens the color, drawn at this alpha, over white into an opaque color: each channel
     * becomes channel·ratio + (1 − ratio)·255. Red and blue are swapped first, so the output is in
     * swapped byte order. Alpha 255 keeps the channels, and alpha 0 gives 0xFFFFFFFF.
     */
    public static int blendWithWhite(int color , int alpha) {
        color |= 0xff000000;
        color = swapRedBlue(color);
        float ratio = alpha / 255.0F;
        return (color & 0xff000000) |
                ((int) (((color & 0x00ff0000) >> 16) * ratio + (1.0F - ratio) * 255.0F) << 16) |
                ((int) (((color & 0x0000ff00) >> 8) * ratio + (1.0F - ratio) * 255.0F) << 8) |
                ((int) ((color & 0x000000ff) * ratio + (1.0F - ratio) * 255.0F));
    }

    public static RectF toRectF(Rect rect) {
        return new RectF(rect);
    }

    public static RectF toRectF(DM_RectF rectF) {
        return rectF.toRectF();
    }

    public static RectF pointsToInflatedRect(com.ralderia.doc.PageView document, PointF startPoint, PointF endPoint, float thickness) {
        float dd = document.getScaledThickness(thickness);

        RectF rectF = new RectF();
        // Starting the box at the start point and then taking the union keeps left ≤ right and top
        // ≤ bottom for any point order. The negative inset then grows every side by the scaled
        // thickness.
        rectF.set(startPoint.x, startPoint.y, startPoint.x, startPoint.y);
        rectF.union(endPoint.x, endPoint.y);
        rectF.inset(-dd, -dd);
        return rectF;
    }

    public static DM_RectF toDMRectF(RectF rect) {
        return new DM_RectF(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Overwrites fixed positions of the template: year 2–5, month 6–7, day 8–9, hour 10–11, minute
     * 12–13, second 14–15, offset sign 16, offset hours 17–18 and offset minutes 20–21. These
     * widths hold only for a four-digit year.
     */
    public static String nowPdfDate() {
        Time time = new Time();
        time.setToNow();

        int year = time.year;
        int month = time.month + 1;
        int day = time.monthDay;

        int hour = time.hour;
        int minute = time.minute;
        int second = time.second;
        StringBuffer buffer = new StringBuffer("D:10000000000000Z00'00'");
        buffer.replace(2, 6, year + "");
        // A one-digit value replaces only the second position and keeps the template's 0 as
        // padding; two digits replace both. Time counts months from 0, hence the + 1 above.
        buffer.replace(month <= 9 ? 7 : 6, 8, month + "");
        buffer.replace(day > 9 ? 8 : 9, 10, day + "");
        buffer.replace(hour > 9 ? 10 : 11, 12, hour + "");
        buffer.replace(minute > 9 ? 12 : 13, 14, minute + "");
        buffer.replace(second > 9 ? 14 : 15, 16, second + "");

        // getOffset includes daylight saving. A zero offset keeps the "Z00'00'" suffix.
        int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        if (timeZoneOffset == 0)
            return buffer.toString();
        if (timeZoneOffset > 0)
            buffer.replace(16, 17, "+");
        else if (timeZoneOffset < 0)
            buffer.replace(16, 17, "-");

        // the sign is written above, hours and minutes are unsigned
        int offsetHours = Math.abs(timeZoneOffset) / 3600000;
        // Example: an offset of +5:30 is 19,800,000 ms, which gives hours 5, minutes 30 and the
        // suffix +05'30'.
        buffer.replace(offsetHours > 9 ? 17 : 18, 19, offsetHours + "");

        int offsetMinutes = Math.abs(timeZoneOffset) % 3600000 / 60000;
        buffer.replace(offsetMinutes > 9 ? 20 : 21, 22, offsetMinutes + "");

        return buffer.toString();
    }

    public static String currentDate() { return nowPdfDate(); }

    /**
     * Values out of range and 255 give 100; otherwise the result is alpha/256·100, truncated.
     * Example: 128 gives 50 and 254 gives 99.
     */
    public static int alphaToPercent(int alpha) {
        if (alpha < 0 || alpha >= 255) {
            return 100;
        } else {
            return (int) (alpha / 256.0F * 100.0F);
        }
    }

    public static int toOpacityPercent(int alpha) { return alphaToPercent(alpha); }

    public static Rect rectFToRect(RectF rectF) { return toRect(rectF); }

    /** The smallest Rect holding rectF (left and top rounded down, right and bottom up). */
    public static Rect rectRoundOut(RectF rectF) { Rect rect = new Rect(); rectF.roundOut(rect); return rect; }

    /**
     * The casts truncate toward zero rather than rounding outward as rectRoundOut does: 1.7
     * becomes 1 and −1.7 becomes −1.
     */
    public static Rect toRect(RectF rectF) {
        return new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
    }

    /**
     * A non-null replace takes the place of every hyphen in the 36-character UUID; null keeps the
     * hyphens.
     */
    public static String generateUuid(String replace) {
        String uuid = UUID.randomUUID().toString();
        if (replace != null) {
            uuid = uuid.replace("-", replace);
        }
        return uuid;
    }

    public static String createNM(String replace) { return generateUuid(replace); }

    public static String getReviewTitle(DM_Document doc) {
        if (doc != null && doc.isShareReviewFile()) {
            return doc.getShareReviewTitle();
        } else {
            return AppInstance.getInstance().getSyncManager().getUserName();
        }
    }

    public static String getAuthor(DM_Document doc) { return getReviewTitle(doc); }

    /**
     * Copies characters 2–15 of a string shaped like nowPdfDate's into YYYY-MM-DD HH:mm:SS,
     * dropping the D: prefix and any zone suffix. Input shorter than 16 characters gives an empty
     * string, and null throws.
     */
    public static String formatTimestamp(String msgDate) {
        String date = new String();
        if (msgDate.length() >= 16) {
            date += msgDate.charAt(2);
            date += msgDate.charAt(3);
            date += msgDate.charAt(4);
            date += msgDate.charAt(5);
            date += "-";
            date += msgDate.charAt(6);
            date += msgDate.charAt(7);
            date += "-";
            date += msgDate.charAt(8);
            date += msgDate.charAt(9);
            date += " ";
            date += msgDate.charAt(10);
            date += msgDate.charAt(11);
            date += ":";
            date += msgDate.charAt(12);
            date += msgDate.charAt(13);
            date += ":";
            date += msgDate.charAt(14);
            date += msgDate.charAt(15);
        }
        return date;
    }

    // whether is a review file from different authors.
    public static boolean isForeignAuthor(DM_Document doc, DM_Annot annot) {
        boolean isForeignAuthor = false;
        // Only shared reviews that are not email reviews are checked. The result is true only when
        // both strings have a non-empty part inside their last parentheses and those parts differ.
        // Example: title "x (A)" and author "y (B)" give true, while a missing or reversed pair
        // gives false.
        if (doc != null && doc.isShareReviewFile() && !doc.isEmailReviewFile()) {
            String title = doc.getShareReviewTitle();
            String author = annot.getAuthor();
            if (title != null && author != null) {
                int titleIdx = title.lastIndexOf('(');
                int titleIdx1 = title.lastIndexOf(')');

                int authorIdx = author.lastIndexOf('(');
                int authorIdx1 = author.lastIndexOf(')');

                if (titleIdx >= 0 && authorIdx >= 0) {
                    if (titleIdx1 - titleIdx > 1 && authorIdx1 - authorIdx > 1) {
                        title = title.substring(titleIdx + 1, titleIdx1);
                        author = author.substring(authorIdx + 1, authorIdx1);
                        return !title.equals(author);
                    }
                }
            }
        }
        return isForeignAuthor;
    }

    // whether is a review file from different authors.
    public static boolean isForeignAuthor(DM_Document doc, String author) {
        boolean isForeignAuthor = false;
        // Same test as the annotation overload, with the author string passed in directly.
        if (doc != null && doc.isShareReviewFile() && !doc.isEmailReviewFile()) {
            String title = doc.getShareReviewTitle();
            if (title != null && author != null) {
                int titleIdx = title.lastIndexOf('(');
                int titleIdx1 = title.lastIndexOf(')');

                int authorIdx = author.lastIndexOf('(');
                int authorIdx1 = author.lastIndexOf(')');

                if (titleIdx >= 0 && authorIdx >= 0) {
                    if (titleIdx1 - titleIdx > 1 && authorIdx1 - authorIdx > 1) {
                        title = title.substring(titleIdx + 1, titleIdx1);
                        author = author.substring(authorIdx + 1, authorIdx1);
                        return !title.equals(author);
                    }
                }
            }
        }
        return isForeignAuthor;
    }

    /**
     * factor = ((B − A)·(P − A)) / |B − A|² is where the projection falls along the segment. Only
     * 0 < factor < 1 counts, so endpoints are outside. Example: A(0,0), B(10,0) and P(5,3) give
     * 0.5. Equal endpoints give 0/0 = NaN, hence false.
     */
    public static boolean isProjectionOnSegment(float x, float y, float x0, float y0, float x1, float y1) {
        double factor = (double) ((x1 - x0) * (x - x0) + (y1 - y0) * (y - y0)) / ((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));

        return (factor > 0 && factor < 1) ? true : false;
    }

    public static boolean isProjectionOnSegment(PointF point, PointF startPoint, PointF endPoint) {
        return isProjectionOnSegment(point.x, point.y, startPoint.x, startPoint.y, endPoint.x, endPoint.y);
    }
}
