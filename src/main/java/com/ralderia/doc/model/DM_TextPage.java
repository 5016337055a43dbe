package com.ralderia.doc.model;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class DM_TextPage {
    private ArrayList<CharInfo> mCharList = new ArrayList<CharInfo>();

    /**
     * Returns the index of the first character whose box contains the point. Failing that, it
     * returns the character closest to the point among those within the tolerance boxes. If none
     * qualify, it returns -1. An exact hit beats any tolerance match, even an earlier one.
     */
    public int getCharIndexAtPoint(PointF point, float tolX, float tolY) {
        int res = -1;
        DM_RectF box = new DM_RectF();
        DM_RectF tol = new DM_RectF();
        int i = 0;
        // The start values only need to exceed any real distance. 10000 lets the first tolerance
        // match win.
        float min = 10000;
        float minX = 5000;
        float minY = 5000;
        while (i < mCharList.size()) {
            box.set(mCharList.get(i).mCharBox);
            if (box.contains(point.x, point.y)) {
                break;
            }
            if (tolX > 0 || tolY > 0) {
                tol.left = box.left - tolX / 2;
                tol.right = box.right + tolX / 2;
                // Adding to top and subtracting from bottom widens the box only when top holds the
                // larger value, matching the left/right widening.
                tol.top = (box.top + tolY / 2);
                tol.bottom = (box.bottom - tolY / 2);
                if (tol.contains(point.x, point.y)) {
                    // Distance is to the nearest vertical edge plus the nearest horizontal edge. A
                    // point at x 12 by a box from 10 to 20 gives minX 2.
                    if (Math.abs(point.x - box.left) < Math.abs(point.x - box.right))
                        minX = Math.abs(point.x - box.left);
                    else
                        minX = Math.abs(point.x - box.right);
                    if (Math.abs(point.y - box.bottom) < Math
                            .abs(point.y - box.top))
                        minY = Math.abs(point.y - box.bottom);
                    else
                        minY = Math.abs(point.y - box.top);

                    if (minX + minY < min) {
                        min = minX + minY;
                        res = i;
                    }
                }
            }
            i++;
        }
        // The loop stops early only on an exact hit, so i below the size means the point lay
        // inside that box.
        if (i < mCharList.size()) {
            res = i;
        }
        return res;
    }

    public CharInfo getCharInfo(int index) {
        // Indexes past the end give null instead of throwing.
        return (index >= mCharList.size()) ? null : mCharList.get(index);
    }

    protected void ndkAddChar(CharInfo info) {
        // Tabs, returns, newlines and spaces are stored without a position: origin and box are
        // zeroed first.
        switch (info.mUnicode) {
            case '\t':
            case '\r':
            case '\n':
            case ' ':
                info.mOriginX = 0;
                info.mOriginY = 0;
                info.mCharBox.set(0, 0, 0, 0);
                break;
        }
        mCharList.add(info);
    }

    protected void ndkClearInfo() {
        mCharList.clear();
    }

    /**
     * One character of the page text as the engine reports it: unicode, origin and box in page
     * space, and the text object it belongs to.
     */
    public static class CharInfo {
        public int mUnicode;
        public float mOriginX;
        public float mOriginY;
        public DM_RectF mCharBox = new DM_RectF();
        public float mFontSize;
        public int mFlags;
        public TextObject mTextObject = new TextObject();

        /**
         * Maps a point from the text object's space (where its lines run along x) to page space.
         */
        public void textToPagePoint(PointF point) {
            float[] pts = {point.x, point.y};
            mTextObject.mMatrix.mapPoints(pts);
            point.set(pts[0], pts[1]);
        }

        /**
         * Maps a page-space rect into the text object's space, as the bounds of the mapped corners.
         */
        public void pageToTextRect(RectF rect) {
            Matrix inverse = new Matrix();
            if (mTextObject.mMatrix.invert(inverse))
                inverse.mapRect(rect);
        }

        /**
         * True when the character sits on a vertical line of text.
         */
        public boolean originalOnVerticalLine() {
            return mTextObject.mVert;
        }
    }

    /**
     * The text object a character belongs to: the engine's id for it (0 for none), whether its
     * text runs vertically, and its text-to-page matrix.
     */
    public static class TextObject {
        public long mAddr;
        public boolean mVert;
        public Matrix mMatrix = new Matrix();
    }
}
