/*
 * Fragment that holds the navigation drawer's content in a RelativeLayout and drives the
 * activity's DrawerLayout. attachDrawer must run before the open, close and lock methods, because
 * they use the drawer layout and anchor view it stores. isDrawerOpen is the only one of these that
 * tolerates a missing drawer, and it then reports false. Views are added with addContent and
 * cleared with clearContent, and both work on the container built in createView.
 */
package com.ralderia.home.imp;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.plat.FxFragment;

public class HM_DrawerFragment extends FxFragment {

    private RelativeLayout container;
    /**
     * Saved in saveInstanceState under "selected_navigation_drawer_position". No code in this
     * class changes it from 0.
     */
    private int selectedPosition = 0;
    /**
     * The drawer view found by ID in the activity. DrawerLayout opens, closes and tests this view.
     */
    private View anchorView;
    private DrawerLayout drawerLayout;
    private DrawerListener drawerListener;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflated without attaching it to the parent. The same layout is kept as the target of
        // addContent and clearContent.
        this.container = (RelativeLayout) inflater.inflate(R.layout._30500_hf_fragment_container, container, false);
        return this.container;
    }

    public void attachDrawer(int containerId, DrawerLayout dl) {
        // The activity's layout must already be set, since the drawer view is looked up in it by
        // ID.
        anchorView = getActivity().findViewById(containerId);
        drawerLayout = dl;
        // The shadow is drawn for the drawer on the START edge, the side this drawer opens from.
        drawerLayout.setDrawerShadow(R.drawable._9_30500_hf_drawer_shadow, GravityCompat.START);
        drawerLayout.setFocusableInTouchMode(false);
    }

    @Override
    public void attach(Activity activity) {
        super.attach(activity);
    }

    @Override
    public void create(Bundle savedInstanceState) {
        super.create(savedInstanceState);
    }

    @Override
    public void createOptionsMenu(Menu menu, MenuInflater inflater) {
        super.createOptionsMenu(menu, inflater);
    }

    public void addContent(View view) {
        // Throws if createView has not run yet, because container is only assigned there.
        container.addView(view);
    }

    public void setDrawerListener(DrawerListener l) {
        this.drawerListener = l;
    }

    @Override
    public void activityCreated(Bundle savedInstanceState) {
        super.activityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions
        // in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        super.saveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public void detach() {
        super.detach();
    }

    public boolean isDrawerOpen() {
        // The null check lets callers ask before attachDrawer has run; the answer is then false.
        return drawerLayout != null && drawerLayout.isDrawerOpen(anchorView);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(anchorView);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(anchorView);
    }

    public void clearContent() {
        container.removeAllViews();
    }

    public void lockDrawer() {
        // Locked closed means the user cannot swipe the drawer open, although openDrawer can still
        // open it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
