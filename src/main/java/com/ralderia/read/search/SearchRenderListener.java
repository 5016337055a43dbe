/*
 * Implements the document-load callbacks so that each newly loaded document resets the search bar,
 * while the open-start and page-range callbacks do nothing.
 */
package com.ralderia.read.search;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

/**
 * Drops the hits of the previous document when another one is loaded.
 */
class SearchRenderListener implements DocLoader
{
    final SearchModule searchModule;

    SearchRenderListener(SearchModule searchModule)
    {
        this.searchModule = searchModule;
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor)
    {
    }

    @Override
    public void onDocumentLoaded(DM_Document document)
    {
        SearchBarView bar = searchModule.searchView;
        bar.query = null;
        bar.busy = false;
        bar.clearResults();
        // Minus one means no hit is selected; with highlightRects also null, SearchScrollListener
        // paints nothing until showResult sets a new hit.
        bar.currentIndex = -1;
        bar.highlightRects = null;
        bar.highlightPage = -1;
    }

    @Override
    public void onPageRangeChanged(DM_Document document, int errorCode, int flags)
    {
    }

    @Override
    public void onPageRangeRemoved(DM_Document document, int errorCode, int flags)
    {
    }
}
