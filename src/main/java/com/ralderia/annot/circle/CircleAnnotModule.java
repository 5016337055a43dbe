/*
 * Home-tab module that sets up circle and square annotation support. loadModule creates an annot
 * handler and a tool handler for each shape, registers them with the document, and attaches
 * lifecycle, document-event and activity listeners. All four handlers share one property listener,
 * which sends property-bar changes to whichever of them is current. The handler fields stay null
 * until loadModule runs, which is why the lifecycle listener checks them before saving settings.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.event.DefaultActivityListener;
import com.ralderia.doc.DocLoader;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.PropertyListener;

public class CircleAnnotModule implements HomeTab {
	/**
	 * The ShapeAnnotHandler fields are registered as annot handlers and the ShapeToolHandler
	 * fields as tool handlers. CirclePropertyValueListener compares these exact references with
	 * the document's current handlers to decide where a property change goes.
	 */
	ShapeAnnotHandler circleTool;
	ShapeToolHandler circleStyle;
	ShapeAnnotHandler squareTool;
	ShapeToolHandler squareStyle;
	AppInstance appContext;
	ReadController docView;
	
	/**
	 * One listener instance is passed to all four handlers, and it reaches them again through this
	 * module.
	 */
	private PropertyListener colorListener = new CirclePropertyValueListener(this);

	private ActivityLifecycleListener eventListener = new CircleLifecycleListener(this);

	private DocLoader docListener = new CircleDocEventListener(this);
	ActivityListener readerListener = new DefaultActivityListener();
	@Override
	public String getName() {
		return "CircleAnnot";
	}
	
	@Override
	public boolean loadModule()
	{
		// The reader and app instance are cached here for the listeners, which read them through
		// the module's fields.
		docView = AppInstance.getInstance().getReader();
		appContext = AppInstance.getInstance();
		// 112: circle, 113: square
		circleTool = new ShapeAnnotHandler(
				docView, colorListener, 112);
		circleStyle = new ShapeToolHandler(docView, colorListener, 112);
		
		squareTool = new ShapeAnnotHandler(
				docView, colorListener, 113);
		squareStyle = new ShapeToolHandler(docView, colorListener, 113);
		
		docView.getDocument().registerAnnotHandler(circleTool);
		docView.getDocument().registerToolHandler(circleStyle);
		docView.getDocument().registerAnnotHandler(squareTool);
		docView.getDocument().registerToolHandler(squareStyle);
		// Settings are initialised after registration, and CircleLifecycleListener saves them
		// again in onPause.
		circleStyle.initSettings();
		squareStyle.initSettings();
		docView.addLifecycleListener(eventListener);
		docView.getDocumentManager().registerDocEventListener(docListener);
		docView.registerActivityListener(readerListener);
		// The more-tools picker's rectangle (3) and oval (11) make the shape tools current.
		docView.getMorePopup().setToolItemClickListener(3, tool -> docView.getDocument().setCurrentToolHandler(squareStyle));
		docView.getMorePopup().setToolItemClickListener(11, tool -> docView.getDocument().setCurrentToolHandler(circleStyle));
		
		return true;
	}
}
