/*
 * Handles line annotations on a page: it creates them with endings and a subject taken from the
 * geometry helper, draws the one being edited, hit-tests and drags it, and submits adds,
 * modifications and deletions as events that carry undo items. Touch handling records dragMode,
 * dragHandle, downPoint and lastPoint, and drawAnnot reads those fields to preview a moved line or
 * a moved end in view coordinates. When an endpoint drag finishes, the new point and bounds are
 * written back and dirty is set. refreshAnnot then turns that dirty edit into a modify event
 * against annotBackup. Paths, bounds, handles and clamping are delegated to the supplied
 * LineGeometry, and PageView converts between PDF and view coordinates.
 */
package com.ralderia.annot.line;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AbstractAnnotHandler;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.doc.model.StylePanel;
import com.ralderia.view.annotreply.AnnotGeometry;
import com.ralderia.view.propertybar.ColorBar;

import java.util.ArrayList;

class LineAnnotHandler extends AbstractAnnotHandler {

    /**
     * Supplies per-intent tools, paths, bounds, arrow options and handle drawing. Every drawing,
     * hit-test and property lookup in this handler depends on it.
     */
    protected LineGeometry geometry;

    public LineAnnotHandler(LineGeometry geometry) {
        super("Line");
        // The geometry must be assigned before the three property reads below, because
        // getPropertyHelper resolves its tool through geometry.
        this.geometry = geometry;

        color = getPropertyHelper().getColor();
        opacity = getPropertyHelper().getOpacity();
        lineWidth = getPropertyHelper().getLineWidth();

        menuItems = new ArrayList<Integer>();
    }

    /**
     * Builds a line annotation in PDF coordinates and adds endings only when the geometry has
     * arrow options for the intent. The subject is set to the tool label, and the annotation is
     * returned after it has been queued for adding.
     */
    protected LINE_Annot createLineAnnot(int pageIndex, DM_RectF rect, int color, int opacity, float lineWidth, PointF startPoint, PointF stopPoint, String intent, boolean bUpdateAP, BackgroundTask<DM_Page, DM_Annot, Void> task) {
        LINE_Annot lineAnnot = LINE_Annot.create(docView.getDocument(), null, intent, rect, color, opacity, lineWidth, startPoint, stopPoint);
        lineAnnot.setFlags(4);

        ArrayList<String> arrowOptions = geometry.getArrowOptions(intent);
        if (arrowOptions != null) {
            lineAnnot.setEndingStyles(arrowOptions);
        }
        lineAnnot.setSubject(geometry.getToolLabel(intent));

        // Queues the add as an event with an undo item, so the new line can be undone; the
        // optional task is handed on to commitAnnotEvent.
        addAnnotWithEvent(pageIndex, lineAnnot, bUpdateAP, task);

        return lineAnnot;
    }

    /**
     * Returns a single stroke path for the annotation in page-view space. The stroke width is
     * scaled by the page zoom so that it matches the rendered width.
     */
    @Override
    protected ArrayList<Path> createPaths(PageView pageView, DM_Annot annot) {
        LINE_Annot lineAnnot = (LINE_Annot) annot;
        
        float strokeWidth = pageView.computeScale(annot.getLineWidth());

        PointF startPoint = new PointF();
        PointF stopPoint = new PointF();
        // The endpoints are copied into fresh PointF objects before conversion, so the view-space
        // values never overwrite the annotation's stored PDF points.
        startPoint.set(lineAnnot.getStartPoint());
        stopPoint.set(lineAnnot.getStopPoint());
        pageView.pdfToPageViewPoint(startPoint);
        pageView.pdfToPageViewPoint(stopPoint);
        
        Path path = geometry.createPathForTool(annot.getIntent(), startPoint, stopPoint, strokeWidth);
        ArrayList<Path> paths = new ArrayList<>();
        paths.add(path);
        
        return paths;
    }

