/*
 * Home tab that lists recently opened files. initialize builds the toolbar, file browser, empty
 * view and navigation entry, takes the recent list from the IO manager, and registers the change
 * and document listeners; the view and show methods rely on the fields it sets. The helper
 * listeners in this package read and change the package-private fields directly. List updates
 * reach the screen through RecentChangeListener, which posts RecentRefreshTask to the renderer's
 * handler.
 */
package com.ralderia.home.recent;

import android.content.Context;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.recent.ChangeListener;
import com.ralderia.app.recent.RecentItem;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocLoader;
import com.ralderia.home.HomeModule;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.filebrowser.FileBrowserView;
import com.ralderia.view.filebrowser.adapter.FileBrowserViewImpl;
import com.ralderia.view.toolbar.ITB_BaseBar.TB_Position;
import com.ralderia.view.toolbar.bars.ToolBarDefault;
import com.ralderia.view.toolbar.bars.ToolbarBarLayout;
import com.ralderia.view.toolbar.bars.ToolbarItem;

import java.util.Collections;
import java.util.List;

public class RecentTab implements HomeTab, HomeModule
{

    private ToolbarBarLayout                   toolbar;
    private ToolbarItem                        navigateItem;
    private ToolbarItem                        localItem;
    private ToolbarItem                        titleItem;
    /**
     * The package-private fields below are shared with the helper listeners; clearItem's enabled
     * state follows whether recentFiles has entries.
     */
    ToolbarItem                                clearItem;
    FileBrowserView                            fileBrowser;
    /**
     * List handed out by the IO manager and sorted in place during initialize; RecentFileListener
     * returns this same object to the browser.
     */
    List<RecentItem>                           recentFiles;

    /**
     * Set anew by ClearClickListener on each accepted click and dismissed by the confirm or cancel
     * listener.
     */
    AnnotInputDialog                           clearDialog;
    RecentEmptyView                            emptyView;

    private ChangeListener                     changeListener;
    private DocLoader                          docListener = null;

    public RecentTab()
    {
        // Created in the constructor, so the same instance is both added to the IO manager and
        // later removed from it.
        changeListener = new RecentChangeListener(this);
    }

    @Override
    public String getName()
    {
        return "recent";
    }

    @Override
    public View createContentView(Context context)
    {
        // Needs initialize to have run, because emptyView and recentFiles are null before it. The
        // message shows only when the list is empty.
        emptyView.setEmptyVisible(recentFiles.size() == 0);
        return emptyView;
    }

    @Override
    public boolean loadModule()
    {
        return AppInstance.getInstance().getHomeModule().isActive(this);
    }

    @Override
    public View createTabView(Context context)
    {
        // Clear is enabled only when there is at least one recent entry; toolbar must already
        // exist from initialize.
        clearItem.setEnabled(recentFiles.size() > 0);
        return toolbar.getContentView();
    }

    @Override
    public String getTitle()
    {
        return "HM_RECENT";
    }

    @Override
    public void initialize(Context context)
    {
        toolbar = new ToolBarDefault(context);
        toolbar.setBackgroundColor(context.getResources().getColor(R.color.ux_text_color_subhead_colour));
        localItem = new ToolbarItem(context);
        localItem.setItemId(R.id.fb_local_item_toggle);
        localItem.setImageResource(R.drawable._30500_hm_navigation_selector);
        localItem.setOnClickListener(new RecentNavigateListener(this));
        titleItem = new ToolbarItem(context);
        titleItem.setText(R.string.hm_recent);
        // The title size comes from a dimension read in pixels and converted with px2dp before it
        // is set.
        titleItem.setTextSize(AppInstance.getInstance().getPageLoader().px2dp(AppInstance.getInstance().getContext().getResources()
                .getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_text_height_title", R.dimen.ux_text_height_title))));
        titleItem.setTextColor(context.getResources().getColor(R.color.ux_color_white));
        clearItem = new ToolbarItem(context);
        clearItem.setText(R.string.hm_clear);
        clearItem.setTextSize(16.0F);
        clearItem.setTextColorResource(R.color.hm_clear_color_selector);
        clearItem.setOnClickListener(new ClearClickListener(this));
        toolbar.addItem(clearItem, TB_Position.Position_RB);
        toolbar.addItem(localItem, TB_Position.Position_LT);
        toolbar.addItem(titleItem, TB_Position.Position_LT);

        // The browser gets its items and tap handling from RecentFileListener and its removal
        // events from RecentItemCallback.
        fileBrowser = new FileBrowserViewImpl(context, new RecentFileListener(this));
        fileBrowser.setListener(new RecentItemCallback(this));

        emptyView = new RecentEmptyView(context);
        // The browser's view goes inside emptyView, so createContentView returns both together.
        emptyView.addContentView(fileBrowser.getContentView());

        // navigateItem lives in the navigation panel's toolbar, added below, not in this tab's
        // toolbar.
        navigateItem = new ToolbarItem(context);
        navigateItem.setItemId(R.id.fb_local_item_navigate);
        navigateItem.setImageResource(R.drawable._30500_hm_recent_normal);
        navigateItem.setText(R.string.hm_recent);
        navigateItem.setOnClickListener(new RecentSwitchListener(this));

        recentFiles = AppInstance.getInstance().getIoManager().getRecentItems();

        AppInstance.getInstance().getIoManager().addChangeListener(changeListener);
        // Sorted by RecentItem's natural ordering.
        Collections.sort(recentFiles);

        AppInstance.getInstance().getHomeModule().getNavigationPanel().getToolbar().addItem(navigateItem, TB_Position.Position_LT);
        docListener = new DocLoadListener(this);
        AppInstance.getInstance().getReader().getDocumentManager().registerListener(docListener);
    }

    @Override
    public void onShow()
    {
        AppInstance.getInstance().getHomeModule().getNavigationPanel().getToolbar().setSelectedItem(navigateItem);
        navigateItem.setImageResource(R.drawable._30500_hm_recent_selected);
        // Calling the listener directly posts a RecentRefreshTask, so the list, the Clear item and
        // the empty message are updated each time the tab appears.
        changeListener.onChanged();
    }

    @Override
    public boolean canGoBack()
    {
        return false;
    }

    @Override
    public void onResume(Context context)
    {

        AppInstance.getInstance().getIoManager().removeChangeListener(changeListener);
        AppInstance.getInstance().getReader().getDocumentManager().unregisterListener(docListener);

        AppInstance.getInstance().getHomeModule().getNavigationPanel().getToolbar().removeItem(navigateItem);
    }

    @Override
    public void onHide()
    {

        // Restores the unselected icon that onShow swapped out.
        navigateItem.setImageResource(R.drawable._30500_hm_recent_normal);
    }
}
