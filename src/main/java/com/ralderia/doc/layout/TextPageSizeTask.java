/*
 * Loads a page's size and content text from the core and wraps the text into lines no wider than
 * maxWidth pixels, measured with a default Paint scaled by textScale. Line endings are normalised
 * and blank runs collapsed first; each breakText chunk is then cut at a newline, kept whole, or
 * shortened so letter runs and digit runs stay together.
 */
package com.ralderia.doc.layout;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

class TextPageSizeTask extends Task {
    protected String fileId;
    protected int pageIndex;
    protected Matrix pageMatrix;
    protected PointF pageSize;
    protected PointF pageOrigin;
    protected ArrayList<String> lines;
    protected int maxWidth;
    protected float textScale;

    protected TextPageSizeTask(DocManager session, RenderedDocument doc,
            int pageIndex, int maxWidth, float textScale, TaskListener listener) {
        super(session, doc, listener);
        fileId = doc.getFileId();
        this.pageIndex = pageIndex;
        this.maxWidth = maxWidth;
        this.textScale = textScale;
    }

    /**
     * Only ASCII letters, '-' and '_' count; digits go through isWordPair, so a letter next to a
     * digit may be split.
     */
    private boolean isWordChar(char zi) {
        return 'a' <= zi && zi <= 'z' || 'A' <= zi && zi <= 'Z' || zi == '-'
                || zi == '_';
    }

    private boolean isWordPair(char zi1, char zi2) {
        return isNumberChar(zi1) && isNumberChar(zi2);
    }

    private boolean isNumberChar(char zi) {
        return '0' <= zi && zi <= '9' || zi == '.';
    }

    protected void execute() {
        if (state == 1) {
            state = 2;
            pageSize = new PointF();
            pageOrigin = new PointF();
            pageMatrix = new Matrix();
            lines = new ArrayList<String>();
            Matrix mtx = new Matrix();
            result = core.getPageSize(fileId, pageIndex, pageSize, pageOrigin,
                    mtx);
            StringBuffer sb = new StringBuffer();
            result = core.getContentText(fileId, pageIndex, sb);
            String pageText = sb.toString();
            int width = maxWidth;
            int nextStart = 0;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(paint.getTextSize() * textScale);
            // The loop on three newlines is needed because one replace pass turns "\n\n\n\n" into
            // "\n\n\n"; repeating leaves at most one blank line.
            while (pageText.contains("\r\n")) {
                pageText = pageText.replace("\r\n", "\n");
            }
            while (pageText.contains("\r")) {
                pageText = pageText.replace("\r", "\n");
            }
            while (pageText.contains("\n\n\n")) {
                pageText = pageText.replace("\n\n\n", "\n\n");
            }
            int total = pageText.length();
            while (nextStart < total) {
                // Forcing at least one character keeps the loop moving when a single character is
                // wider than width.
                int count = paint.breakText(pageText, nextStart, total, true,
                        width, null);
                if (count < 1)
                    count = 1;
                int index = pageText.substring(nextStart, nextStart + count)
                        .indexOf('\n');
                int space = pageText.substring(nextStart, nextStart + count)
                        .lastIndexOf(' ');
                // A newline at the chunk start is a blank line, stored as " "; a later newline
                // ends the line there; either way the newline is consumed.
                if (index == 0) {
                    lines.add(" ");
                    nextStart += index + 1;
                    continue;
                }
                if (index > 0) {
                    lines.add(pageText.substring(nextStart, nextStart + index));
                    nextStart += index + 1;
                    continue;
                }
                int last = nextStart + count - 1;
                char ch1 = pageText.charAt(last);
                char ch2 = ' ';
                if (last < total - 1)
                    ch2 = pageText.charAt(last + 1);
                // The chunk is kept whole when it has no space after its first character, ends in
                // a space, or its last character and the next are neither both letters nor both
                // digits or dots.
                if (space <= 0 || space == count - 1 || last == total
                        || (!isWordChar(ch2) && !isWordPair(ch1, ch2))
                        || (!isWordChar(ch1) && !isWordPair(ch1, ch2))) {
                    lines.add(pageText.substring(nextStart, nextStart + count));
                    nextStart += count;
                    continue;
                }
                // Avoid splitting a word or number: break after the last separator instead
                if (isWordChar(ch1))
                    for (last = nextStart + count - 1; last >= space
                            && isWordChar(pageText.charAt(last)); last--)
                        ;
                else
                    for (last = nextStart + count - 1; last >= space
                            && isWordPair(pageText.charAt(last),
                                    pageText.charAt(last + 1)); last--)
                        ;
                // The backward walk stops at the last non-word character, at the chunk's space at
                // latest; example: "hello world" with room for "hello wor" walks back over "wor",
                // emits "hello " and resumes at 'w'.
                lines.add(pageText.substring(nextStart, last + 1));
                nextStart = last + 1;
            }
            // State 3 is set whatever the core calls returned.
            state = 3;
        }
    }

    public String toString() {
        return "DV_TextPageSizeTask";
    }
}