    @Override
    public void setLineWidth(float lineWidth) {
        // When an annotation is being edited, its bounding box is also recomputed from its
        // endpoints and the new width, so a thicker stroke still fits inside the box.
        super.setLineWidth(lineWidth);
        if (editingAnnot != null) {
            LINE_Annot lineAnnot = (LINE_Annot) editingAnnot;
            RectF rect = geometry.computeBounds(lineAnnot.getStartPoint(), lineAnnot.getStopPoint(), lineWidth);
            // The box is kept with top at least as large as bottom, as in PDF space where y grows
            // upward. For example, top 10 and bottom 50 become top 50 and bottom 10.
            if (rect.bottom > rect.top) {
                float temp = rect.top;
                rect.top = rect.bottom;
                rect.bottom = temp;
            }
            lineAnnot.setBBox(new DM_RectF(rect));
        }
    }

    /**
     * Wraps the annotation in an add undo item and an event for its page and NM. mUseOldValue is
     * false, so the event works from the current value rather than an old one.
     */
    protected void addAnnotWithEvent(int pageIndex, LINE_Annot lineAnnot, boolean bUpdateAP, BackgroundTask<DM_Page, DM_Annot, Void> task) {
        DM_UndoItem undoItem = new LINE_AddUndoItem(this);
        undoItem.mPageIndex = pageIndex;
        undoItem.setCurrentValue(lineAnnot);

        DM_Event event = new DM_Event(101);
        event.mPageIndex = pageIndex;
        event.mNM = lineAnnot.getNM();
        event.mUndoItem = undoItem;
        event.mUseOldValue = false;

        commitAnnotEvent(pageIndex, lineAnnot, event, bUpdateAP, task);
    }

    @Override
    public void addAnnotFromProperties(int pageIndex, AnnotProperties properties, boolean bUpdateAP, AnnotEventCallback callback) {
        LINE_Annot lineAnnot = new LINE_Annot(null);
        lineAnnot.setProperties(properties);
        // Bounds are computed only when both endpoints came through the properties. Otherwise the
        // bounding box is left as setProperties produced it.
        if (lineAnnot.getStartPoint() != null && lineAnnot.getStopPoint() != null) {
            RectF rect = geometry.computeBounds(lineAnnot.getStartPoint(), lineAnnot.getStopPoint(), lineAnnot.getLineWidth());
            lineAnnot.setBBox(new DM_RectF(rect.left, rect.bottom, rect.right, rect.top));
        }
        // LineAddCallback wraps the caller's callback, so the caller still hears the result after
        // the handler does its own work.
        addAnnotWithEvent(pageIndex, lineAnnot, bUpdateAP, new LineAddCallback(this, callback));
    }

    /**
     * Records both the backup and the edited annotation together with a fresh modification date.
     * It submits them with redoOnly false, so the undo item can restore the old value.
     */
    protected void modifyLineAnnot(DM_Annot newLineAnnot, DM_Annot oldLineAnnot, boolean refresh, boolean needReRender, AnnotEventCallback callback) {
        DM_UndoItem undoItem = new LINE_ModifyUndoItem(this);
        undoItem.mPageIndex = newLineAnnot.getPage().getPageIndex();
        undoItem.setOldValue(oldLineAnnot);
        undoItem.setCurrentValue(newLineAnnot);
        undoItem.mModifiedDate = CommonUtil.nowPdfDate();

        this.modifyWithUndo(undoItem, false, refresh, needReRender, callback);
    }

    @Override
    public void modifyAnnotProperties(DM_Annot annot, AnnotProperties newProperties, boolean bUpdateAP, AnnotEventCallback callback) {
        LINE_ModifyUndoItem undoItem = new LINE_ModifyUndoItem(this);
        undoItem.mPageIndex = newProperties.getPageIndex();
        undoItem.setCurrentValue(newProperties);
        undoItem.setOldValue(annot);

        // Refresh is always requested here, and bUpdateAP only decides whether the annotation is
        // re-rendered. The page index comes from the new properties rather than from the
        // annotation.
        this.modifyWithUndo(undoItem, false, true, bUpdateAP, callback);
    }

