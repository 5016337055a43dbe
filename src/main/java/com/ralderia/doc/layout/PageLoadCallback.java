/*
 * Accepts a loaded page only when loading succeeded and its index still matches renderId, so loads
 * for a page the view has left are ignored; the page is retained until resetState releases it.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Page;

class PageLoadCallback extends ResultCallback<DM_Page, Void, Void> {
    final CachedTilePageView owner;

    PageLoadCallback(CachedTilePageView pageView) {
        owner = pageView;
    }

    @Override
    public void onResult(boolean result, DM_Page page, Void value1, Void value2) {
        if(result && page.getPageIndex() == owner.renderId) {
            owner.docPage = page;
            owner.docPage.retain();
            owner.pageLoad = null;
        }
    }
}
