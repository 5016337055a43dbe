package com.ralderia.view.filebrowser;

/**
 * Told when the thumbnail of the PDF at path has been made (succeed) or could not be.
 */
public interface ThumbnailCallback {
    void onThumbnailLoaded(boolean succeed, String path);
}
