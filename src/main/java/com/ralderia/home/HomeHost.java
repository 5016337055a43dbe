/*
 * Describes what a home screen host gives its pages: the hosting FragmentActivity, the layout
 * host, the current HomeModule, and yes/no checks on tabs, listeners and modules. The default
 * methods forward to these abstract members and return their results unchanged, so an implementer
 * only supplies the abstract set. The module-switch aliases all call showModule, and all the
 * layout getters return getHomeLayout().
 */
package com.ralderia.home;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;

public interface HomeHost {
	
	FragmentActivity getActivity();

	boolean isTabSelected(String tag);

	boolean canHandleFile(ActivityListener item);
	
	boolean canShowModule(HomeModule module);
	
	boolean canHandleFolder(ActivityLifecycleListener item);

	HomeLayoutHost getHomeLayout();
	
	void showModule(HomeModule module);

	boolean canDelete(ActivityListener item);

	boolean canCreate(ActivityLifecycleListener item);

	void refreshHome();
	
	HomeModule getCurrentModule();
	
	ActivityLifecycleListener getEntry();
	ActivityListener getEntryItem();	

	/**
	 * The application context, set when the home activity is created.
	 */
	Context getContext();

	/**
	 * Back on a page's top level: opens or closes the navigation drawer.
	 */
	default void goBack() {
		// Delegates to HomeLayoutHost.toggle, so whether the drawer opens or closes depends on
		// that interface's isShowing check.
		getHomeLayout().toggle();
	}

	/**
	 * Both openFile and openDocument only return isTabSelected(path). Neither changes any state.
	 */
	default boolean openFile(String path) {
		return isTabSelected(path);
	}

	default boolean openDocument(String path) {
		return isTabSelected(path);
	}

	/**
	 * The register and add variants for ActivityListener forward to canHandleFile. The unregister
	 * variants below forward to canDelete.
	 */
	default boolean registerActivityListener(ActivityListener listener) {
		return canHandleFile(listener);
	}

	default boolean addActivityListener(ActivityListener listener) {
		return canHandleFile(listener);
	}

	default boolean registerActivityEventListener(ActivityListener listener) {
		return canHandleFile(listener);
	}

	default boolean unregisterActivityListener(ActivityListener listener) {
		return canDelete(listener);
	}

	default boolean unregisterActivityEventListener(ActivityListener listener) {
		return canDelete(listener);
	}

	/**
	 * Registering a lifecycle listener forwards to canHandleFolder, and unregistering one forwards
	 * to canCreate.
	 */
	default boolean registerLifecycleListener(ActivityLifecycleListener listener) {
		return canHandleFolder(listener);
	}

	default boolean unregisterLifecycleListener(ActivityLifecycleListener listener) {
		return canCreate(listener);
	}

	/**
	 * The pages' load methods register themselves under these names.
	 */
	default boolean registerModule(HomeModule module) {
		return canShowModule(module);
	}

	default boolean registerTab(HomeModule module) {
		return canShowModule(module);
	}

	/**
	 * Like the registration aliases, isActive and isCurrentModule return canShowModule(module).
	 * Neither compares the module with getCurrentModule().
	 */
	default boolean isActive(HomeModule module) {
		return canShowModule(module);
	}

	default boolean isCurrentModule(HomeModule module) {
		return canShowModule(module);
	}

	/**
	 * setCurrentModule, switchTo and openTab are interchangeable: each just calls showModule.
	 */
	default void setCurrentModule(HomeModule module) {
		showModule(module);
	}

	default void switchTo(HomeModule module) {
		showModule(module);
	}

	default void openTab(HomeModule module) {
		showModule(module);
	}

	default HomeModule getCurrentTab() {
		return getCurrentModule();
	}

	/**
	 * All six getters return whatever getHomeLayout() returns, whichever name the caller uses.
	 */
	default HomeLayoutHost getMainFrame() {
		return getHomeLayout();
	}

	default HomeLayoutHost getTabHost() {
		return getHomeLayout();
	}

	default HomeLayoutHost getNavigationPanel() {
		return getHomeLayout();
	}

	default HomeLayoutHost getHomeFrame() {
		return getHomeLayout();
	}

	default HomeLayoutHost getTabSwitcher() {
		return getHomeLayout();
	}

	default HomeLayoutHost getTabs() {
		return getHomeLayout();
	}
}
