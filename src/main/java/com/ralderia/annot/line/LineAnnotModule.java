/*
 * A module named "LineAnnot" that wires line drawing into the reader. The constructor only creates
 * the three listeners. loadModule builds the shared LineGeometry, a plain line tool and an arrow
 * tool, and a router. It then registers the tools and router with the document and attaches the
 * listeners. Until loadModule runs, the tool, router and manager fields are null.
 */
package com.ralderia.annot.line;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.DefaultActivityListener;
import com.ralderia.doc.DocLoader;
import com.ralderia.read.PageChangeListener;
import com.ralderia.read.ReadController;

public class LineAnnotModule implements HomeTab {
	protected ReadController docManager;
	protected AppInstance appManager;
	protected LineAnnotTool lineTool;
	protected LineAnnotTool arrowTool;
	protected LineAnnotRouter lineRouter;
	protected LineGeometry dataHelper;
	DocLoader documentListener;
	PageChangeListener readListener;
	DefaultActivityListener activityListener;

	/**
	 * Constructor
	 */
	public LineAnnotModule(){
		documentListener = new LineDocListener(this);
		readListener = new LineReadListener(this);
		activityListener = new LineActivityListener(this);
	}

	@Override
	public String getName() {
		return "LineAnnot";
	}

	@Override
	public boolean loadModule() {
		appManager = AppInstance.getInstance();
		docManager = AppInstance.getInstance().getReader();
		dataHelper = new LineGeometry(this);
		// Both tools share one LineGeometry and differ only by intent: an empty string for plain
		// lines and "LineArrow" for arrows.
		lineTool = new LineAnnotTool(dataHelper, "");
		arrowTool = new LineAnnotTool(dataHelper, "LineArrow");
		lineRouter = new LineAnnotRouter(dataHelper);
		// Both tools create annotations through the router's line handler, never through the
		// dimension handler.
		lineTool.annotCreator = lineRouter.lineHandler;
		arrowTool.annotCreator = lineRouter.lineHandler;
		docManager.getDocument().registerToolHandler(arrowTool);
		docManager.getDocument().registerToolHandler(lineTool);
		docManager.getDocument().registerAnnotHandler(lineRouter);
		docManager.getPageView().addDocumentListener(documentListener);
		docManager.addDocListener(readListener);
		docManager.addStateListener(activityListener);
		// The more-tools picker's line (10) and arrow (12) make those tools current.
		docManager.getMorePopup().setToolItemClickListener(10, tool -> docManager.getDocument().setCurrentToolHandler(lineTool));
		docManager.getMorePopup().setToolItemClickListener(12, tool -> docManager.getDocument().setCurrentToolHandler(arrowTool));
		// Default widths are applied only after the tools are registered and the picker is bound.
		initTools();
		return true;
	}

	void initTools() {
		arrowTool.applyDefaultWidth();
		lineTool.applyDefaultWidth();
	}
}
