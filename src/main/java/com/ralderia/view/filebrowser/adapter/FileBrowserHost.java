/*
 * A single shared instance hands out PDF page thumbnails from the ThumbnailCache and renders the
 * missing ones on the app renderer. The pending set holds every path being rendered, so each path
 * has at most one render at a time, and getThumbnail returns null for those paths. A loadThumbnail
 * call that arrives during a render is stored in reload. When that render ends, its bitmap is not
 * cached, the cache entry is deleted, and the path is rendered again for the stored callback. All
 * reads and writes of pending and reload lock on pending.
 */
package com.ralderia.view.filebrowser.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.nativ.DN_Core;
import com.ralderia.view.filebrowser.ThumbnailCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Makes the list thumbnails of PDF files: page 1 drawn through the PDF core, kept in the
 * ThumbnailCache. Rendering runs in the background and reports through a ThumbnailCallback.
 */
public class FileBrowserHost {
    /**
     * Pixel width of every thumbnail; the height follows the page's aspect ratio.
     */
    private static final int THUMBNAIL_WIDTH = 96;
    private static FileBrowserHost instance;

    private final ThumbnailCache cache = new ThumbnailCache(this);
    private final Set<String> pending = new HashSet<String>();
    /**
     * Path to the callback of a reload asked for while that path was pending; a later request for
     * the same path replaces the earlier callback.
     */
    private final Map<String, ThumbnailCallback> reload = new HashMap<String, ThumbnailCallback>();

    public static synchronized FileBrowserHost getInstance() {
        if (instance == null) {
            instance = new FileBrowserHost();
        }
        return instance;
    }

    /**
     * The cached thumbnail of path; when there is none yet, it is made in the background, callback
     * is told, and null is returned.
     */
    public Bitmap getThumbnail(String path, ThumbnailCallback callback) {
        synchronized (pending) {
            if (pending.contains(path)) {
                return null; // its file is being written
            }
        }
        // A cache miss starts a background render and still returns null, so the caller shows a
        // placeholder until callback reports.
        Bitmap bitmap = cache.getThumbnail(path);
        if (bitmap == null) {
            render(path, callback);
        }
        return bitmap;
    }

    /**
     * Makes the thumbnail of path again (the file may have changed) and tells callback.
     */
    public void loadThumbnail(String path, ThumbnailCallback callback) {
        synchronized (pending) {
            if (pending.contains(path)) {
                reload.put(path, callback);
                return;
            }
        }
        // The old entry is dropped first so that getThumbnail cannot serve the outdated bitmap
        // while the new one is made.
        cache.deleteThumbnail(path);
        render(path, callback);
    }

    private void render(final String path, final ThumbnailCallback callback) {
        if (path == null || path.length() == 0) {
            return;
        }
        synchronized (pending) {
            // add returns false when the path is already being rendered, so a second request joins
            // nothing and its callback is not stored.
            if (!pending.add(path)) {
                return;
            }
        }
        AppInstance.getInstance().getRenderer().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = drawFirstPage(path);
                // A bitmap is stale if a reload came in during drawing, because the file may have
                // changed after it was read.
                boolean stale;
                synchronized (pending) {
                    stale = reload.containsKey(path);
                }
                if (bitmap != null && !stale) {
                    cache.saveThumbnail(bitmap, path);
                }
                synchronized (pending) {
                    pending.remove(path);
                    // The lock on pending is re-entrant, so calling render from here is allowed;
                    // the new render adds the path back to pending before the lock is released.
                    if (reload.containsKey(path)) {
                        cache.deleteThumbnail(path);
                        render(path, reload.remove(path));
                    }
                }
                // This callback gets the result of this render even when a re-render was started
                // for a reload.
                if (callback != null) {
                    callback.onThumbnailLoaded(bitmap != null, path);
                }
            }
        }, false);
    }

    private static Bitmap drawFirstPage(String path) {
        DN_Core core = new DN_Core();
        String key = "thumbnail:" + path;
        // A nonzero result means the open failed; because this return comes before the try,
        // closeDocument is called only for a document that opened.
        if (core.openDocument(1, null, null, path, null, null, key, "0", null, null, null, null) != 0) {
            return null;
        }
        try {
            PointF size = new PointF();
            // Page index 0 is the first page; a zero or negative size is treated as failure so
            // that the height division below cannot go wrong.
            if (core.getPageSize(key, 0, size, new PointF(), new Matrix()) != 0 || size.x <= 0 || size.y <= 0) {
                return null;
            }
            int width = THUMBNAIL_WIDTH;
            // For a 612 by 792 page the height is 96 × 792 / 612 = 124.2, cut to 124; a very wide
            // page whose result would be 0 gets 1, because createBitmap rejects a zero size.
            int height = Math.max(1, (int) (width * size.y / size.x));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The bitmap is filled with white before drawing, so areas the page does not paint
            // show white, not transparent.
            bitmap.eraseColor(Color.WHITE);
            int result = core.drawPage(key, 0, bitmap, new Rect(0, 0, width, height), new Point(width, height), 0,
                    DN_Core.DRAWPAGE_THUMBNAIL, 0);
            return result == 0 ? bitmap : null;
        } finally {
            core.closeDocument(key);
        }
    }
}
