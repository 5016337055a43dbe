package com.ralderia.home;

import android.view.View;
import android.widget.RelativeLayout;

import com.ralderia.home.imp.DrawerListener;
import com.ralderia.view.toolbar.Toolbar;

/**
 * Holds the home screen's views and toolbar; hide, show and isShowing control whether the layout
 * is visible.
 */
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
}
