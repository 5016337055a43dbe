/*
 * Adds search to the reader. loadModule puts a search button on the toolbar, inflates the search
 * layout hidden into the reader's root view, wraps it in a SearchBarView and registers six
 * listeners. Each of those listeners holds this module and reads or changes its package-private
 * fields, so reader, searchView, searchContainer and the pendingSearch, searchMode and hidden
 * flags are state they all share. The listeners are registered only at the end of loadModule,
 * after every field they use has been set.
 */
package com.ralderia.read.search;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentEventListener;
import com.ralderia.doc.ScrollListener;
import com.ralderia.read.PageChangeListener;
import com.ralderia.read.ReadController;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.bars.ToolbarItem;

public class SearchModule implements HomeTab
{
    private Context   context;
    private AppInstance app;
    ReadController reader;
    private RelativeLayout rootLayout;
    ITB_BaseItem  searchItem;
    SearchBarView searchView;
    View searchContainer;
    /**
     * Both flags are set together by the Back handler in SearchActivityListener and cleared
     * together by resetState.
     */
    boolean pendingSearch;
    boolean searchMode;

    /**
     * Paint for search highlights; SearchPageListener switches its alpha between 150 and 0 as the
     * bar shows or hides.
     */
    Paint highlightPaint = new Paint();
    /**
     * Set by SearchLifecycleListener when it hides the query field on stop, and cleared on resume
     * when it shows the field again.
     */
    boolean hidden = false;

    private ActivityLifecycleListener lifecycleListener = new SearchLifecycleListener(this);

    private PageChangeListener pageListener = new SearchPageListener(this);



    private ScrollListener documentListener = new SearchScrollListener(this);

    DocumentEventListener docListener = new SearchDocListener(this);

    private DocLoader renderListener = new SearchRenderListener(this);

    private ActivityListener activityStateListener = new SearchActivityListener(this) ;

    /**
     * Prepares the bar for a new query. It clears both flags and the highlight rects, selects any
     * existing text so that typing replaces it, shows the clear button, focuses the field and
     * opens the keyboard. SearchClickListener calls it after setting page mode 3.
     */
    final void resetState()
    {
        searchMode = false;
        pendingSearch = false;
        searchView.highlightRects = null;
        if(searchView.queryInput.getText().length() > 0)
        {
            searchView.queryInput.selectAll();
            searchView.clearButton.setVisibility(View.VISIBLE);
        }
        searchView.queryInput.requestFocus();
        searchView.queryInput.setFocusable(true);
        ClickGuard.showSoftInput(searchView.queryInput);
    }

    @Override
    public String getName()
    {
        return "SearchModule";
    }

    @Override
    public boolean loadModule()
    {
        app = AppInstance.getInstance();
        context = app.getContext();
        reader = app.getReader();
        rootLayout = reader.getController().getRootLayout();

        // Alpha 150 is the same value SearchPageListener restores whenever the bar is visible.
        highlightPaint.setARGB(150, 23, 156, 216);
        searchItem = new ToolbarItem(context);

        searchItem.setTag(com.ralderia.config.Constants.TAG_SEARCH);
        int image = AppResource.getResId(AppResource.R2.drawable, "rd_search_selecter", R.drawable._30500_rd_search_selector);
        searchItem.setImageResource(image);
        searchItem.setOnClickListener(new SearchClickListener(this));
        reader.getController().getToolbar().addItem(searchItem, ITB_BaseBar.TB_Position.Position_RB);

        // search view container
        searchContainer = LayoutInflater.from(context).inflate(AppResource.getResId(AppResource.R2.layout, "rd_search_layout", R.layout._30500_rd_search_layout), null, false);
        // The container starts gone; SearchPageListener makes it visible in page mode 3 while the
        // toolbar shows.
        searchContainer.setVisibility(View.GONE);
        rootLayout.addView(searchContainer);
        // search view
        searchView = new SearchBarView(context, searchContainer, reader.getRenderer());
        // The listeners come after this point because several of them dereference searchView and
        // searchContainer.
        searchView.setCallback(new SearchBarCallback(this));

        // register listeners
        reader.addDocListener(pageListener);
        reader.getPageView().addDocLoader(renderListener);
        reader.getRenderer().addDocumentEventListener(docListener);
        reader.getRenderer().addScrollListener(documentListener);
        reader.addActivityListener(activityStateListener);
        reader.addLifecycleListener(lifecycleListener);
        // Always reports success; no step in this method returns false.
        return true;
    }
}
