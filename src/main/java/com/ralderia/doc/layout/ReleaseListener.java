package com.ralderia.doc.layout;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Called after tiles at the new size are requested in onAttach. It drops the older-size tiles kept
 * in tileCache.
 */
class ReleaseListener implements AnnotEventCallback {
    final PageView2 owner;

    ReleaseListener(PageView2 pageView2) {
        owner = pageView2;
    }

    @Override
    public void onResult(DM_Event event, boolean result, DM_Page page) {
        owner.releaseTiles();
    }
}
