package com.ralderia.home.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.home.view.SearchBarView;

/**
 * Search bar at the top, top bar below it, bottom bar at the bottom, and one content view filling
 * the space between the top and bottom bars.
 */
class FileBrowserLayout
extends RelativeLayout {
    private SearchBarView pathView;
    private RelativeLayout topBar;
    private RelativeLayout bottomBar;
    private View mainView;
    private View subView;
    private RelativeLayout searchBar;
    private View divider;

    public FileBrowserLayout(Context context) {
        super(context);
        this.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // The search area must exist first, because the top bar is positioned below its id.
        this.initSearchArea();
        this.initTopBar();
        this.initBottomBar();
        // The divider is not attached here. clearTop adds it to the top bar.
        this.divider = new View(this.getContext());
        this.divider.setBackgroundColor(this.getResources().getColor(R.color.ux_color_seperator_gray));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, AppInstance.getInstance().getPageLoader().dpToPx(1.0f));
        // Rule 12 aligns the divider to the parent bottom, so inside the top bar it runs along the
        // lower edge.
        layoutParams.addRule(12);
        this.divider.setLayoutParams(layoutParams);
    }

    private void initSearchArea() {
        this.searchBar = new RelativeLayout(this.getContext());
        this.searchBar.setId(R.id.fb_local_view_searching);
        // Both branches use the phone row height, so the device type does not change the size.
        // Rule 10 pins the bar to the parent top.
        RelativeLayout.LayoutParams layoutParams = AppInstance.getInstance().getPageLoader().isPhone() ? new RelativeLayout.LayoutParams(-1, (int)this.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone)) : new RelativeLayout.LayoutParams(-1, (int)this.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone));
        layoutParams.addRule(10);
        this.addView(this.searchBar, layoutParams);
        this.pathView = new SearchBarView(AppInstance.getInstance().getHomeModule().getActivity());
        this.addSearchView(this.pathView.getContentView());
    }

    private void initTopBar() {
        this.topBar = new RelativeLayout(this.getContext());
        this.topBar.setId(R.id.fb_local_view_top);
        this.topBar.setBackgroundColor(this.getResources().getColor(R.color.ux_color_white));
        RelativeLayout.LayoutParams layoutParams = AppInstance.getInstance().getPageLoader().isPhone() ? new RelativeLayout.LayoutParams(-1, (int)this.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone)) : new RelativeLayout.LayoutParams(-1, (int)this.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone));
        // Rule 3 places the top bar below the search bar, so the search bar id must already be
        // set.
        layoutParams.addRule(3, this.searchBar.getId());
        this.addView(this.topBar, layoutParams);
        this.topBar.setGravity(15);
    }

    private void initBottomBar() {
        this.bottomBar = new RelativeLayout(this.getContext());
        this.bottomBar.setId(R.id.fb_local_view_bottom);
        this.bottomBar.setVisibility(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.addRule(12);
        this.addView(this.bottomBar, layoutParams);
        this.bottomBar.setGravity(15);
    }

    void setTopView(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.addRule(9);
        layoutParams.addRule(15);
        this.topBar.addView(view, layoutParams);
    }

    void setTopVisible(boolean bl) {
        // 0 shows the bar, and 8 removes it from the layout.
        this.topBar.setVisibility(bl ? 0 : 8);
    }

    boolean isTopVisible() {
        return this.topBar.getVisibility() == 0;
    }

    /**
     * Every clear puts the divider back, so the divider outlives whatever else the top bar held.
     */
    void clearTop() {
        this.topBar.removeAllViews();
        this.topBar.addView(this.divider);
    }

    void addTopContentView(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(9);
        layoutParams.addRule(15);
        this.topBar.addView(view, layoutParams);
    }

    void setBottomVisible(boolean bl) {
        this.bottomBar.setVisibility(bl ? 0 : 8);
    }

    RelativeLayout getSearchView() {
        // Each fetch refreshes the path view before the search bar is returned.
        this.pathView.refresh();
        return this.searchBar;
    }

    void addSearchView(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(9);
        layoutParams.addRule(15);
        this.searchBar.addView(view, layoutParams);
    }

    /**
     * At most one of the main and sub views stays attached. Both are detached before the new view
     * is placed between the top and bottom bars (rules 3 and 2).
     */
    void setMainView(View view) {
        if (this.mainView != null && this.mainView.getParent() != null) {
            this.removeView(this.mainView);
        }
        if (this.subView != null && this.subView.getParent() != null) {
            this.removeView(this.subView);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(3, this.topBar.getId());
        layoutParams.addRule(2, this.bottomBar.getId());
        this.addView(view, layoutParams);
        this.mainView = view;
    }

    /**
     * Same swap as setMainView, but the view is recorded as subView. mainView keeps its reference
     * while detached.
     */
    void setSubView(View view) {
        if (this.mainView != null && this.mainView.getParent() != null) {
            this.removeView(this.mainView);
        }
        if (this.subView != null && this.subView.getParent() != null) {
            this.removeView(this.subView);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(3, this.topBar.getId());
        layoutParams.addRule(2, this.bottomBar.getId());
        this.addView(view, layoutParams);
        this.subView = view;
    }

    /**
     * The folder the search bar names.
     */
    void setPath(String path) {
        this.pathView.setPath(path);
    }

    void setEmptyView(View view) {
        setSubView(view);
    }

    /**
     * Inside a folder the top (path) bar shows; at the list of roots it is hidden.
     */
    void setSearchMode(boolean inFolder) {
        setTopVisible(inFolder);
    }

    /**
     * The bar shown while documents are being searched for.
     */
    View getLoadingView() {
        return this.searchBar;
    }

    void addBottomView(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // Full width and wrap height, added with no positioning rules.
        this.bottomBar.addView(view, layoutParams);
    }
}
