/*
 * Hooks the eraser into the reader when its module loads: it registers the eraser handler with the
 * document, attaches a listener for keys and configuration changes, and makes the eraser the
 * current tool when its item in the more-tools picker is tapped.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.DefaultActivityListener;
import com.ralderia.read.ReadController;

public class EraserController implements HomeTab {

	DefaultActivityListener listener = new EraserKeyListener(this);

	private AppInstance app = AppInstance.getInstance();
	/**
	 * Field initialisers run in declaration order, so app is already set when this line calls
	 * getReader().
	 */
	ReadController reader = app.getReader();
	
	EraserToolHandler handler = new EraserToolHandler();

	@Override
	public boolean loadModule() {
		reader.getDocument().registerToolHandler(handler);
		reader.addStateListener(listener);
		handler.register();
		// The more-tools picker's eraser (14) makes the eraser current.
		reader.getMorePopup().setToolItemClickListener(14, tool -> reader.getDocument().setCurrentToolHandler(handler));
		return false;
	}

	@Override
	public String getName() {
		return "EraserAnnot";
	}

}
