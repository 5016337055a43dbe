/*
 * Callback passed by onAttach: when its tile pass reports back, the tiles cached at the old render
 * size go back to the pool.
 */
package com.ralderia.doc.layout;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ReleaseListener implements AnnotEventCallback {
    final CachedTilePageView owner;

    ReleaseListener(CachedTilePageView pageView) {
        owner = pageView;
    }

    @Override
    public void onResult(DM_Event event, boolean result, DM_Page page) {
        owner.releaseTiles();
    }
}
