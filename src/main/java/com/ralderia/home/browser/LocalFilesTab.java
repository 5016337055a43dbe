/*
 * Drives the home screen's local-files tab, where one file browser switches among a folder view
 * (0), a document list filled by FolderScanTask (1), a favorites list (2), a search mode (3) and
 * an edit mode (4). setState is the hub for these switches. It undoes the outgoing state's UI,
 * records previousState, swaps the toolbar through the show*Toolbar methods and refills the shared
 * fileItems list, either by listing currentPath in refreshFileList or by starting a task that is
 * given the main-looper handler. initialize must run before createTabView, createContentView and
 * onShow, because it builds the buttons, toolbar and views they use, restores sort settings and
 * the saved state, and may start the quick-guide copy. States 0, 1 and 2 and the sort choice are
 * saved in the cache store.
 */
package com.ralderia.home.browser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.FileUtil;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.common.ChangeListener;
import com.ralderia.config.FeatureFlags;
import com.ralderia.doc.DocLoader;
import com.ralderia.home.CryptoContext;
import com.ralderia.home.HomeModule;
import com.ralderia.home.view.PathNavigationView;
import com.ralderia.home.view.SearchView;
import com.ralderia.home.view.SelectAllView;
import com.ralderia.home.view.SortModeView;
import com.ralderia.view.filebrowser.BrowserCallback;
import com.ralderia.view.filebrowser.FileBrowserView;
import com.ralderia.view.filebrowser.ItemSelectionListener;
import com.ralderia.view.filebrowser.adapter.FileBrowserViewImpl;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.toolbar.bars.BottomToolBar;
import com.ralderia.view.toolbar.bars.ToolBarDefault;
import com.ralderia.view.toolbar.bars.ToolbarBarLayout;
import com.ralderia.view.toolbar.bars.ToolbarItem;
import com.ralderia.view.toolbar.ITB_BaseBar;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Composite home tab that bundles the local document browser, favorites list,
 * search view and sort menu all together in one screen.
 */
public class LocalFilesTab implements HomeTab, HomeModule {
    /**
     * Current view state, 0 to 4 as listed for setState; it starts at 1, so the document list is
     * what initialize and setState treat as the starting state.
     */
    int state = 1;
    /**
     * State held before the last switch, or -1 when none applies; showEditToolbar, refreshFileList
     * and the 0/1 branches of setState read it to tell an edit session that began in the document
     * list.
     */
    int previousState = -1;
    private ToolbarItem navigateButton;
    private ToolbarItem toggleButton;
    private ToolbarItem titleButton;
    /**
     * The edit, counter and bottom-bar items are package-visible because refreshFileList and the
     * selection and click listeners built with this instance update them.
     */
    ToolbarItem editButton;
    private ToolbarItem editFinishButton;
    ToolbarItem editCounterButton;
    private ToolbarItem renameBarButton;
    private ToolbarItem sortButton;
    private ToolbarItem searchButton;
    private ToolbarItem moreButton;
    ToolbarItem renameButton;
    ToolbarItem copyButton;
    ToolbarItem moveButton;
    ToolbarItem shareButton;
    ToolbarItem deleteButton;
    FileBrowserLayout contentView;
    private ToolbarBarLayout toolBar;
    SelectAllView selectAllView;
    private SortModeView sortMenuView;
    PathNavigationView pathView;
    SearchView moreMenu;
    private DocLoader docListener = null;
    FileBrowserView fileBrowser;
    int sortMode;
    boolean sortAscending;
    String currentPath;
    /**
     * The single backing list of rows shown by fileBrowser; every state clears and refills it in
     * place rather than replacing it, so the final reference stays shared with whatever reads it.
     */
    final List<FileItem> fileItems = new ArrayList<>();
    final SearchController recentFiles = new SearchController();
    final StarredStore favorites = new StarredStore();
    /**
     * Created on the main looper so anything that posts to it runs on the UI thread, where the
     * views it touches live.
     */
    final Handler handler = new FileMessageHandler(this, Looper.getMainLooper());
    private ItemSelectionListener fileListener = new FavoriteItemListener(this);
    private BrowserCallback selectionBar = new FileListListener(this);
    private View.OnClickListener clickListener = new ToolbarClickListener(this);
    FileFilter fileFilter = new PdfFileFilter(this);
    private ActivityListener lifecycleListener = new BackKeyListener(this);
    boolean loaded = false;
    private ChangeListener uiListener = new DocumentPathWatcher(this);

