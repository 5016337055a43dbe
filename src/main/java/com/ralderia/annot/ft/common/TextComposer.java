package com.ralderia.annot.ft.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import com.ralderia.annot.ft.composer.TextComposerCallback;
import com.ralderia.doc.PageView;

import java.util.ArrayList;

/**
 * Lays out and draws the text of a free-text annotation (typewriter, callout) in page-view pixels:
 * wraps the contents into lines for a box width, measures boxes and line heights for a font
 * (Courier, Helvetica, Times) and size in PDF points, and while editing draws the text at its
 * origin with a blinking caret, telling its callback when the laid-out box or the caret changes.
 */
public class TextComposer {
    private PageView pageView;
    private String text = "";
    private boolean editing;
    private String font = "Courier";
    private float fontSize = 12f;
    private int color = 0xFF000000;
    private int opacity = 255;
    private final PointF origin = new PointF();
    private final PointF dragOffset = new PointF();
    private float maxWidth = Float.MAX_VALUE;
    private float maxHeight = Float.MAX_VALUE;
    private int cursorIndex;
    private PointF caretPoint;
    private float bottomOffset;
    private TextComposerCallback callback;
    private ArrayList<String> lines = new ArrayList<>();
    private ArrayList<Integer> lineStarts = new ArrayList<>();
    private float width;
    private float height;
    private final CaretBlinker blinker = new CaretBlinker();

    /** Posts itself every half second while editing and toggles the caret. */
    public class CaretBlinker extends Handler implements Runnable {
        boolean visible = true;

        CaretBlinker() {
            super(Looper.getMainLooper());
        }

        @Override
        public void run() {
            visible = !visible;
            if (pageView != null) {
                RectF r = new RectF(origin.x + dragOffset.x, origin.y + dragOffset.y,
                        origin.x + dragOffset.x + width + 2, origin.y + dragOffset.y + height + 2);
                pageView.invalidateRectF(r);
            }
            postDelayed(this, 500);
        }
    }

    /** Line endings as "\n" (CR LF and lone CR); null as "". */
    public static String normalizeText(String s) {
        return s == null ? "" : s.replace("\r\n", "\n").replace('\r', '\n');
    }

    public static String normalizeContents(String s) {
        return normalizeText(s);
    }

    private static Typeface typeface(String font) {
        if (font != null && font.startsWith("Time"))
            return Typeface.SERIF;
        if (font != null && font.startsWith("Helv"))
            return Typeface.SANS_SERIF;
        return Typeface.MONOSPACE;
    }

