package com.ralderia.annot.ft.callout;

import com.ralderia.doc.PageScrollListener;

/**
 * Closes the callout tool's style bar when the pages start to scroll, as it is placed over the
 * colour item and the page under it moves.
 */
class CalloutPageListener implements PageScrollListener {
    final CalloutModule module;

    CalloutPageListener(CalloutModule module) {
        this.module = module;
    }

    @Override
    public void onPageChanged(int oldPageIndex, int currentPageIndex) {
    }

    @Override
    public void onScrollStarted(int pageIndex) {
        if (module.reader.getDocument().getCurrentToolHandler() == module.calloutState
                && module.propertyBar.isShowing())
            module.propertyBar.dismiss();
    }

    @Override
    public void onScrollEnded(int pageIndex) {
    }
}