    /**
     * Switches view state in two phases: first the current state's teardown runs, then the new
     * state's setup. Asking for the current state does nothing. A value outside 0 to 4 runs only
     * the teardown and leaves state unchanged. previousState is assigned before the toolbar is
     * rebuilt because showEditToolbar reads it.
     */
    void setState(int newState) {
        if (state != newState) {
            // Leaving the document list stops any running folder scan, so its results cannot land
            // in the list the next state fills.
            if (state == 1) {
                FolderScanTask.cancelCurrent();
            } else if (state == 4) {
                // Leaving edit or search brings back the main tab bar that both of those states
                // hide.
                AppInstance.getInstance().getHomeModule().getMainFrame().setTabBarVisible(true);
                fileBrowser.setEditMode(false);
            } else if (state == 3) {
                AppInstance.getInstance().getHomeModule().getMainFrame().setTabBarVisible(true);
                moreMenu.setKeyboardShown(false);
                recentFiles.cancel();
                // The query is cleared on exit so that the next search starts with an empty field.
                moreMenu.clearQuery();
            } else if (state == 2) {
                // The no-favourites text may stand where the list was.
                contentView.setMainView(fileBrowser.getContentView());
            }

            if (newState == 0) { // normal
                // Only states 0, 1 and 2 are written under "StateType", so initialize can restore
                // a browsing view but never reopens search or edit.
                AppInstance.getInstance().getCacheStore().putInt(CryptoContext.getPreferenceName(), "StateType", newState);
                contentView.getSearchView().setVisibility(View.GONE);
                previousState = state;
                state = newState;
                showNormalToolbar();

                // Coming back from edit keeps the listing as it is; from any other state the
                // current folder is opened again to reload its contents.
                if (previousState != 4) {
                    fileBrowser.navigateTo(fileBrowser.getCurrentPath());
                }
            } else if (newState == 4) { // edit mode
                previousState = state;
                state = newState;
                AppInstance.getInstance().getHomeModule().getMainFrame().setTabBarVisible(false);
                showEditToolbar();
                // Edit mode is turned on last, after the edit toolbar, select-all row and bottom
                // bar are in place.
                fileBrowser.setEditMode(true);
            } else if (newState == 3) { // search
                contentView.getSearchView().setVisibility(View.GONE);
                previousState = state;
                state = newState;
                AppInstance.getInstance().getHomeModule().getMainFrame().setTabBarVisible(false);
                showMenuToolbar();
                moreMenu.setKeyboardShown(true);
                // The list is emptied before the search starts, so only results from this search
                // are shown.
                fileItems.clear();
                recentFiles.start(handler);
                fileBrowser.refreshList(true);
            } else if (newState == 2) { // favorites
                AppInstance.getInstance().getCacheStore().putInt(CryptoContext.getPreferenceName(), "StateType", newState);
                contentView.getSearchView().setVisibility(View.GONE);
                previousState = state;
                state = newState;
                showFavoritesToolbar();
                fileItems.clear();
                // Builds one row per starred path that still exists; a path whose file is gone is
                // removed from the store instead of being shown.
                List<String> favoritePaths = favorites.getStarredFiles();

                for (int i = 0; i < favoritePaths.size(); i++) {
                    File file = new File(favoritePaths.get(i));
                    if (!file.exists()) {
                        favorites.removeFile(favoritePaths.get(i));
                        // Steps the index back after a removal so the entry that then occupies
                        // this index is examined next, when the list is the one removeFile
                        // shrinks.
                        i--;
                    } else {
                        FileItem item = new FileItem();
                        item.path = file.getPath();
                        item.displayName = file.getName();
                        item.dateText = ClickGuard.formatDate(file.lastModified());
                        item.type = android.R.attr.label;
                        item.sizeText = FileUtil.formatFileSize(file.length());
                        item.favorite = true;
                        fileItems.add(item);
                    }
                }

                // Checked after the pruning loop, so a store holding only missing files also shows
                // the no-favorites text; setState restores the list view when this state is left.
                if (favoritePaths.size() == 0) {
                    TextView noFavorites = new TextView(AppInstance.getInstance().getHomeModule().getActivity());
                    noFavorites.setText(AppInstance.getInstance().getContext().getResources().getText(R.string.hm_no_favor_file));
                    noFavorites.setGravity(Gravity.CENTER);
                    noFavorites.setTextColor(Color.BLACK);
                    contentView.setSubView(noFavorites);
                }

                fileBrowser.refreshList(true);
            } else if (newState == 1) {
                AppInstance.getInstance().getCacheStore().putInt(CryptoContext.getPreferenceName(), "StateType", newState);
                previousState = state;
                state = newState;
                showDocumentToolbar();
                // Returning from an edit session that started here keeps the existing rows;
                // otherwise the list is cleared and the scan starts again.
                if (previousState != 4) {
                    fileItems.clear();
                    FolderScanTask.start(handler, favorites);
                    contentView.getSearchView().setVisibility(View.VISIBLE);
                }

                fileBrowser.refreshList(true);
            }
        }
    }

