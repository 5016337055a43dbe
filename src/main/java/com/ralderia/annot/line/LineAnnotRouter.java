/*
 * The single annotation handler registered for lines. It routes each annotation call by intent:
 * "LineDimension" goes to a LineDrawHandler, and any other intent, including null, goes to a
 * LineAnnotHandler. Key dispatch, release, getType and getSortOrder always use the line handler.
 * Page touches are never consumed here, and drawing happens only for LINE_Annot instances or for a
 * current annotation owned by this router.
 */
package com.ralderia.annot.line;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DefaultAnnotHandler;

class LineAnnotRouter implements AnnotHandler {
	LineAnnotHandler lineHandler;
	DefaultAnnotHandler dimensionHandler;

	public LineAnnotRouter(LineGeometry lineDataHelper) {
		lineHandler = new LineAnnotHandler(lineDataHelper);
		dimensionHandler = new LineDrawHandler();
	}

	@Override
	public int getSortOrder(int page, AppParams currentDatas, AppParams oldDatas) {
		// No annotation is available here, so a null intent is passed, which always selects the
		// line handler.
		return selectHandler(null).getSortOrder(page, currentDatas, oldDatas);
	}

	// Dimension lines get their own handler, every other intent goes to the line handler
	AnnotHandler selectHandler(String intent) {
		// The null check comes before equals, so an annotation without an intent is routed to the
		// line handler.
		return (intent!=null && intent.equals("LineDimension"))
			? dimensionHandler : lineHandler;
	}

	public void release() {
		lineHandler.clearMenuItems();
	}

	@Override
	public String getType() {
		return lineHandler.getType();
	}

	@Override
	public void addAnnotFromProperties(int pageIndex,
			AnnotProperties annotProperties, boolean addUndo,
			AnnotEventCallback annotEventCallback) {
		// The annotation does not exist yet, so the intent is taken from the properties being
		// added.
		selectHandler(annotProperties.getIntent()).addAnnotFromProperties(pageIndex, annotProperties, addUndo, annotEventCallback);
	}

	@Override
	public void modifyAnnotProperties(DM_Annot annot, AnnotProperties pairs, boolean addUndo,
			AnnotEventCallback annotEventCallback) {
		selectHandler(annot.getIntent()).modifyAnnotProperties(annot, pairs, addUndo, annotEventCallback);
	}

	@Override
	public void setAnnotEditing(DM_Annot annot, boolean isService) {
		selectHandler(annot.getIntent()).setAnnotEditing(annot, isService);
	}

	@Override
	public void deleteAnnot(DM_Annot annot, boolean addUndo, AnnotEventCallback annotEventCallback) {
		selectHandler(annot.getIntent()).deleteAnnot(annot, addUndo, annotEventCallback);
	}

	@Override
	public void onDraw(DocumentView documentView, Canvas canvas) {
		DM_Annot annot = documentView.getDocument().getCurrentAnnot();
		// Only a current annotation owned by this router is drawn. A current annotation that
		// belongs to another handler draws nothing here.
		if(null != annot && (annot.getAnnotHandler() == this)) {
			selectHandler(annot.getIntent()).onDraw(documentView, canvas);
		}
	}

	@Override
	public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
		LINE_Annot line = null;
		// Annotations that are not LINE_Annot, including null, are not drawn at all.
		if (annot != null && annot instanceof LINE_Annot) {
			line = (LINE_Annot)annot;
			selectHandler(line.getIntent()).drawAnnot(pageView, canvas, line);
		}
	}

	public boolean dispatchKey(int keyCode, KeyEvent event) {
		// Keys always go to the line handler, even when a dimension line is selected.
		return lineHandler.onKeyDown(keyCode, event);
	}

	@Override
	public boolean canHandle(DM_Annot annot) {
		return selectHandler(annot.getIntent()).canHandle(annot);
	}

	@Override
	public boolean containsPoint(DM_Annot annot, PointF point) {
		return selectHandler(annot.getIntent()).containsPoint(annot, point);
	}

	@Override
	public boolean onPageTouch(DocumentView docView, MotionEvent evt,
		int action, PointF point) {
		// Returning false leaves page touches to other handlers. Lines are started by the tools,
		// not by this router.
		return false;
	}

	@Override
	public boolean onAnnotTouch(PageView pageView, MotionEvent evt, int action,
			PointF point, DM_Annot annot) {
		return selectHandler(annot.getIntent()).onAnnotTouch(pageView, evt, action, point, annot);
	}

	@Override
	public DM_RectF getBoundingBox(DM_Annot annot) {
		return selectHandler(annot.getIntent()).getBoundingBox(annot);
	}

	@Override
	public void refreshAnnot(DM_Annot annot, boolean isAnnotEdit) {
		selectHandler(annot.getIntent()).refreshAnnot(annot, isAnnotEdit);
	}

}
