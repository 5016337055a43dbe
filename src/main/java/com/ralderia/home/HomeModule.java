/*
 * A home page contract: tab and content views, a title, lifecycle callbacks, and whether back
 * stays inside the page.
 */
package com.ralderia.home;

import android.content.Context;
import android.view.View;

public interface HomeModule {

	View createTabView(Context context);
	
	View createContentView(Context context);
	
	String getTitle();
	
	void initialize(Context context);
	
	void onShow();
	
	void onResume(Context context);
	
	void onHide();
	
	boolean canGoBack();
}
