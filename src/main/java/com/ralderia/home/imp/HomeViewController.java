/*
 * Home screen layout host that joins the navigation drawer fragment and the content panel
 * fragment. The constructor needs the activity's content view already set, because it finds the
 * drawer fragment and drawer layout by ID, fills the drawer with a new toolbar and adds the
 * content panel to the container. Page views reach the content panel through addView (top slot)
 * and removeView (body slot). Opening, closing and locking the drawer go through the drawer
 * fragment.
 */
package com.ralderia.home.imp;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.home.HomeLayoutHost;
import com.ralderia.view.toolbar.BaseToolbar;
import com.ralderia.view.toolbar.bars.ToolbarItemBar;

public class HomeViewController implements HomeLayoutHost {
    private HM_DrawerFragment drawerFragment;
    private HomeContentPanel contentPanel;
    private DrawerListener listener;
    private Context context;

    private BaseToolbar toolbar;

    public HomeViewController(Context context) {
        this.context = context;

        this.contentPanel = new HomeContentPanel();
        // The layout must already hold an HM_DrawerFragment under navigation_drawer; any other
        // fragment type fails the cast.
        this.drawerFragment = (HM_DrawerFragment) AppInstance.getInstance().getHomeModule().getActivity().getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Any views already in the drawer are removed before the new toolbar is added, so the
        // drawer holds only this toolbar.
        this.drawerFragment.clearContent();
        this.drawerFragment.attachDrawer(R.id.navigation_drawer, (DrawerLayout) AppInstance.getInstance().getHomeModule().getActivity().findViewById(R.id.drawer_layout));
        toolbar = new ToolbarItemBar(AppInstance.getInstance().getHomeModule().getActivity());
        this.drawerFragment.addContent(toolbar.getContentView());

        // commit() is asynchronous, so the panel is attached later. Its views already exist
        // because its constructor inflated them.
        AppInstance.getInstance().getHomeModule().getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, this.contentPanel).commit();
    }

    @Override
    public RelativeLayout getLayout() {
        return this.contentPanel.getRootView();
    }

    @Override
    public void addView(View view) {
        this.contentPanel.setTopView(view);
    }

    @Override
    public void setHomeView(DrawerListener listener) {
        this.listener = listener;
        this.drawerFragment.setDrawerListener(this.listener);
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Visible unlocks swiping; not visible locks the drawer closed.
        if (isVisible) {
            this.drawerFragment.unlockDrawer();
        } else {
            this.drawerFragment.lockDrawer();
        }
    }

    @Override
    public BaseToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void removeView(View view) {
        this.contentPanel.setBodyView(view);
    }

    /**
     * hide and show act on the home content: hiding it opens the navigation drawer over it,
     * showing it closes the drawer (the pages call show() after switching page from the drawer).
     */
    @Override
    public void hide() {
        this.drawerFragment.openDrawer();
    }

    @Override
    public void show() {
        this.drawerFragment.closeDrawer();
    }

    @Override
    public boolean isShowing() {
        return this.drawerFragment.isDrawerOpen();
    }
}
