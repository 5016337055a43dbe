/*
 * Builds a RelativeLayout that fills its parent for the file browser. A search bar sits at the
 * top, a top bar below it, a bottom bar at the parent bottom, and one content view fills the space
 * between the top and bottom bars. The constructor must create the bars in this order, because
 * each placement rule uses the id of a bar created earlier. Callers swap the content with
 * setMainView or setSubView, fill the bars with the add methods, and show or hide the top and
 * bottom bars with the visibility setters. The divider is built once, but it is added to the top
 * bar only when clearTop runs.
 */
package com.ralderia.home.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.home.view.SearchBarView;

class FileBrowserLayout
extends RelativeLayout {
    /**
     * SearchBarView whose content view fills the search bar; getSearchView refreshes it and
     * setPath forwards to it.
     */
    private SearchBarView pathView;
    private RelativeLayout topBar;
    private RelativeLayout bottomBar;
    /**
     * mainView and subView remember the last views passed to setMainView and setSubView, so the
     * next swap can detach them.
     */
    private View mainView;
    private View subView;
    private RelativeLayout searchBar;
    private View divider;

    public FileBrowserLayout(Context context) {
        super(context);
        this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.initSearchArea();
        this.initTopBar();
        this.initBottomBar();
        // The divider is created here but attached only by clearTop.
        this.divider = new View(this.getContext());
        this.divider.setBackgroundColor(this.getResources().getColor(R.color.ux_color_seperator_gray));
        // The height is 1 dp converted to pixels, so the line keeps the same physical thickness on
        // screens of different density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppInstance.getInstance().getPageLoader().dpToPx(1.0f));
        // ALIGN_PARENT_BOTTOM puts the divider at the parent bottom, so inside the top bar it runs
        // along the lower edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.divider.setLayoutParams(layoutParams);
    }

    private void initSearchArea() {
        this.searchBar = new RelativeLayout(this.getContext());
        // The id must be set here, before initTopBar, whose BELOW rule refers to it.
        this.searchBar.setId(R.id.fb_local_view_searching);
        // Both branches use the phone row height, so the device type does not change the size.
        // ALIGN_PARENT_TOP pins the bar to the parent top.
        RelativeLayout.LayoutParams layoutParams = AppInstance.getInstance().getPageLoader().isPhone() ? new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone)) : new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(this.searchBar, layoutParams);
        // The SearchBarView is built with the home activity rather than this layout's context.
        this.pathView = new SearchBarView(AppInstance.getInstance().getHomeModule().getActivity());
        this.addSearchView(this.pathView.getContentView());
    }

    private void initTopBar() {
        this.topBar = new RelativeLayout(this.getContext());
        this.topBar.setId(R.id.fb_local_view_top);
        this.topBar.setBackgroundColor(this.getResources().getColor(R.color.ux_color_white));
        RelativeLayout.LayoutParams layoutParams = AppInstance.getInstance().getPageLoader().isPhone() ? new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone)) : new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone));
        // BELOW places the top bar below the search bar, so the search bar id must already be
        // set.
        layoutParams.addRule(RelativeLayout.BELOW, this.searchBar.getId());
        this.addView(this.topBar, layoutParams);
        this.topBar.setGravity(15);
    }

    private void initBottomBar() {
        this.bottomBar = new RelativeLayout(this.getContext());
        // This id anchors the ABOVE rule of the content views, so it must be set before
        // setMainView or setSubView runs.
        this.bottomBar.setId(R.id.fb_local_view_bottom);
        this.bottomBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(this.bottomBar, layoutParams);
        this.bottomBar.setGravity(15);
    }

    /**
     * Adds a full-width child that is left-aligned and vertically centred. Views already in the
     * top bar are kept, not replaced.
     */
    void setTopView(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.topBar.addView(view, layoutParams);
    }

    void setTopVisible(boolean visible) {
        // VISIBLE shows the bar, and GONE removes it from the layout.
        this.topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE report false.
     */
    boolean isTopVisible() {
        return this.topBar.getVisibility() == View.VISIBLE;
    }

    /**
     * removeAllViews detaches the divider as well, so adding it straight back cannot fail on an
     * existing parent and leaves the divider as the only child.
     */
    void clearTop() {
        this.topBar.removeAllViews();
        this.topBar.addView(this.divider);
    }

    /**
     * Unlike setTopView, the child wraps its own width instead of filling the bar.
     */
    void addTopContentView(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.topBar.addView(view, layoutParams);
    }

    /**
     * Uses the same VISIBLE-or-GONE switch as setTopVisible, but for the bottom bar.
     */
    void setBottomVisible(boolean visible) {
        this.bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The search bar content is refreshed every time it is fetched, and the container is returned
     * rather than the SearchBarView.
     */
    RelativeLayout getSearchView() {
        this.pathView.refresh();
        return this.searchBar;
    }

    /**
     * Places the view with the same rules as addTopContentView: wrapped size, left edge,
     * vertically centred.
     */
    void addSearchView(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.searchBar.addView(view, layoutParams);
    }

    /**
     * At most one of the main and sub views stays attached. Both are detached before the new view
     * is placed between the top and bottom bars (BELOW and ABOVE).
     */
    void setMainView(View view) {
        if (this.mainView != null && this.mainView.getParent() != null) {
            this.removeView(this.mainView);
        }
        if (this.subView != null && this.subView.getParent() != null) {
            this.removeView(this.subView);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, this.topBar.getId());
        layoutParams.addRule(RelativeLayout.ABOVE, this.bottomBar.getId());
        this.addView(view, layoutParams);
        this.mainView = view;
    }

    /**
     * Performs the same swap as setMainView but records the new view as subView, so the next swap
     * of either kind detaches it.
     */
    void setSubView(View view) {
        if (this.mainView != null && this.mainView.getParent() != null) {
            this.removeView(this.mainView);
        }
        if (this.subView != null && this.subView.getParent() != null) {
            this.removeView(this.subView);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, this.topBar.getId());
        layoutParams.addRule(RelativeLayout.ABOVE, this.bottomBar.getId());
        this.addView(view, layoutParams);
        this.subView = view;
    }

    /**
     * The folder the search bar names.
     */
    void setPath(String path) {
        this.pathView.setPath(path);
    }

    /**
     * The empty view takes the content area through setSubView, replacing whatever main view was
     * shown.
     */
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
        // Returns the same container as getSearchView, but without refreshing its content.
        return this.searchBar;
    }

    /**
     * No placement rules are given, so each view added here sits at the bar's top-left corner,
     * over any earlier ones.
     */
    void addBottomView(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.bottomBar.addView(view, layoutParams);
    }
}
