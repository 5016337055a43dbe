/*
 * Event of type code 4 that carries a bitmap allocated for a given area.
 */
package com.ralderia.annot.inserttext;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ralderia.app.logger.Logger;

public class IST_ImageEvent extends IST_Event {

    public Bitmap mBitmap;
    public Rect   mBmpArea;
    public IST_ImageEvent(Rect rect) {
        mType = 4;
        mBmpArea = rect;
        // createBitmap rejects a zero or negative width or height; at 4 bytes per pixel, a 200x100
        // area takes 80,000 bytes.
        mBitmap=Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Logger.log("InsertText", Integer.toString(mType));
        Logger.log("InsertText", mBitmap.toString());
        Logger.log("InsertText", mBmpArea.toString());
    }
}
