/*
 * Returns true for each long press on the about page web view, so no default long-press handling
 * runs.
 */
package com.ralderia.home.help;

import android.view.View;

class AboutLongClickListener implements View.OnLongClickListener {
	
	final HelpPanel helpPanel;
	
	AboutLongClickListener(HelpPanel tempPanel){
		helpPanel = tempPanel;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}

}
