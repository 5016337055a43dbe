/*
 * Keeps spare bitmaps for reuse in two lists: whole-page RGB_565 bitmaps at Colors.pageSize,
 * capped at 2, and 512x512 RGB_565 tiles, capped at the number of tiles covering the display. Each
 * obtain method reuses the oldest spare or allocates one, returning null after reporting an
 * out-of-memory error; each recycle method keeps a bitmap only while its list is below the cap.
 */
package com.ralderia.doc.layout;

import android.graphics.Bitmap;

import com.ralderia.app.AppInstance;

import java.util.ArrayList;

class TileBitmapPool {
    private ArrayList<Bitmap> bitmaps;
    private ArrayList<Bitmap> tileBitmaps;
    private static int MAX_RGB_BITMAPS;
    private static int MAX_TILE_BITMAPS;

    static {
        MAX_RGB_BITMAPS = 2;
        MAX_TILE_BITMAPS = 4;
    }

    TileBitmapPool() {
        this.bitmaps = new ArrayList<>(8);
        this.tileBitmaps = new ArrayList<>(8);
        int displayWidth = AppInstance.getInstance().getPageLoader().getDisplayWidth();
        int displayHeight = AppInstance.getInstance().getPageLoader().getDisplayHeight();
        // Ceiling divisions: a 1080x1920 display needs 3 columns and 4 rows, so the tile cap
        // becomes 12. The cap is static, so each new pool overwrites it for every pool.
        int max_tile_width = (displayWidth + 512 - 1) / 512;
        MAX_TILE_BITMAPS = (displayHeight + 512 - 1) / 512;
        MAX_TILE_BITMAPS *= max_tile_width;
    }

    protected void release() {
        // Frees the native memory of every spare before forgetting them.
        for (Bitmap tileBitmap : this.bitmaps) {
            tileBitmap.recycle();
        }

        for (Bitmap tileBitmap : this.tileBitmaps) {
            tileBitmap.recycle();
        }

        this.bitmaps.clear();
        this.tileBitmaps.clear();
    }

    protected void close() { release(); }

    /**
     * The bitmap is treated as a tile.
     */
    protected void release(Bitmap bitmap) { recycleTile(bitmap); }

    protected void recycleRgb(Bitmap bitmap) {
        if (bitmaps.size() < MAX_RGB_BITMAPS) {
            bitmaps.add(bitmap);
        }
    }

    protected Bitmap obtainRgb() {
        Bitmap bmp = null;
        if (bitmaps.size() > 0) {
            bmp = bitmaps.remove(0);
        } else {
            try {
                bmp = Bitmap.createBitmap(Colors.pageSize.x, Colors.pageSize.y, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                AppInstance.getInstance().getListenerHub().onOutOfMemory();
            }
        }
        return bmp;
    }

    protected void recycleTile(Bitmap bitmap) {
        if (tileBitmaps.size() < MAX_TILE_BITMAPS) {
            tileBitmaps.add(bitmap);
        }
    }

    protected Bitmap obtainTile() {
        Bitmap bmp = null;
        if (tileBitmaps.size() > 0) {
            bmp = tileBitmaps.remove(0);
        } else {
            try {
                bmp = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                AppInstance.getInstance().getListenerHub().onOutOfMemory();
            }
        }
        return bmp;
    }
}
