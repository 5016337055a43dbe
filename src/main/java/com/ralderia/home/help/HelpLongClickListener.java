/*
 * Returns true for each long press on the quick guide web view, so no default long-press handling
 * runs.
 */
package com.ralderia.home.help;

import android.view.View;

class HelpLongClickListener implements View.OnLongClickListener {
	
	final HelpPanel helpPanel;
	
	HelpLongClickListener(HelpPanel tempPanel){
		helpPanel = tempPanel;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}

}
