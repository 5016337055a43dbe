/*
 * Returns the search bar views to their idle layout whenever a document opens: the mask shows with
 * the translucent colour, and the dim layer, result panel and suggestions are hidden.
 * SearchKeyListener later switches the mask to the mask colour and shows the dim view and the
 * result panel when the first query is submitted.
 */
package com.ralderia.read.search;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocumentEventListener;
import com.ralderia.doc.model.DM_Document;

class SearchDocListener implements DocumentEventListener
{
    final SearchModule    searchModule;
    SearchDocListener(SearchModule searchModule)
    {
        this.searchModule = searchModule;
    }

    @Override
    public void onDocumentOpened(DM_Document doc)
    {
        searchModule.searchView.maskView.setVisibility(View.VISIBLE);
        searchModule.searchView.maskView.setBackgroundResource(AppResource.getResId(AppResource.R2.color, "ux_color_translucent", R.color.ux_color_translucent));
        searchModule.searchView.dimView.setVisibility(View.GONE);
        searchModule.searchView.resultPanel.setVisibility(View.GONE);
        searchModule.searchView.suggestionView.setVisibility(View.GONE);
        searchModule.searchView.suggestionDivider.setVisibility(View.GONE);
    }

    @Override
    public void onDocumentClosed(DM_Document doc)
    {
    }
}
