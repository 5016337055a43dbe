/*
 * Handles clicks on the help menu's about row by switching the HelpPanel to its about page.
 */
package com.ralderia.home.help;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
	
	final HelpPanel helpPanel;
	
	AboutClickListener(HelpPanel tempPanel){
		helpPanel = tempPanel;
	}

	@Override
	public void onClick(View v) {
		helpPanel.showAboutPage();
	}

}
