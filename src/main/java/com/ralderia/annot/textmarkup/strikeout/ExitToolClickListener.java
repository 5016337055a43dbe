/*
 * A click on the toolbar strikeout button clears any leftover selection, makes this tool the
 * document's current tool handler, then switches the reader to page mode 6.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.view.View;

import com.ralderia.app.AppInstance;

class ExitToolClickListener implements View.OnClickListener
{
	final StrikeOutTool tool;

	ExitToolClickListener(StrikeOutTool strikeOutTool)
	{
		tool = strikeOutTool;
	}

	@Override
	public void onClick(View v)
	{
		tool.resetSelection();
		AppInstance.getInstance().getReader().getDocument()
				.setCurrentToolHandler(tool);
		AppInstance.getInstance().getReader().setPageMode(6);
	}
}
