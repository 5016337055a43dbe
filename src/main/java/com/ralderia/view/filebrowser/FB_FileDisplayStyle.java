package com.ralderia.view.filebrowser;

/**
 * How a file list draws its items: rows, or page thumbnails.
 */
public enum FB_FileDisplayStyle {
    List, Thumb
}