    @Override
    public void setAnnotEditing(DM_Annot annot, boolean resetProperties) {
        // Loads the handler's style fields from the annotation before the base class starts
        // editing. The color has its red and blue channels swapped, and the alpha is converted to
        // a percentage.
        color = CommonUtil.swapRedBlue(annot.getColor());
        opacity = CommonUtil.alphaToPercent(annot.getOpacity());
        lineWidth = annot.getLineWidth();
        super.setAnnotEditing(annot, resetProperties);
    }

    @Override
    public void deleteAnnot(DM_Annot annot, boolean refresh, final AnnotEventCallback callback) {
        DM_UndoItem undoItem = new LINE_DeleteUndoItem(this);
        undoItem.mPageIndex = annot.getPage().getPageIndex();
        undoItem.setOldValue(annot);

        deleteWithUndo(undoItem, refresh, callback);
    }

    /**
     * Shared by deleteAnnot. The event takes its page and NM from the undo item, and
     * LineDeleteCallback receives the caller's callback, which may be null.
     */
    protected void deleteWithUndo(DM_UndoItem undoItem, boolean refresh, final AnnotEventCallback callback) {
        DM_Event event = new DM_Event(102);
        event.mPageIndex = undoItem.mPageIndex;
        event.mNM = undoItem.mNM;
        event.mUndoItem = undoItem;
        event.mUseOldValue = false;

        this.deleteByEvent(event, refresh, new LineDeleteCallback(this, callback));
    }

    /**
     * redoOnly becomes the event's mUseOldValue, so callers decide whether the modification is
     * applied from the stored old value.
     */
    protected void modifyWithUndo(DM_UndoItem undoItem, boolean redoOnly, boolean refresh, boolean needReRender, final AnnotEventCallback callback) {
        DM_Event event = new DM_Event(103);
        event.mPageIndex = undoItem.mPageIndex;
        event.mNM = undoItem.mNM;
        event.mUndoItem = undoItem;
        event.mUseOldValue = redoOnly;

        this.modifyByEvent(event, refresh, needReRender, new LineModifyCallback(this, callback));
    }

    /**
     * Re-anchors the tool panel and any open property bar to the current annotation's bounding box
     * on every draw. This is skipped only in the state dragMode 1 with dragHandle -1.
     */
    @Override
    public void onDraw(DocumentView documentView, Canvas canvas) {
        DM_Annot currentAnnot = documentView.getDocument().getCurrentAnnot();
        if (currentAnnot != null) {
            PageView pageView = documentView.getPageView(currentAnnot.getPage().getPageIndex());
            if (null != pageView) {
                if (dragMode != 1 || dragHandle != -1) {
                    RectF rect = currentAnnot.getBBox().toRectF();

                    docView.isRectInPage(currentAnnot.getPage().getPageIndex(), rect);
                    documentView.isRectVisible(pageView.getPageIndex(), rect);

                    toolPanel.updateAnchorRect(rect);
                    if (propertyBar.isShowing()) {
                        propertyBar.update(rect);
                    }
                }
            }
        }
    }

