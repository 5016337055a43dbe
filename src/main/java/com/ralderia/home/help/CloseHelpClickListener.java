/*
 * Handles clicks on the help toolbar's navigation item by toggling the home screen's navigation
 * through the main frame.
 */
package com.ralderia.home.help;

import android.view.View;

import com.ralderia.app.AppInstance;

class CloseHelpClickListener implements View.OnClickListener {
	
	final HelpPanel helpPanel;
	
	CloseHelpClickListener(HelpPanel tempPanel){
		helpPanel = tempPanel;
	}

	@Override
	public void onClick(View v) {
		AppInstance.getInstance().getHomeModule().getMainFrame().toggleNavigation();
	}

}
