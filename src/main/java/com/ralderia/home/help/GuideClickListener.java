/*
 * Handles clicks on the help menu's quick guide row by switching the HelpPanel to the quick guide
 * page.
 */
package com.ralderia.home.help;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
	
	final HelpPanel helpPanel;
	
	GuideClickListener(HelpPanel tempPanel){
		helpPanel = tempPanel;
	}

	@Override
	public void onClick(View v) {
		helpPanel.showQuickGuide();
	}
}