    @Override
    public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
        // Only the annotation being edited is drawn here, and only on the page view that holds it.
        // All other line annotations are left to the normal page rendering.
        if (annot != null && annot.getType().equals(type)) {
            if (editingAnnot != annot || annot.getPage().getPageIndex() != pageView.getPageIndex()) {
                return;
            }

            LINE_Annot lineAnnot = (LINE_Annot) annot;

            PointF startPoint = new PointF(lineAnnot.getStartPoint().x, lineAnnot.getStartPoint().y);
            PointF stopPoint = new PointF(lineAnnot.getStopPoint().x, lineAnnot.getStopPoint().y);
            pageView.pdfToPageViewPoint(startPoint);
            pageView.pdfToPageViewPoint(stopPoint);

            // A whole-line drag shifts both ends by the finger's travel. For example, down at
            // (100,100) and last at (130,90) moves both points by (30,-10).
            if (dragMode == 0) {
                float offsetX = lastPoint.x - downPoint.x;
                float offsetY = lastPoint.y - downPoint.y;

                startPoint.offset(offsetX, offsetY);
                stopPoint.offset(offsetX, offsetY);
            } else if (dragMode == 1) {

            	// An endpoint drag keeps the other end fixed and places the dragged end where
            	// shortenEnd puts it, measured from the fixed end towards lastPoint. The same rule
            	// is used when the drag is committed, so the preview matches the result.
            	if (dragHandle == 0) {
                    startPoint.set(geometry.shortenEnd(stopPoint, lastPoint));
                } else {
                    stopPoint.set(geometry.shortenEnd(startPoint, lastPoint));
                }
            }

            float strokeWidth = pageView.computeScale(annot.getLineWidth());

            Path path = geometry.createPathForTool(annot.getIntent(), startPoint, stopPoint, strokeWidth);

            applyPaintStyle(pageView, paint, editingAnnot);
            canvas.drawPath(path, paint);

            // Handles are drawn only for the current annotation. The color is ORed with 0xff000000
            // so it is fully opaque before its channels are swapped.
            if (annot == docView.getDocument().getCurrentAnnot()) {
                int color = CommonUtil.swapRedBlue(0xff000000 | annot.getColor());
                int opacity = annot.getOpacity();
                geometry.drawHandles(canvas, startPoint, stopPoint, color, opacity);
            }
        }
    }

    @Override
    protected void transformPaths(PageView pageView, DM_Annot annot, Matrix matrix) {
        RectF rect = getViewRect(pageView, annot);
        matrix.mapRect(rect);
        pageView.pageViewToPdf(rect);
        annot.setBBox(CommonUtil.toDMRectF(rect));

        float[] pts = {0, 0};
        LINE_Annot lineAnnot = (LINE_Annot) annot;
        PointF startPoint = lineAnnot.getStartPoint();
        PointF stopPoint = lineAnnot.getStopPoint();
        pageView.pdfToPageViewPoint(startPoint);
        pageView.pdfToPageViewPoint(stopPoint);

        // mapPoints works on a float array in place, so pts is refilled with each endpoint before
        // that endpoint is mapped.
        pts[0] = startPoint.x;
        pts[1] = startPoint.y;
        matrix.mapPoints(pts);
        startPoint.set(pts[0], pts[1]);
        pageView.pageViewToPdfPoint(startPoint);

        pts[0] = stopPoint.x;
        pts[1] = stopPoint.y;
        matrix.mapPoints(pts);
        stopPoint.set(pts[0], pts[1]);
        pageView.pageViewToPdfPoint(stopPoint);
    }

    @Override
    protected void fillPropertyBar(ColorBar colorBar) {
        // The first palette entry is replaced with the tool's default color. Copying into a new
        // array first keeps the shared ColorBar palettes unchanged. Intent "LineArrow" selects the
        // arrow palette, and every other intent, including null, uses the line palette.
        if (null != docView.getDocument() && null != docView.getDocument().getCurrentAnnot()) {
        	if ("LineArrow".equals(docView.getDocument().getCurrentAnnot().getIntent())) {
            	int[] maxColors = new int[ColorBar.LINE_ARROW_COLORS.length];
                System.arraycopy(ColorBar.LINE_ARROW_COLORS, 0, maxColors, 0, maxColors.length);
                maxColors[0] = getPropertyHelper().getDefaultColor();
                colorBar.setColors(maxColors);
			}else {
				int[] maxColors = new int[ColorBar.LINE_COLORS.length];
		        System.arraycopy(ColorBar.LINE_COLORS, 0, maxColors, 0, maxColors.length);
		        maxColors[0] = getPropertyHelper().getDefaultColor();
		        colorBar.setColors(maxColors);
			}
        }
        super.fillPropertyBar(colorBar);
    }

    @Override
    public boolean canHandle(DM_Annot annot) {
        // Accepts any annotation offered to it, so callers must route only line annotations here,
        // because other methods cast to LINE_Annot.
        return true;
    }

    @Override
    public boolean containsPoint(DM_Annot annot, PointF point) {
        PointF startPoint = ((LINE_Annot) annot).getStartPoint();
        PointF stopPoint = ((LINE_Annot) annot).getStopPoint();

        float distance = CommonUtil.pointLineDistance(point, startPoint, stopPoint);
        boolean onSegment = CommonUtil.isProjectionOnSegment(point, startPoint, stopPoint);

        if (distance < (annot.getLineWidth() * LineGeometry.minDragFactor) / 2) {
            if (onSegment) {
                return true;
            } else {
                float endDistance = Math.min(CommonUtil.pointDistance(point, startPoint), CommonUtil.pointDistance(point, stopPoint));
                if (endDistance < (annot.getLineWidth() * LineGeometry.minDragFactor) / 2) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onAnnotTouch(PageView pageView, MotionEvent motionEvent, int tapType, PointF point, DM_Annot annot) {
        final LINE_Annot lineAnnot = (LINE_Annot) annot;
        // dragMode 0 moves the whole line, 1 moves one end (dragHandle 0 = start point)
        switch (tapType) {
            // A touch-down starts a drag only on the annotation's own page and only when the
            // annotation is current. Endpoint handles are tested first, in view space, so a touch
            // near an end grabs that end rather than the whole line.
            case 0: {
                if (pageView.getPageIndex() != annot.getPage().getPageIndex()) {
                    break;
                }
                if (annot != docView.getDocument().getCurrentAnnot()) {
                    break;
                }

                PointF startView = new PointF(lineAnnot.getStartPoint().x, lineAnnot.getStartPoint().y);
                PointF stopView = new PointF(lineAnnot.getStopPoint().x, lineAnnot.getStopPoint().y);
                pageView.pdfToPageViewPoint(startView);
                pageView.pdfToPageViewPoint(stopView);

                dragHandle = geometry.hitTestHandle(startView, stopView, point);
                if (dragHandle != -1) {
                    dragging = true;
                    dragMode = 1;
                    downPoint.set(point);
                    lastPoint.set(point);
                    return true;
                } else {
                    // containsPoint expects PDF coordinates, so the touch point is converted
                    // first. A miss falls through without starting a drag.
                    PointF pdfPoint = new PointF(point.x, point.y);
                    pageView.pageViewToPdfPoint(pdfPoint);
                    if (containsPoint(annot, pdfPoint)) {
                        dragging = true;
                        dragMode = 0;
                        downPoint.set(point);
                        lastPoint.set(point);
                        return true;
                    }
                    break;
                }
            }

            case 1:
            case 2:
            // Types 1 and 3 end the gesture below. All three types are ignored unless a drag was
            // started on this page for the current annotation.
            case 3: {
                if (!dragging) {
                    break;
                }
                if (pageView.getPageIndex() != annot.getPage().getPageIndex()) {
                    break;
                }
                if (annot != docView.getDocument().getCurrentAnnot()) {
                    break;
                }

                // A foreign-authored annotation, or a document that cannot take annotations,
                // cannot be dragged. The events are still consumed, and on 1 or 3 the drag state
                // is reset and the panel is re-anchored with zero offsets, because downPoint and
                // lastPoint were just zeroed.
                if (CommonUtil.isForeignAuthor(docView.getDocument(), annot) || !docView.getDocument().canAddAnnot()) {
                    if (tapType == 1 || tapType == 3) {
                        dragging = false;
                        downPoint.set(0f, 0f);
                        lastPoint.set(0f, 0f);
                        dragMode = -1;
                        dragHandle = -1;
                        if (editingAnnot == docView.getDocument().getCurrentAnnot()) {
                            RectF rect = AnnotGeometry.computeViewRect(pageView, annot, dragMode, dragHandle,
                                    lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);

                            docView.isRectVisible(pageView.getPageIndex(), rect);
                            toolPanel.setAnchorRect(rect);
                        }

                    }
                    return true;
                }

                // A whole-line move is left to the base handler, which drawAnnot previews using
                // the same downPoint/lastPoint offset.
                if (dragMode == 0) {
                    return super.onAnnotTouch(pageView, motionEvent, tapType, point, lineAnnot);
                }

                if (dragMode == 1) {
                    float strokeWidth = pageView.computeScale(annot.getLineWidth());
                    PointF dragPoint = new PointF(point.x, point.y);
                    // The dragged end is clamped to the page with the scaled stroke width, so the
                    // finished line cannot leave the page.
                    geometry.clampToPage(pageView, dragPoint, strokeWidth);

                    // The invalidated area is the union of the line's bounds with the end at
                    // lastPoint and at the new point, grown by expandBounds. This covers both the
                    // old and the new preview, so no stale pixels remain.
                    if (dragPoint.x != lastPoint.x || dragPoint.y != lastPoint.y) {
                        if (toolPanel.isShowing()) {
                            toolPanel.dismiss();
                        }

                        PointF startView = new PointF(lineAnnot.getStartPoint().x, lineAnnot.getStartPoint().y);
                        PointF stopView = new PointF(lineAnnot.getStopPoint().x, lineAnnot.getStopPoint().y);
                        pageView.pdfToPageViewPoint(startView);
                        pageView.pdfToPageViewPoint(stopView);

                        RectF dirtyRect;
                        if (dragHandle == 0) {
                            RectF oldRect = geometry.computeBounds(lastPoint, stopView, strokeWidth);
                            RectF newRect = geometry.computeBounds(dragPoint, stopView, strokeWidth);
                            newRect.union(oldRect);
                            geometry.expandBounds(newRect);
                            dirtyRect = newRect;
                        } else {
                            RectF oldRect = geometry.computeBounds(startView, lastPoint, strokeWidth);
                            RectF newRect = geometry.computeBounds(startView, dragPoint, strokeWidth);
                            newRect.union(oldRect);
                            geometry.expandBounds(newRect);
                            dirtyRect = newRect;
                        }

                        pageView.invalidateRect(dirtyRect);
                        lastPoint.set(dragPoint);
                    }

                    // The drag ends on type 1 or 3. If the point never moved, nothing is written
                    // back and dirty stays unchanged.
                    if (tapType == 1 || tapType == 3) {
                        if (!lastPoint.equals(downPoint)) {
                            PointF startView = new PointF(lineAnnot.getStartPoint().x, lineAnnot.getStartPoint().y);
                            PointF stopView = new PointF(lineAnnot.getStopPoint().x, lineAnnot.getStopPoint().y);
                            pageView.pdfToPageViewPoint(startView);
                            pageView.pdfToPageViewPoint(stopView);

                            RectF newBounds;
                            // shortenEnd is applied exactly as in drawAnnot. The bounds are
                            // computed in view space before the moved point is converted to PDF,
                            // and then the bounds are converted too.
                            if (dragHandle == 0) {
                                PointF reduced = geometry.shortenEnd(stopView, lastPoint);
                                startView.set(reduced.x, reduced.y);
                                newBounds = geometry.computeBounds(startView, stopView, strokeWidth);
                                pageView.pageViewToPdfPoint(startView);
                                lineAnnot.setStartPoint(startView);
                            } else {
                                PointF reduced = geometry.shortenEnd(startView, lastPoint);
                                stopView.set(reduced.x, reduced.y);
                                newBounds = geometry.computeBounds(startView, stopView, strokeWidth);
                                pageView.pageViewToPdfPoint(stopView);
                                lineAnnot.setStopPoint(stopView);
                            }
                            pageView.pageViewToPdf(newBounds);

                            DM_RectF dmRect = new DM_RectF(newBounds);
                            lineAnnot.setBBox(dmRect);

                            // Marks the edit so that refreshAnnot submits it as an undoable
                            // modification against annotBackup.
                            dirty = true;
                        }

                        // Resets the drag state before the panel is re-anchored, so
                        // computeViewRect sees no drag and a zero offset.
                        dragging = false;
                        downPoint.set(0f, 0f);
                        lastPoint.set(0f, 0f);
                        dragMode = -1;
                        dragHandle = -1;
                        if (editingAnnot == docView.getDocument().getCurrentAnnot()) {
                            RectF rect = AnnotGeometry.computeViewRect(pageView, annot, dragMode, dragHandle,
                                    lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);

                            docView.isRectVisible(pageView.getPageIndex(), rect);
                            toolPanel.setAnchorRect(rect);
                        }

                    }
                    return true;
                }
                return true;
            }

            // These tap types go straight to the base handler without any of the page or
            // current-annotation checks.
            case 100:
            case 101: {
                return super.onAnnotTouch(pageView, motionEvent, tapType, point, annot);
            }
        }
        return false;
    }

    @Override
    protected StylePanel getPropertyHelper() {
        if (docView.getDocument() != null) {
            DM_Annot annot = docView.getDocument().getCurrentAnnot();
            if (annot != null && annot.getType().equals(type)) {
                return geometry.getToolForType(annot.getIntent());
            }
        }
        return geometry.getToolForType("");     
    }

    @Override
    public void refreshAnnot(DM_Annot annot, boolean refresh) {
        // Without a dirty endpoint edit, refreshing is left to the base class. A dirty edit is
        // submitted as a re-rendered modification, and LineEventCallback clears the edit state
        // afterwards unless the line is still current.
        if (!dirty) {
            super.refreshAnnot(annot, refresh);
            return;
        }

        modifyLineAnnot(editingAnnot, annotBackup, refresh, true, new LineEventCallback(this));
        hidePropertyBar();
        dismissPropertyBar();
    }

    @Override
    protected void clearAnnot() {
        annotBackup = null;
        editingAnnot = null;
        dirty = false;
    }

    @Override
    protected void showPropertyBar() {
        DM_Annot annot = docView.getDocument().getCurrentAnnot();
        // Shows the panel only for a current annotation of type "Line". The menu is rebuilt first,
        // so its items reflect the current author and permissions.
        if (annot == null || !annot.getType().equals("Line")) {
            return;
        }
        updateMenuItems();
        toolPanel.setMenuItems(menuItems);
        RectF rect = annot.getBBox().toRectF();
        docView.isRectInPage(annot.getPage().getPageIndex(), rect);
        docView.isRectVisible(annot.getPage().getPageIndex(), rect);

        toolPanel.setAnchorRect(rect);
        toolPanel.setActionListener(new LinePropertyBarListener(this));
    }

    @Override
    protected void hidePropertyBar() {
        toolPanel.setActionListener(null);
        toolPanel.dismiss();
    }

    @Override
    protected long getToolFlag() {
        return geometry.getType();
    }

    // 6 edits the style, 3 and 4 open the comment views, 2 deletes
    protected void updateMenuItems() {
        // Comments are always offered. Reply needs canAddAnnot, and style and delete also need the
        // annotation to be the user's own. For example, another author's line in an editable
        // document gets [3, 4]. With no current annotation the list is left as it was.
        DM_Annot annot = docView.getDocument().getCurrentAnnot();
        if (null != annot) {
            boolean isForeignAuthor = CommonUtil.isForeignAuthor(docView.getDocument(), annot);
            menuItems.clear();
            if (!isForeignAuthor && docView.getDocument().canAddAnnot()) {
                menuItems.add(6);
            }
            menuItems.add(3);
            if (docView.getDocument().canAddAnnot()) {
                menuItems.add(4);
            }
            if (!isForeignAuthor && docView.getDocument().canAddAnnot()) {
                menuItems.add(2);
            }
        }
    }

    /**
     * Created empty by the constructor, rebuilt by updateMenuItems and handed to the tool panel by
     * showPropertyBar.
     */
    protected ArrayList<Integer> menuItems;

    public void clearMenuItems() {
        menuItems.clear();
    }
}
