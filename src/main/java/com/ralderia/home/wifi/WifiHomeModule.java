/*
 * Home-screen tab for sharing over Wi-Fi: it builds a pad or phone layout with a start/stop
 * button, an address label and a signal icon, plus a toolbar with back and title items. initialize
 * adds a navigation item and registers a WifiActivityListener. createContentView builds the
 * content once and resets the stored started flag to false. WifiToggleListener reads the shared
 * context field and calls updateAddress and updateStartStopButton, so createView must run before
 * any of them. onResume removes the navigation item and unregisters the listener.
 */
package com.ralderia.home.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.home.HomeModule;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.bars.ToolbarBarLayout;
import com.ralderia.view.toolbar.bars.ToolbarItem;

public class WifiHomeModule implements HomeTab, HomeModule{
	private boolean loaded = false;
	private View rootView;
	Context context;
	/**
	 * Inflates only on the first call; later calls return the cached view, though context is
	 * refreshed each time.
	 */
	private View createView() {
		context = AppInstance.getInstance().getHomeModule().getContext();
		if (rootView == null)
		{
			if(AppInstance.getInstance().getDisplay().isPad())
	    		rootView = View.inflate(context, R.layout._30500_wifi_main_pad, null);
	    	else
	    		rootView = View.inflate(context, R.layout._30500_wifi_main_phone, null);
			((TextView) rootView.findViewById(R.id.wifibtnStartStop)).setOnClickListener(new WifiToggleListener(this));
			
			linkifyInfoText();
			
			// Clearing the saved flag keeps the first toggle a start, matching the not-running
			// label and start button set below.
			WifiPrefs.setServiceStarted(this.context, false);
			
			this.updateAddress(false);
			this.updateStartStopButton(false);
		}
		return rootView;
	}
	
	private void linkifyInfoText() {
		TextView infoText = (TextView) rootView.findViewById(R.id.wifiinfo);
		Linkify.addLinks(infoText, Linkify.ALL);
	}
	
	void updateAddress(boolean started) {
		TextView ip = (TextView) rootView.findViewById(R.id.wifiip);
		String iptext = context.getString(R.string.fm_wifi_notrunning);  
		    
		if(started) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			iptext = "http://" + NetworkUtils.getLocalIpAddress(context) + ":" + prefs.getString("prefServerPort", "8080");
		}
		
		ip.setText(iptext);
	}
	
	void updateStartStopButton(boolean started) {
		TextView btn = (TextView) rootView.findViewById(R.id.wifibtnStartStop);
		// The caption, button background and signal icon all flip together on the started flag.
		btn.setText(context.getString(started ? R.string.fm_wifi_stop_caption : R.string.fm_wifi_start_caption));
		btn.setBackgroundResource(started?R.drawable._30500_wifi_stop_btn : R.drawable._30500_wifi_start_btn);
		
		ImageView img = (ImageView) rootView.findViewById(R.id.wifi_signal);
		img.setBackgroundResource(started? R.drawable._30500_wifi_sig_open: R.drawable._30500_wifi_sig_close);
	}
	
	private ActivityListener activityListener;
	private ToolbarItem naviItem;
	private ToolbarBarLayout mainToolbar;
	private ToolbarItem navBackItem;
	private ToolbarItem titleItem;

	@Override
	public void initialize(Context context) {
		naviItem = new ToolbarItem(context);
		naviItem.setImageResource(R.drawable._30500_wifi_navi_icon);
		naviItem.setText(AppInstance.getInstance().getContext().getString(R.string.fm_wifi_title));
		naviItem.setOnClickListener(new ToolbarCloseListener(this));
		// The navigation item is added only when navigation is enabled, but the activity listener
		// is registered either way.
		if (AppInstance.getInstance().getPageState().isNavigationEnabled())
			AppInstance.getInstance().getHomeModule().getHomeFrame().getNavigationBar()
					.addItem(naviItem, ITB_BaseBar.TB_Position.Position_LT);
		AppInstance.getInstance().getHomeModule()
				.registerActivityListener(activityListener = new WifiActivityListener(this));
	}

	@Override
	public View createTabView(Context context) {
		// The toolbar is built once, and later calls return the same content view. Both items go
		// to Position_LT, the back item added before the title.
		if(mainToolbar == null){
			mainToolbar = new ToolbarBarLayout(AppInstance.getInstance().getContext());
			mainToolbar.setBackgroundColor(AppInstance.getInstance().getContext().getResources()
					.getColor(R.color.ux_text_color_subhead_colour));
			
			// add nav back item
			navBackItem = new ToolbarItem(AppInstance.getInstance().getContext());
			navBackItem.setImageResource(R.drawable._30500_hm_navigation_selector);
			navBackItem.setOnClickListener(new ToolbarBackListener(this));
			
			titleItem = new ToolbarItem(AppInstance.getInstance().getContext());
			titleItem.setText(AppInstance.getInstance().getContext().getString(R.string.fm_wifi_title));
			titleItem.setTextColors(Color.WHITE);
			// The title dimension is looked up by name through AppResource, with
			// R.dimen.ux_text_height_title also passed. It is read in pixels and converted to dp
			// for the text size.
			titleItem.setTextSize(AppInstance.getInstance().getDisplay().px2dp(AppInstance.getInstance().getContext().getResources()
					.getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_text_height_title",
						R.dimen.ux_text_height_title))));
			mainToolbar.addItem(navBackItem, ITB_BaseBar.TB_Position.Position_LT);
			mainToolbar.addItem(titleItem, ITB_BaseBar.TB_Position.Position_LT);
		}

		return mainToolbar.getContentView();
	}

	@Override
	public void onResume(Context context) {
		AppInstance.getInstance().getHomeModule().getHomeFrame().getNavigationBar().removeItem(naviItem);
		AppInstance.getInstance().getHomeModule().unregisterActivityListener(activityListener);
	}

	@Override
	public void onShow() {
		// naviItem is null until initialize has run, hence the check.
		if (naviItem != null)
			AppInstance.getInstance().getHomeModule().getHomeFrame().getNavigationBar()
					.selectItem(naviItem);
	}

	@Override
	public void onHide() {
	}

	@Override
	public boolean canGoBack() {
		return false;
	}

	@Override
	public String getTitle() {
		return "HM_WIFI";
	}

	@Override
	public View createContentView(Context context) {
		createView();
		return rootView;
	}

	@Override
	public String getName() {
		return "wifi";
	}

	@Override
	public boolean loadModule() {
		// Reports true only when the home module already has this module as current.
		return AppInstance.getInstance().getHomeModule().isCurrentModule(this);
	}
}
