package com.ralderia.read.search;

import com.ralderia.app.util.ClickGuard;

/**
 * The search bar's close button: leaves search mode (page mode 1) and brings the reader's
 * tool bars back, as Back does.
 */
class SearchBarCallback
{
    final SearchModule searchModule;

    SearchBarCallback(SearchModule searchModule)
    {
        this.searchModule = searchModule;
    }

    void onClose()
    {
        ClickGuard.hideSoftInput(searchModule.searchView.queryInput);
        searchModule.searchMode = true;
        searchModule.reader.setPageMode(1);
        searchModule.reader.getController().resetToolbars();
    }
}
