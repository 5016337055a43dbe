/*
 * Lets a home page reach and control the host's container layout, toolbar and navigation drawer.
 * The default methods are aliases that forward to getLayout, setVisible, getToolbar, show or hide,
 * so an implementation only supplies the abstract members.
 */
package com.ralderia.home;

import android.view.View;
import android.widget.RelativeLayout;

import com.ralderia.home.imp.DrawerListener;
import com.ralderia.view.toolbar.Toolbar;

public interface HomeLayoutHost {

	public RelativeLayout getLayout();

	public void addView(View view);

	public void setHomeView(DrawerListener drawerListener);

	public void setVisible(boolean b);

	public Toolbar getToolbar();

	public void removeView(View view);

	public void hide();
	
	public void show();
	
	boolean isShowing();

	default RelativeLayout getContainer() {
		return getLayout();
	}

	/**
	 * Disabled locks the navigation drawer closed while something covers the home content.
	 */
	default void setContentEnabled(boolean enabled) {
		setVisible(enabled);
	}

	default void setTabBarVisible(boolean visible) {
		setVisible(visible);
	}

	default Toolbar getNavigationBar() {
		return getToolbar();
	}

	default Toolbar getTabBar() {
		return getToolbar();
	}

	default Toolbar getToolBar() {
		return getToolbar();
	}

	/**
	 * Opens the navigation drawer when it is closed, closes it when it is open.
	 */
	default void toggle() {
		// Branches on isShowing(): when it returns true this calls show(), otherwise hide().
		// toggleNavigation and goBack take the same path.
		if (isShowing()) {
			show();
		} else {
			hide();
		}
	}

	default void toggleNavigation() {
		toggle();
	}

	default void goBack() {
		toggle();
	}

	/**
	 * openNavigation maps to hide(), while close, closeNavigation and hideNavigation all map to
	 * show().
	 */
	default void openNavigation() {
		hide();
	}

	default void close() {
		show();
	}

	default void closeNavigation() {
		show();
	}

	default void hideNavigation() {
		show();
	}
}