    /**
     * Appends every asset in `in`, in array order, into the single file `out`, reusing one 8 KB
     * buffer. It returns false when `out` cannot be opened, reading or writing fails, or closing
     * it fails, and true otherwise.
     */
    final boolean copyAssets(File out, String[] in) {
        // Stays null until the output file opens, and the checks below depend on that.
        OutputStream os = null;

        try {
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];

            for (String inFile : in) {
                InputStream is = AppInstance.getInstance().getContext().getAssets().open(inFile);

                // read returns -1 at end of stream, and only the count it returned is written
                // because the last chunk is usually short; a 20000-byte asset goes out as 8192,
                // 8192 and then 3616 bytes.
                for (int read = is.read(buffer); read != -1; read = is.read(buffer)) {
                    os.write(buffer, 0, read);
                }

                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        } catch (Throwable t) {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException ignored) {
                }
            }
            throw t;
        }

        if (os == null) {
            return false;
        }

        // The flush and close are kept apart from the copy because a failure here still means the
        // file may be incomplete, so false is returned.
        try {
            os.flush();
            os.close();
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Stores false under the given key, which turns off the one-time action that getFlag guards
     * with that key.
     */
    void setVersionInfo(String flagKey) {
        AppInstance.getInstance().getCacheStore().putBoolean(AppSettings.settingsName, flagKey, false);
    }

    /**
     * A key that has never been written reads as true, so a fresh install or a new key enables the
     * guarded action.
     */
    private boolean getFlag(String flagKey) {
        return AppInstance.getInstance().getCacheStore().getBoolean(AppSettings.settingsName, flagKey, true);
    }

    /**
     * The popup lists items for the current state; "new folder" is offered only while the path bar
     * above the list is visible, which showNormalToolbar sets only when the browser has a current
     * path.
     */
    final void showNewFolderMenu(Context context) {
        FilterPopup popup = new FilterPopup(context);
        popup.setOnItemClickListener(new MoreMenuItemClickListener(this, popup, context));
        popup.populate(state);
        popup.setItemVisible(R.string.fm_new_folder, contentView.isTopVisible());
        popup.showAsDropDown(moreButton.getContentView());
    }

    /**
     * Displays the sort selection popup anchored to the correct toolbar button.
     *
     * @param context context used to build the popup layout
     */
    final void showSortMenu(Context context) {
        // The checked entry is the stored sort mode, and its arrow icon shows the direction.
        SortPopup popup = new SortPopup(context);
        popup.setOnItemClickListener(new SortMenuItemClickListener(this, popup));
        int arrowIcon = sortAscending
                ? R.drawable._30500_sortbtn_up
                : R.drawable._30500_sortbtn_down;
        popup.setCheckedItem(sortMode, arrowIcon);
        // The edit toolbar has no more button, so in edit mode the popup hangs from the sort
        // button instead.
        if (state == 4) {
            popup.showAsDropDown(sortButton.getContentView());
        } else {
            popup.showAsDropDown(moreButton.getContentView());
        }
    }

    /**
     * Creates, styles and wires up all toolbar buttons used by this tab.
     *
     * @param context context for user interface components
     */
    private void createButtons(Context context) {
        // Items that own an id share clickListener, which tells them apart by id, so every id set
        // here must match what that listener handles.
        navigateButton = new ToolbarItem(context);
        navigateButton.setId(R.id.fb_local_item_navigate);
        navigateButton.setImageResource(R.drawable._30500_hm_document_normal);
        navigateButton.setTextResource(R.string.hm_document);
        navigateButton.setOnClickListener(clickListener);
        toggleButton = new ToolbarItem(context);
        toggleButton.setId(R.id.fb_local_item_toggle);
        toggleButton.setImageResource(R.drawable._30500_hm_navigation_selector);
        toggleButton.setOnClickListener(clickListener);
        titleButton = new ToolbarItem(context);
        titleButton.setTextResource(R.string.hm_document);
        // The title size comes from a pixel dimension converted to dp, looked up by name with the
        // bundled resource as the fallback id.
        titleButton.setTextSize(AppInstance.getInstance().getPageLoader()
                .px2dp(AppInstance.getInstance().getContext().getResources()
                        .getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_text_height_title", R.dimen.ux_text_height_title))));
        titleButton.setTextColors(context.getResources().getColor(R.color.ux_color_white));
        editButton = new ToolbarItem(context);
        editButton.setId(R.id.fb_local_item_edit);
        editButton.setImageResource(R.drawable._30500_hm_edit_selector);
        editButton.setOnClickListener(clickListener);
        editFinishButton = new ToolbarItem(context);
        editFinishButton.setId(R.id.fb_local_item_edit_finish);
        editFinishButton.setImageResource(R.drawable._30500_cloud_back);
        editFinishButton.setOnClickListener(clickListener);
        editCounterButton = new ToolbarItem(context);
        editCounterButton.setId(R.id.fb_local_item_edit_counter);
        editCounterButton.setTextColors(context.getResources().getColor(R.color.ux_color_white));
        editCounterButton.setTextSize(AppInstance.getInstance().getPageLoader()
                .px2dp(AppInstance.getInstance().getContext().getResources()
                        .getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_text_height_title", R.dimen.ux_text_height_title))));
        // This item has no listener; its view is a white divider 1 dp wide and 24 dp tall that
        // sits between the back item and the selection counter in edit mode.
        renameBarButton = new ToolbarItem(context);
        View vDivider = new View(context);
        vDivider.setLayoutParams(new ViewGroup.LayoutParams(AppInstance.getInstance().getPageLoader().dp2px(1.0F), AppInstance.getInstance().getPageLoader().dp2px(24.0F)));
        vDivider.setBackgroundColor(context.getResources().getColor(R.color.ux_color_white));
        renameBarButton.setCustomView(vDivider);
        sortButton = new ToolbarItem(context);
        sortButton.setId(R.id.fb_local_item_edit_sort);
        sortButton.setImageResource(R.drawable._30500_fb_sort_selector);
        sortButton.setOnClickListener(clickListener);
        searchButton = new ToolbarItem(context);
        searchButton.setId(R.id.fb_local_item_search);
        searchButton.setImageResource(R.drawable._30500_hm_search_selector);
        searchButton.setOnClickListener(clickListener);
        moreButton = new ToolbarItem(context);
        moreButton.setId(R.id.fb_local_item_more);
        moreButton.setImageResource(R.drawable._30500_hm_more_selector);
        moreButton.setOnClickListener(clickListener);
        // The five bottom-bar actions share text size 13.3 and relation 13, and initialize places
        // them in a single equal-width bar in this order.
        renameButton = new ToolbarItem(context);
        renameButton.setRelation(13);
        renameButton.setId(R.id.fb_local_item_rename);
        renameButton.setImageResource(R.drawable._30500_fb_rename_selector);
        renameButton.setText(context.getString(R.string.fm_rename));
        renameButton.setTextSize(13.3F);
        renameButton.setOnClickListener(clickListener);
        copyButton = new ToolbarItem(context);
        copyButton.setRelation(13);
        copyButton.setId(R.id.fb_local_item_copy);
        copyButton.setImageResource(R.drawable._30500_fb_copy_selector);
        copyButton.setText(context.getString(R.string.fm_copy));
        copyButton.setTextSize(13.3F);
        copyButton.setOnClickListener(clickListener);
        moveButton = new ToolbarItem(context);
        moveButton.setRelation(13);
        moveButton.setId(R.id.fb_local_item_move);
        moveButton.setImageResource(R.drawable._30500_fb_move_selector);
        moveButton.setText(context.getString(R.string.fm_move));
        moveButton.setTextSize(13.3F);
        moveButton.setOnClickListener(clickListener);
        shareButton = new ToolbarItem(context);
        shareButton.setRelation(13);
        shareButton.setId(R.id.fb_local_item_share);
        shareButton.setImageResource(R.drawable._30500_hm_share_selector);
        shareButton.setText(context.getString(R.string.fx_string_share));
        shareButton.setTextSize(13.3F);
        shareButton.setOnClickListener(clickListener);
        deleteButton = new ToolbarItem(context);
        deleteButton.setRelation(13);
        deleteButton.setId(R.id.fb_local_item_delete);
        deleteButton.setImageResource(R.drawable._30500_fb_delete_selector);
        deleteButton.setText(context.getString(R.string.cloud_delete_tv));
        deleteButton.setTextSize(13.3F);
        deleteButton.setOnClickListener(clickListener);
    }

    /**
     * Folder-view toolbar: navigation toggle and title on the left, edit, search and more on the
     * right, with the path bar above the list only when the browser has a current path.
     */
    private void showNormalToolbar() {
        toolBar.removeAllItems();
        toolBar.addView(toggleButton, ITB_BaseBar.TB_Position.Position_LT);
        toolBar.addView(titleButton, ITB_BaseBar.TB_Position.Position_LT);
        contentView.clearTop();
        contentView.setTopVisible(!ClickGuard.isEmpty(fileBrowser.getCurrentPath()));
        contentView.setTopView(pathView.getContentView());
        toolBar.addView(editButton, ITB_BaseBar.TB_Position.Position_RB);
        toolBar.addView(searchButton, ITB_BaseBar.TB_Position.Position_RB);
        toolBar.addView(moreButton, ITB_BaseBar.TB_Position.Position_RB);
        contentView.setBottomVisible(false);
    }

    /**
     * Edit toolbar: back, divider and selection counter on the left. The sort item is added only
     * when the edit did not start from the document list.
     */
    private void showEditToolbar() {
        toolBar.removeAllItems();
        toolBar.addView(editFinishButton, ITB_BaseBar.TB_Position.Position_LT);
        toolBar.addView(renameBarButton, ITB_BaseBar.TB_Position.Position_LT);
        toolBar.addView(editCounterButton, ITB_BaseBar.TB_Position.Position_LT);
        if (previousState != 1) {
            toolBar.addView(sortButton, ITB_BaseBar.TB_Position.Position_RB);
        }

        // A new edit session begins with the counter at 0, select-all unchecked and an empty
        // selection reported to selectionBar.
        editCounterButton.setText("0");
        contentView.clearTop();
        contentView.setTopVisible(true);
        selectAllView.getCheckBox().setOnClickListener(clickListener);
        selectAllView.getCheckBox().setChecked(false);
        contentView.addTopContentView(selectAllView);
        contentView.setBottomVisible(true);
        selectionBar.onSelectionChanged(false, 0, 0);
    }

    /**
     * The whole toolbar is replaced by the search view, and the path and bottom bars are hidden.
     */
    private void showMenuToolbar() {
        toolBar.removeAllItems();
        toolBar.addCustomView(moreMenu);
        contentView.setTopVisible(false);
        contentView.setBottomVisible(false);
    }

    /**
     * The favorites toolbar has no edit or search items, only the toggle, the title and the more
     * menu.
     */
    private void showFavoritesToolbar() {
        toolBar.removeAllItems();
        toolBar.addView(toggleButton, ITB_BaseBar.TB_Position.Position_LT);
        toolBar.addView(titleButton, ITB_BaseBar.TB_Position.Position_LT);
        contentView.clearTop();
        contentView.setTopVisible(false);
        toolBar.addView(moreButton, ITB_BaseBar.TB_Position.Position_RB);
        contentView.setBottomVisible(false);
    }

    /**
     * The document-list toolbar has the same items as the folder view but no path bar.
     */
    private void showDocumentToolbar() {
        toolBar.removeAllItems();
        toolBar.addView(toggleButton, ITB_BaseBar.TB_Position.Position_LT);
        toolBar.addView(titleButton, ITB_BaseBar.TB_Position.Position_LT);
        toolBar.addView(editButton, ITB_BaseBar.TB_Position.Position_RB);
        toolBar.addView(searchButton, ITB_BaseBar.TB_Position.Position_RB);
        contentView.clearTop();
        toolBar.addView(moreButton, ITB_BaseBar.TB_Position.Position_RB);
        contentView.setTopVisible(false);
        contentView.setBottomVisible(false);
    }

    /**
     * Maps the sort mode and direction to a comparator type, with the even number meaning
     * ascending. Mode 0 gives 2 or 3 (date), mode 1 gives 0 or 1, and mode 2 gives 4 or 5 (size);
     * for example mode 2 descending gives type 5. Any other mode leaves the comparator unchanged.
     */
    final void applySort() {
        if (sortMode == 0) {
            if (sortAscending) {
                fileBrowser.getSortComparator().setSortType(2);
            } else {
                fileBrowser.getSortComparator().setSortType(3);
            }
        } else if (sortMode == 1) {
            if (sortAscending) {
                fileBrowser.getSortComparator().setSortType(0);
            } else {
                fileBrowser.getSortComparator().setSortType(1);
            }
        } else if (sortMode == 2) {
            if (sortAscending) {
                fileBrowser.getSortComparator().setSortType(4);
            } else {
                fileBrowser.getSortComparator().setSortType(5);
            }
        }

        // Rows already loaded are sorted again right away; an empty list is left alone, and the
        // next refill sorts with the new comparator.
        if (!fileItems.isEmpty()) {
            Collections.sort(fileItems, fileBrowser.getSortComparator());
            fileBrowser.refreshList(true);
        }
    }

    /**
     * Stores the same two keys that loadSortSettings reads back.
     */
    final void saveSortSettings() {
        AppInstance.getInstance().getCacheStore().putInt(AppSettings.settingsName, "file_sort_mode", sortMode);
        AppInstance.getInstance().getCacheStore().putBoolean(AppSettings.settingsName, "file_sort_up", sortAscending);
    }

    private void loadSortSettings() {
        // With nothing saved, the defaults are mode 1 ascending, which applySort turns into
        // comparator type 0.
        sortMode = AppInstance.getInstance().getCacheStore().getInt(AppSettings.settingsName, "file_sort_mode", 1);
        sortAscending = AppInstance.getInstance().getCacheStore().getBoolean(AppSettings.settingsName, "file_sort_up", true);
        applySort();
    }

    /**
     * Reloads the rows and drops any selection. The document list, and edit mode entered from it,
     * rescan with FolderScanTask; every other state lists currentPath directly through fileFilter.
     */
    final void refreshFileList() {
        fileBrowser.clearSelection();
        fileItems.clear();
        // && binds tighter than ||, so this reads as (previousState is 1 and state is 4) or state
        // is 1.
        if (previousState == 1 && state == 4 || state == 1) {
            FolderScanTask.start(handler, favorites);
            fileBrowser.refreshList(true);
        } else {
            // When currentPath does not exist or cannot be listed, the list stays empty, and both
            // the edit button and the browser are left as they were.
            File file = new File(currentPath);
            if (file.exists()) {
                File[] subFiles = file.listFiles(fileFilter);
                if (subFiles != null) {
                    for (File item : subFiles) {
                        FileItem browserItem = new FileItem();
                        browserItem.mimeType = currentPath;
                        browserItem.path = item.getPath();
                        browserItem.displayName = item.getName();
                        browserItem.dateText = ClickGuard.formatDate(item.lastModified());
                        // fileSize is the date key and modifiedTime the size key: applySort
                        // sorts by date with comparator types 2/3 and by size with 4/5.
                        browserItem.fileSize = item.lastModified();
                        if (item.isDirectory()) {
                            // Folders get type 16 and a child count taken through
                            // ChildCountFilter; files get type 1, their favorite flag, the size
                            // text and the size key.
                            browserItem.type = 16;
                            // listFiles returns null for folders that cannot be read
                            File[] children = item.listFiles(new ChildCountFilter(this));
                            browserItem.childCount = children != null ? children.length : 0;
                            fileItems.add(browserItem);
                        } else {
                            browserItem.favorite = favorites.isFileStarred(item.getPath());
                            browserItem.type = 1;
                            browserItem.sizeText = FileUtil.formatFileSize(item.length());
                            browserItem.modifiedTime = item.length();
                            fileItems.add(browserItem);
                        }
                    }

                    // Edit mode is offered only when the folder produced at least one row.
                    if (fileItems.size() == 0) {
                        editButton.setEnabled(false);
                    } else {
                        editButton.setEnabled(true);
                    }

                    Collections.sort(fileItems, fileBrowser.getSortComparator());
                    fileBrowser.refreshList(true);
                }
            }
        }
    }

    /**
     * Builds the search view used in state 3 and connects its search and cancel callbacks to this
     * tab.
     */
    final void initMoreMenu() {
        moreMenu = new SearchView(AppInstance.getInstance().getHomeModule().getActivity());
        moreMenu.setSearchListener(new PathChangeListener(this));
        moreMenu.setCancelListener(new ModeResetCallback(this));
    }

    /**
     * Returns "version:" followed by the installed versionName, or just "version:" if the package
     * lookup throws; initialize uses the result as a per-version flag key.
     */
    final String getVersionInfo() {
        String versionText = "version:";

        try {
            PackageManager packageManager = AppInstance.getInstance().getContext().getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(AppInstance.getInstance().getContext().getPackageName(), 0);
            versionText = versionText + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionText;
    }

    @Override
    public View createTabView(Context context) {
        return toolBar.getContentView();
    }

    @Override
    public String getName() {
        return "local";
    }

    @Override
    public View createContentView(Context context) {
        return contentView;
    }

    @Override
    public boolean loadModule() {
        AppInstance.getInstance().getHomeModule().registerModule(this);
        AppInstance.getInstance().getHomeModule().registerActivityListener(lifecycleListener);
        AppInstance.getInstance().getFileManager().registerChangeListener(uiListener);
        return true;
    }

    @Override
    public String getTitle() {
        return "HM_LOCAL";
    }

    /**
     * Initializes the local file browser content view and toolbar and opens
     * the default root folder.
     *
     * @param context context for user interface components
     */
    @Override
    public void initialize(Context context) {
        // Each null check builds its part only once, so calling initialize again reuses the same
        // buttons and views, while the tab-bar item and document listener are still added on every
        // call.
        if (navigateButton == null) {
            createButtons(AppInstance.getInstance().getHomeModule().getActivity());
        }

        if (toolBar == null) {
            toolBar = new ToolBarDefault(context);
            toolBar.setBackgroundColor(context.getResources().getColor(R.color.ux_text_color_subhead_colour));
        }

        if (contentView == null) {
            contentView = new FileBrowserLayout(context);
            pathView = new PathNavigationView(context);
            selectAllView = new SelectAllView(context);
            sortMenuView = new SortModeView(context);
            fileBrowser = new FileBrowserViewImpl(context, selectionBar);
            fileBrowser.setListener(fileListener);
            contentView.setMainView(fileBrowser.getContentView());
            pathView.setPathChangeListener(new PathSelectListener(this));
            sortMenuView.setListener(new ColumnCountListener(this));
            SortModeView sortView = sortMenuView;
            // The sort menu index is sortMode × 2 plus 1 for descending; for example mode 2
            // descending selects index 5.
            int sortIndex = sortMode * 2;
            sortView.setSelectedIndex((sortAscending ? 0 : 1) + sortIndex);
            BottomToolBar bottomBar = new BottomToolBar(context);
            bottomBar.setItemsEqualWidth(true);
            bottomBar.addView(renameButton, ITB_BaseBar.TB_Position.Position_RB);
            bottomBar.addView(copyButton, ITB_BaseBar.TB_Position.Position_RB);
            bottomBar.addView(moveButton, ITB_BaseBar.TB_Position.Position_RB);
            bottomBar.addView(shareButton, ITB_BaseBar.TB_Position.Position_RB);
            bottomBar.addView(deleteButton, ITB_BaseBar.TB_Position.Position_RB);
            contentView.addBottomView(bottomBar.getContentView());
        }

        AppInstance.getInstance().getHomeModule().getMainFrame().getTabBar().addItem(navigateButton, ITB_BaseBar.TB_Position.Position_LT);
        if (FileUtil.isSdcardMounted()) {
            // Uses a ReaderDocs folder on the SD card, creating it if needed; if it still does not
            // exist afterwards, browsing starts at the card root.
            File path = new File(FileUtil.getSdcardPath() + File.separator + "ReaderDocs");
            if (!path.exists()) {
                path.mkdirs();
            }

            if (!path.exists()) {
                currentPath = FileUtil.getSdcardPath();
            } else {
                currentPath = path.getPath();
            }

            pathView.setPath(currentPath);
            fileBrowser.navigateTo(currentPath);
            // The flag key includes the app version name, so the guide copy starts whenever
            // nothing has stored false under the key for the installed version.
            if (getFlag(getVersionInfo())) {
                QuickStartGuideCopyTask task = new QuickStartGuideCopyTask(this);
                AppInstance.getInstance().getRenderer().executeTask(task, true, path.getPath());
            }
        }

        loadSortSettings();
        int flag = AppInstance.getInstance().getCacheStore().getInt(CryptoContext.getPreferenceName(), "StateType", 1);
        // setState(1) would do nothing because state already starts at 1, so the document toolbar
        // is shown directly; other saved states go through setState.
        if (flag == 1) {
            state = 1;
            showDocumentToolbar();
        } else {
            setState(flag);
        }

        // previousState is cleared after the restore so the first real switch does not treat the
        // startup change as a previous state.
        previousState = -1;
        AppInstance.getInstance().getReader().getDocEventManager().registerListener(docListener = new DocumentLoadListener(this));
    }

    @Override
    public void onShow() {
        navigateButton.setImageResource(R.drawable._30500_hm_document_selected);
        AppInstance.getInstance().getHomeModule().getMainFrame().getTabBar().setSelectedItem(navigateButton);
        // Each time the tab is shown in the document list, any running scan is cancelled and a new
        // one is started on a cleared list.
        if (state == 1) {
            showDocumentToolbar();
            FolderScanTask.cancelCurrent();
            fileItems.clear();
            FolderScanTask.start(handler, favorites);
            contentView.getSearchView().setVisibility(View.VISIBLE);
            fileBrowser.refreshList(true);
        }
    }

    @Override
    public void onResume(Context context) {
        AppInstance.getInstance().getHomeModule().getMainFrame().getTabBar().removeItem(navigateButton);
        AppInstance.getInstance().getReader().getDocEventManager().unregisterListener(docListener);
    }

    @Override
    public void onHide() {
        navigateButton.setImageResource(R.drawable._30500_hm_document_normal);
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    /**
     * Returns the asset paths of the built-in quick guide parts.
     *
     * @return array of asset-relative guide file paths
     */
    public String[] getGuideFiles() {
        // The reduced build lists the first two parts; otherwise three parts are listed, always in
        // a fixed order.
        return FeatureFlags.reducedGuide ? new String[]{"quickguide/guide_part_a", "quickguide/guide_part_b"} : new String[]{"quickguide/guide_part_a", "quickguide/guide_part_b", "quickguide/guide_part_c"};
    }
}
