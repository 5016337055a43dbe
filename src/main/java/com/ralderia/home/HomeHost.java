package com.ralderia.home;

import android.support.v4.app.FragmentActivity;

import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;

/**
 * Contract the home screen offers its modules: tab and module state, layout access, refresh, and
 * checks on which entries may be handled.
 */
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
}
