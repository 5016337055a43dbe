package com.ralderia.doc;

/**
 * How a document is shown: layout mode, zoom, rotation, the page and the position on it. The
 * first group of fields is what the recent list and bookmarks store; the second is the layout
 * engine's working state.
 */
public class ViewState {
    /** Page layout: 3 is reflow, the others are page layouts. */
    public int layoutMode;
    public boolean fitWidth;
    public int rotation;
    public int rotateMode;
    public float scale = 1.0f;
    public float zoom = 1.0f;
    public int scrollX;
    public int scrollY;
    public float viewX;
    public float viewY;
    public int pageCount;
    public int flags;

    public int currentPage;
    public int mode;
    public int viewMode;
    public int pageMode;
    public int zoomMode;
    public float baseZoom = 1.0f;
    public float zoomFactor = 1.0f;
    public float textZoom = 1.0f;
    public boolean fixedLayout;
    /** Screen orientation asked for the document: 0 follows the device, 1 portrait, 2 landscape. */
    public int orientation;

    public ViewState() {
    }

    public ViewState(ViewState other) {
        layoutMode = other.layoutMode;
        fitWidth = other.fitWidth;
        rotation = other.rotation;
        rotateMode = other.rotateMode;
        scale = other.scale;
        zoom = other.zoom;
        scrollX = other.scrollX;
        scrollY = other.scrollY;
        viewX = other.viewX;
        viewY = other.viewY;
        pageCount = other.pageCount;
        flags = other.flags;
        currentPage = other.currentPage;
        mode = other.mode;
        viewMode = other.viewMode;
        pageMode = other.pageMode;
        zoomMode = other.zoomMode;
        baseZoom = other.baseZoom;
        zoomFactor = other.zoomFactor;
        textZoom = other.textZoom;
        fixedLayout = other.fixedLayout;
        orientation = other.orientation;
    }
}
