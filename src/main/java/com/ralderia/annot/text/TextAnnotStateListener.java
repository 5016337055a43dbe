/*
 * Page-mode listener that does nothing when no document is open. When the state value is 4, it
 * enables the note toolbar item only if the document allows adding annotations. Other states leave
 * the item unchanged.
 */
package com.ralderia.annot.text;

import com.ralderia.app.AppInstance;
import com.ralderia.read.PageChangeListener;

/**
 * Notes module's PageChangeListener
 */
class TextAnnotStateListener implements PageChangeListener {

	final TextAnnotModule handler;
	
	TextAnnotStateListener(TextAnnotModule handler) {
		this.handler = handler;
	}
	
	@Override
	public void onPageModeChanged(int index, int state) {
		if (AppInstance.getInstance().getReader().getDocViewer().getDocument() == null)
			return;
			
		if (state == 4) {
			if (AppInstance.getInstance().getReader().getDocViewer().getDocument().canAddAnnot()) {
				handler.noteItem.setEnable(true);
			} else {
				handler.noteItem.setEnable(false);
			}
		}
	}

}
