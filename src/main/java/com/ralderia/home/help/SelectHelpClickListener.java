/*
 * Handles clicks on the help item in the home navigation bar by making the HelpPanel the current
 * home module and then hiding the navigation.
 */
package com.ralderia.home.help;

import android.view.View;

import com.ralderia.app.AppInstance;

class SelectHelpClickListener implements View.OnClickListener {
	
	final HelpPanel helpPanel;
	
	SelectHelpClickListener(HelpPanel tempPanel){
		helpPanel = tempPanel;
	}

	@Override
	public void onClick(View v) {
		AppInstance.getInstance().getHomeModule().setCurrentModule(helpPanel);
		AppInstance.getInstance().getHomeModule().getMainFrame().hideNavigation();
	}

}
