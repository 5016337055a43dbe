package com.ralderia.annot.text;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Outline paths of the seven note icons (1 Comment, 2 Key, 3 Note, 4 Help, 5 NewParagraph,
 * 6 Paragraph, 7 Insert) fitted into a rect, and the PDF icon name of each type.
 */
public class IconPathFactory {
    private static final String[] NAMES = { "Comment", "Key", "Note", "Help", "NewParagraph", "Paragraph", "Insert" };

    /** The PDF /Name of icon type (1..7); other values give "Note". */
    public static String getIconName(int iconType) {
        return iconType >= 1 && iconType <= NAMES.length ? NAMES[iconType - 1] : "Note";
    }

    /** The outline of icon type in rect (any corner order). */
    public static Path createPath(int iconType, RectF rect) {
        RectF r = new RectF(rect);
        r.sort();
        float w = r.width(), h = r.height();
        Path path = new Path();
        switch (iconType) {
        case 1: // Comment: a speech bubble with its tail at the lower left
            path.addRoundRect(new RectF(r.left, r.top, r.right, r.top + h * 0.75f), w * 0.15f, h * 0.15f, Path.Direction.CW);
            path.moveTo(r.left + w * 0.25f, r.top + h * 0.75f);
            path.lineTo(r.left + w * 0.2f, r.bottom);
            path.lineTo(r.left + w * 0.5f, r.top + h * 0.75f);
            break;
        case 2: // Key: a ring with a shaft and a bit
            path.addCircle(r.left + w * 0.3f, r.top + h * 0.3f, Math.min(w, h) * 0.25f, Path.Direction.CW);
            path.moveTo(r.left + w * 0.45f, r.top + h * 0.45f);
            path.lineTo(r.right, r.bottom);
            path.moveTo(r.left + w * 0.8f, r.top + h * 0.8f);
            path.lineTo(r.left + w * 0.65f, r.bottom);
            break;
        case 4: // Help: a circle with a question mark stroke
            path.addCircle(r.centerX(), r.centerY(), Math.min(w, h) / 2, Path.Direction.CW);
            path.moveTo(r.left + w * 0.35f, r.top + h * 0.35f);
            path.quadTo(r.centerX(), r.top + h * 0.1f, r.left + w * 0.65f, r.top + h * 0.35f);
            path.quadTo(r.centerX(), r.top + h * 0.5f, r.centerX(), r.top + h * 0.65f);
            path.addCircle(r.centerX(), r.top + h * 0.8f, Math.min(w, h) * 0.04f, Path.Direction.CW);
            break;
        case 5: // NewParagraph: a triangle over the letters' base line
            path.moveTo(r.centerX(), r.top);
            path.lineTo(r.right, r.top + h * 0.6f);
            path.lineTo(r.left, r.top + h * 0.6f);
            path.close();
            path.moveTo(r.left, r.bottom);
            path.lineTo(r.right, r.bottom);
            break;
        case 6: // Paragraph: the pilcrow, a bowl and two stems
            path.addCircle(r.left + w * 0.35f, r.top + h * 0.3f, Math.min(w, h) * 0.25f, Path.Direction.CW);
            path.moveTo(r.left + w * 0.6f, r.top);
            path.lineTo(r.left + w * 0.6f, r.bottom);
            path.moveTo(r.left + w * 0.8f, r.top);
            path.lineTo(r.left + w * 0.8f, r.bottom);
            path.moveTo(r.left + w * 0.35f, r.top);
            path.lineTo(r.right, r.top);
            break;
        case 7: // Insert: a caret
            path.moveTo(r.left, r.bottom);
            path.lineTo(r.centerX(), r.top);
            path.lineTo(r.right, r.bottom);
            path.close();
            break;
        default: // Note: a page with a folded corner and text lines
            path.moveTo(r.left, r.top);
            path.lineTo(r.right - w * 0.25f, r.top);
            path.lineTo(r.right, r.top + h * 0.25f);
            path.lineTo(r.right, r.bottom);
            path.lineTo(r.left, r.bottom);
            path.close();
            for (int i = 1; i <= 3; i++) {
                float y = r.top + h * (0.25f + 0.2f * i);
                path.moveTo(r.left + w * 0.2f, y);
                path.lineTo(r.right - w * 0.2f, y);
            }
            break;
        }
        return path;
    }
}