    private static Paint paint(PageView pv, String font, float fontSize) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(typeface(font));
        p.setTextSize(pv == null ? fontSize : pv.computeScale(fontSize));
        return p;
    }

    /** Height of one line in page-view pixels. */
    public float getLineHeight(PageView pv, String font, float fontSize) {
        Paint.FontMetrics fm = paint(pv, font, fontSize).getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public float getMinHeight(PageView pv, String font, float fontSize) {
        return getLineHeight(pv, font, fontSize);
    }

    /** The narrowest box: one wide character ("W") in page-view pixels. */
    public float getMinWidth(PageView pv, String font, float fontSize) {
        return paint(pv, font, fontSize).measureText("W");
    }

    public float getMinimumWidth(PageView pv, String font, float fontSize) {
        return getMinWidth(pv, font, fontSize);
    }

    public float measureWidth(PageView pv, String font, float fontSize) {
        return getMinWidth(pv, font, fontSize);
    }

    /**
     * The contents as lines no wider than the rect (page-view pixels): each paragraph is broken
     * before the word (or, for a word too long, the character) that would overflow.
     */
    public ArrayList<String> composeText(PageView pv, RectF rect, String contents, String font, float fontSize) {
        return wrap(paint(pv, font, fontSize), normalizeText(contents), rect == null ? Float.MAX_VALUE : rect.width());
    }

    public ArrayList<String> layoutText(PageView pv, RectF rect, String contents, String font, float fontSize) {
        return composeText(pv, rect, contents, font, fontSize);
    }

    private static ArrayList<String> wrap(Paint p, String s, float maxWidth) {
        return wrap(p, s, maxWidth, null);
    }

    /** The lines of s; starts, if given, gets each line's index in s. */
    private static ArrayList<String> wrap(Paint p, String s, float maxWidth, ArrayList<Integer> starts) {
        ArrayList<String> out = new ArrayList<>();
        int base = 0;
        for (String para : s.split("\n", -1)) {
            int start = 0;
            do {
                int end = start;
                if (start < para.length()) {
                    int n = Math.max(1, p.breakText(para, start, para.length(), true, Math.max(maxWidth, 1f), null));
                    end = start + n;
                    if (end < para.length()) {
                        int space = para.lastIndexOf(' ', end - 1);
                        if (space >= start)
                            end = space + 1;
                    }
                }
                out.add(para.substring(start, end));
                if (starts != null)
                    starts.add(base + start);
                start = end;
            } while (start < para.length());
            base += para.length() + 1;
        }
        return out;
    }

    /** Sets rect's right and bottom (page-view pixels) to the widest line and the line count. */
    public void adjustRectToText(PageView pv, String font, float fontSize, RectF rect, ArrayList<String> text) {
        Paint p = paint(pv, font, fontSize);
        float w = 0;
        for (String line : text)
            w = Math.max(w, p.measureText(line));
        w = Math.max(w, p.measureText("W"));
        rect.set(rect.left, rect.top, rect.left + w, rect.top + Math.max(1, text.size()) * getLineHeight(pv, font, fontSize));
    }

    public void fitRect(PageView pv, String font, float fontSize, RectF rect, ArrayList<String> text) {
        adjustRectToText(pv, font, fontSize, rect, text);
    }

    public void adjustTextBounds(PageView pv, String font, float fontSize, RectF rect, ArrayList<String> text) {
        adjustRectToText(pv, font, fontSize, rect, text);
    }

    // ---------------------------------------------------------------- editing state

    public void setText(PageView pv, String contents, boolean editing) {
        this.pageView = pv;
        this.text = normalizeText(contents);
        this.editing = editing;
    }

    public void setContent(PageView pv, String contents, boolean editing) {
        setText(pv, contents, editing);
    }

    public void prepare(PageView pv, String contents, boolean editing) {
        setText(pv, contents, editing);
    }

    public void setOrigin(PointF p) {
        origin.set(p.x, p.y);
    }

    public void setStartPoint(PointF p) {
        setOrigin(p);
    }

    public void setDragOffset(PointF p) {
        dragOffset.set(p.x, p.y);
    }

    public void setTouchPoint(PointF p) {
        setDragOffset(p);
    }

    public void setOffset(PointF p) {
        setDragOffset(p);
    }

    public void setMaxSize(float w, float h) {
        maxWidth = w;
        maxHeight = h;
    }

    public void setLayoutSize(float w, float h) {
        setMaxSize(w, h);
    }

    public void setSize(float w, float h) {
        setMaxSize(w, h);
    }

    public void setFont(String font, float fontSize) {
        this.font = font;
        this.fontSize = fontSize;
    }

    public void setFontInfo(String font, float fontSize) {
        setFont(font, fontSize);
    }

    /** Text colour (0xRRGGBB) and opacity as alpha 0..255. */
    public void setColorAndOpacity(int color, int opacity) {
        this.color = color;
        this.opacity = opacity;
    }

    public void setColor(int color, int opacity) {
        setColorAndOpacity(color, opacity);
    }

    public void setStyle(int color, int opacity) {
        setColorAndOpacity(color, opacity);
    }

    public void setCursorIndex(int index) {
        cursorIndex = index;
    }

    public void setCursor(int index) {
        setCursorIndex(index);
    }

    public void setSelection(int index) {
        setCursorIndex(index);
    }

    /** A page-view point where the user put the caret; locateCursor turns it into an index. */
    public void setCaretPoint(PointF p) {
        caretPoint = p == null ? null : new PointF(p.x, p.y);
    }

    public void setCallback(TextComposerCallback callback) {
        this.callback = callback;
    }

    public void setListener(TextComposerCallback callback) {
        setCallback(callback);
    }

    public void setLayoutListener(TextComposerCallback callback) {
        setCallback(callback);
    }

    public float getBottomOffset() {
        return bottomOffset;
    }

    public float getScrollOffset() {
        return getBottomOffset();
    }

    public float getPageOffset() {
        return getBottomOffset();
    }

    /** How far the edit box is pushed up above the soft keyboard (page-view pixels). */
    public void setBottomOffset(float offset) {
        bottomOffset = offset;
    }

    public void setScrollOffset(float offset) {
        setBottomOffset(offset);
    }

    public void setPageOffset(float offset) {
        setBottomOffset(offset);
    }

    /** The point to scroll to for the box at (x, y), taking the keyboard offset into account. */
    public PointF getScrollPoint(PageView pv, float x, float y) {
        return new PointF(x, y + bottomOffset);
    }

    public PointF getScrollTarget(PageView pv, float x, float y) {
        return getScrollPoint(pv, x, y);
    }

    public PointF getCaretPoint(PageView pv, float x, float y) {
        return getScrollPoint(pv, x, y);
    }

    public CaretBlinker getCursorBlinker() {
        return blinker;
    }

    public CaretBlinker getCaretBlinker() {
        return blinker;
    }

    public CaretBlinker getCursorView() {
        return blinker;
    }

    public CaretBlinker getHostView() {
        return blinker;
    }

    public void resetCaret() {
        blinker.visible = true;
    }

    // ---------------------------------------------------------------- layout and drawing

    /**
     * Wraps the text to the maximum width and tells the callback of a changed box width or height
     * and of the caret position (page-view pixels).
     */
    public void compose() {
        Paint p = paint(pageView, font, fontSize);
        lineStarts = new ArrayList<>();
        lines = wrap(p, text, maxWidth, lineStarts);
        float w = p.measureText("W");
        for (String line : lines)
            w = Math.max(w, p.measureText(line));
        float h = Math.max(1, lines.size()) * getLineHeight(pageView, font, fontSize);
        w = Math.min(w, maxWidth);
        h = Math.min(h, maxHeight);
        if (callback != null && w != width)
            callback.onWidthChanged(w);
        if (callback != null && h != height)
            callback.onHeightChanged(h);
        width = w;
        height = h;
        if (callback != null && editing) {
            PointF c = caretAt(p, cursorIndex);
            callback.onOffsetChanged(c.x, c.y);
        }
    }

    public void layoutText() {
        compose();
    }

    public void refresh() {
        compose();
    }

    public void prepare() {
        compose();
    }

    /** The caret's page-view point (top of its line) for a character index. */
    private PointF caretAt(Paint p, int index) {
        float lh = getLineHeight(pageView, font, fontSize);
        int row = 0;
        while (row + 1 < lineStarts.size() && lineStarts.get(row + 1) <= index)
            row++;
        if (lines.isEmpty())
            return new PointF(origin.x + dragOffset.x, origin.y + dragOffset.y);
        String line = lines.get(row);
        int col = Math.max(0, Math.min(index - lineStarts.get(row), line.length()));
        return new PointF(origin.x + dragOffset.x + p.measureText(line, 0, col), origin.y + dragOffset.y + row * lh);
    }

    /** Moves the cursor to the character nearest the caret point and tells the callback its index. */
    public void locateCursor() {
        if (caretPoint == null || lines.isEmpty())
            return;
        Paint p = paint(pageView, font, fontSize);
        float lh = getLineHeight(pageView, font, fontSize);
        int row = (int) ((caretPoint.y - origin.y - dragOffset.y) / lh);
        row = Math.max(0, Math.min(row, lines.size() - 1));
        String line = lines.get(row);
        float x = caretPoint.x - origin.x - dragOffset.x;
        int col = 0;
        while (col < line.length() && p.measureText(line, 0, col) + p.measureText(line, col, col + 1) / 2 < x)
            col++;
        cursorIndex = lineStarts.get(row) + col;
        if (callback != null)
            callback.onSelectionChanged(cursorIndex);
    }

    public void locateCaret() {
        locateCursor();
    }

    /** Draws the lines at the origin plus drag offset and, while editing, the caret when shown. */
    public void draw(Canvas canvas) {
        Paint p = paint(pageView, font, fontSize);
        p.setColor((color & 0x00FFFFFF) | (opacity & 0xFF) << 24);
        Paint.FontMetrics fm = p.getFontMetrics();
        float lh = fm.descent - fm.ascent;
        float x = origin.x + dragOffset.x, y = origin.y + dragOffset.y;
        for (int i = 0; i < lines.size(); i++)
            canvas.drawText(lines.get(i), x, y + i * lh - fm.ascent, p);
        if (editing && blinker.visible) {
            PointF c = caretAt(p, cursorIndex);
            p.setStrokeWidth(Math.max(1f, lh / 16));
            canvas.drawLine(c.x, c.y, c.x, c.y + lh, p);
        }
    }
}
