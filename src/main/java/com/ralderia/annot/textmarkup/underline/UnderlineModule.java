/*
 * Sets up the underline tool. The constructor builds six listeners that all hold this module.
 * loadModule creates the UnderlineHandler (tool) and UndoDispatcher (view), links them to each
 * other and to the property listener, registers everything with the reader, and loads the saved
 * color and opacity. The listeners read and write tool, view, color and opacity, so loadModule
 * must run before any listener fires.
 */
package com.ralderia.annot.textmarkup.underline;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.AnnotListener;
import com.ralderia.doc.DocLoader;
import com.ralderia.read.ReadController;
import com.ralderia.read.PageChangeListener;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;

public class UnderlineModule implements HomeTab {
	UnderlineHandler tool;
	UndoDispatcher view;
	public UnderlineModule() {
		moduleCode = 10017;
		lifecycleListener = new UnderlineLifecycleListener(this);
		docListener = new UnderlineDocListener(this);
		pageListener = new UnderlinePageChangeListener(this);
		touchListener = new UnderlineEventListener(this);
		annotListener = new UnderlineAnnotEventListener(this);
		propertyListener = new UnderlineDefaultsListener(this);
	}

	private final int moduleCode;
	@Override
	public String getName() {
		return "UnderlineModule";
	}

	@Override
	public boolean loadModule() {
		reader = AppInstance.getInstance().getReader();
		
		tool = new UnderlineHandler();
		view = new UndoDispatcher();
		tool.setUndoHandler(view);
		tool.setPropertyBar(propertyListener);
		view.setPropertyListener(propertyListener);
		
		reader.getDocument().registerAnnotHandler(tool);
		reader.getDocument().registerToolHandler(view);
		// Clicking more-popup item 7 makes view the current tool handler, the state the listeners
		// check to treat changes as new-underline defaults.
		reader.getMorePopup().setToolItemClickListener(7, tool -> reader.getDocument().setCurrentToolHandler(view));

		reader.getPageView().addDocEventListener(docListener);
		reader.addDocListener(pageListener);
		reader.addActivityListener(touchListener);
		reader.addLifecycleListener(lifecycleListener);
		reader.getPageView().addAnnotListener(annotListener);
		
		color = AnnotUtil.getAnnotInt("Underline", "Color");
		opacity = AnnotUtil.getAnnotInt("Underline", "Opacity");
		// A zero read from prefs is taken as unset: a stored color of 0 becomes the first ColorBar
		// color, and a stored opacity of 0 becomes 255.
		if (color == 0) color = ColorBar.COLORS[0];
		if (opacity == 0) opacity = 255;
		view.setPaint(color, opacity);
		return true;
	}
	
	ActivityLifecycleListener lifecycleListener;
	protected ReadController reader;
	private DocLoader docListener;
	private PageChangeListener pageListener;
	private ActivityListener touchListener;
	private AnnotListener annotListener;
	private PropertyListener propertyListener;
	
	int opacity;
	int color;	
}
