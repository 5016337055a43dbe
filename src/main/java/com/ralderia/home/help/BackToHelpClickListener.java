/*
 * Back item in the guide and about toolbars; a click returns the HelpPanel to its help menu page.
 */
package com.ralderia.home.help;

import android.view.View;

class BackToHelpClickListener implements View.OnClickListener {
	
	final HelpPanel helpPanel;
	
	BackToHelpClickListener(HelpPanel tempPanel){
		helpPanel = tempPanel;
	}

	@Override
	public void onClick(View v) {
		helpPanel.showHelpPage();
	}
}
