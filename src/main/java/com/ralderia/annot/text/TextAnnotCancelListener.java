/*
 * Click handler that leaves note creation by clearing the tool manager's current tool handler.
 */
package com.ralderia.annot.text;

import android.view.View;

import com.ralderia.doc.ToolHandler;

/**
 * Notes module's click event's processor
 */
class TextAnnotCancelListener implements View.OnClickListener {
	
	final TextAnnotModule handler;
	
	TextAnnotCancelListener(TextAnnotModule handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.readerHost.getToolManager().setCurrentToolHandler(null);
	}
}
