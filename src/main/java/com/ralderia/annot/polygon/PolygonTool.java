/*
 * Creates, modifies, deletes, moves and edits polygon annotations in the document view. Each
 * change is a DM_Event with a polygon undo item: 101 for create, 102 for delete and 103 for
 * modify. These go to the inherited commitAnnotEvent, deleteByEvent or modifyByEvent. New polygons
 * are drawn by a PolygonDrawHandler, which also serves as the style panel, and PolygonGeometry
 * builds the paths. During editing, transformPaths marks the annotation dirty so that refreshAnnot
 * sends one modify event against annotBackup.
 */
package com.ralderia.annot.polygon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.util.CommonUtil;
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

import java.util.ArrayList;

public class PolygonTool extends AbstractAnnotHandler
{
    protected PolygonDrawHandler drawer;
    protected PolygonGeometry helper;
    /**
     * Menu ids for the property bar, rebuilt by updateActionIds each time the bar is shown.
     */
    protected ArrayList<Integer> actionIds;

    protected PLG_Annot createAnnot(int pageIndex, DM_RectF rectF, int color, int opacity,
                                    float lineWidth, ArrayList<PointF> vertices, boolean pushEvent,
                                    BackgroundTask<DM_Page, DM_Annot, Void> task)
    {
        PLG_Annot annot = null;
        // Fewer than three vertices is not a polygon. In that case task is told of the failure and
        // null is returned, so task must be non-null.
        if (vertices.size() >= 3)
        {
            // The annotation is created without a page; only pageIndex, passed on in the event,
            // places it.
            annot = PLG_Annot.create(docView.getDocument(), null, rectF, color, opacity, lineWidth, vertices);
            annot.setFlags(4);
            sendCreateEvent(pageIndex, annot, pushEvent, task);
        }
        else
        {
            task.onResult(false, null, null, null);
        }
        return annot;
    }

    @Override
    protected ArrayList<Path> createPaths(PageView pageView, DM_Annot annot)
    {
        Path path = helper.buildPath(pageView, (PLG_Annot) annot);
        ArrayList<Path> paths = new ArrayList<Path>();
        paths.add(path);
        return paths;
    }

    protected void sendCreateEvent(int index, PLG_Annot annot, boolean postEvent,
                                   BackgroundTask<DM_Page, DM_Annot, Void> task)
    {
        DM_UndoItem undoItem = new PLG_CreateUndoItem(this);
        undoItem.mPageIndex = index;
        undoItem.setCurrentValue(annot);
        DM_Event event = new DM_Event(101);
        event.mPageIndex = index;
        event.mUndoItem = undoItem;
        // false makes the event apply the undo item's current value.
        event.mUseOldValue = false;
        commitAnnotEvent(index, annot, event, postEvent, task);
    }

    @Override
    public void addAnnotFromProperties(int pageIndex, AnnotProperties properties,
                                       boolean postEvent, AnnotEventCallback callback)
    {
        PolygonProperties polygon = (PolygonProperties) properties;
        // Same three-vertex minimum as createAnnot; here a null callback is simply not told of the
        // failure.
        if (polygon.getVertices().size() >= 3)
        {
            PLG_Annot annot = new PLG_Annot(null);
            // Vertices are taken from the properties only when their vertices bit is set (see
            // PLG_Annot.setProperties).
            annot.setProperties(properties);
            sendCreateEvent(pageIndex, annot, postEvent, new CreateCallback(this, callback));
        }
        else if (callback != null)
        {
            callback.onAnnotEvent(null, false, null);
        }
    }

    protected void sendModifyEventWithOld(DM_Annot annot, DM_Annot oldAnnot, boolean saveOld,
                                          boolean commitEvent, AnnotEventCallback callback)
    {
        DM_UndoItem undoItem = new PLG_ModifyUndoItem(this);
        // annot must be attached to a page, since its page index is read.
        undoItem.mPageIndex = annot.getPage().getPageIndex();
        undoItem.setOldValue(oldAnnot);
        undoItem.setCurrentValue(annot);
        undoItem.mModifiedDate = CommonUtil.nowPdfDate();
        sendModifyEvent(undoItem, false, saveOld, commitEvent, callback);
    }

    @Override
    public void modifyAnnotProperties(DM_Annot annot, AnnotProperties properties, boolean reviewEnable, AnnotEventCallback callback)
    {
        DM_UndoItem undoItem = new PLG_ModifyUndoItem(this);
        // The page index comes from the properties, not from the annotation.
        undoItem.mPageIndex = properties.getPageIndex();
        undoItem.setCurrentValue(properties);
        undoItem.setOldValue(annot);
        sendModifyEvent(undoItem, false, true, reviewEnable, callback);
    }

    @Override
    public void setAnnotEditing(DM_Annot annot, boolean reviewEnable)
    {
        // Takes the tool's style from the annotation, undoing the conversions done in commit.
        // Color has red and blue swapped back, and alpha becomes a percent again.
        color = CommonUtil.swapRedBlue(annot.getColor());
        opacity = CommonUtil.alphaToPercent(annot.getOpacity());
        lineWidth = annot.getLineWidth();
        super.setAnnotEditing(annot, reviewEnable);
    }

    @Override
    public void deleteAnnot(DM_Annot annot, boolean postEvent, AnnotEventCallback callback)
    {
        DM_UndoItem undoItem = new PLG_DeleteUndoItem(this);
        undoItem.mPageIndex = annot.getPage().getPageIndex();
        // mNM is copied into the event by sendDeleteEvent to name the annotation to remove.
        undoItem.mNM = annot.getNM();
        undoItem.setOldValue(annot);
        sendDeleteEvent(undoItem, postEvent, callback);
    }

    protected void sendDeleteEvent(DM_UndoItem undoItem, boolean postEvent,
                                   AnnotEventCallback callback)
    {
        DM_Event event = new DM_Event(102);
        event.mPageIndex = undoItem.mPageIndex;
        event.mNM = undoItem.mNM;
        event.mUndoItem = undoItem;
        deleteByEvent(event, postEvent, new DeleteCallback(this, callback));
    }

    protected void sendModifyEvent(DM_UndoItem undoItem, boolean asNew, boolean saveOld,
                                   boolean commitEvent, AnnotEventCallback callback)
    {
        DM_Event event = new DM_Event(103);
        event.mPageIndex = undoItem.mPageIndex;
        event.mNM = undoItem.mNM;
        event.mUndoItem = undoItem;
        // Both callers pass false for asNew.
        event.mUseOldValue = asNew;
        modifyByEvent(event, saveOld, commitEvent, new ModifyCallback(this, callback));
    }

    @Override
    protected void transformPaths(PageView pageView, DM_Annot annot, Matrix matrix)
    {
        // The mapped view rect goes back to PDF space for the bounding box. The vertices are then
        // updated in place, and dirty makes refreshAnnot send a modify event.
        RectF viewBounds = getViewRect(pageView, annot);
        matrix.mapRect(viewBounds);
        pageView.pageViewToPdf(viewBounds);
        annot.setBBox(CommonUtil.toDMRectF(viewBounds));
        PolygonGeometry.transformVertices(pageView, ((PLG_Annot) annot).getVertices(), matrix);
        dirty = true;
    }

    @Override
    protected StylePanel getPropertyHelper()
    {
        return drawer;
    }

    @Override
    public void refreshAnnot(DM_Annot annot, boolean refreshPage)
    {
        // An untouched annotation gets the normal refresh, while a moved one is committed as a
        // single modify event. refreshPage is forwarded as saveOld.
        if (!dirty)
        {
            super.refreshAnnot(annot, refreshPage);
        }
        else
        {
            // PolygonSelectionListener clears the editing state afterward if the selection has
            // changed.
            sendModifyEventWithOld(editingAnnot, annotBackup, refreshPage, true, new PolygonSelectionListener(this));
            hidePropertyBar();
            dismissPropertyBar();
        }
    }

    @Override
    protected void clearAnnot()
    {
        annotBackup = null;
        editingAnnot = null;
        dirty = false;
    }

    @Override
    protected void showPropertyBar()
    {
        DM_Annot annot = docView.getDocument().getCurrentAnnot();
        // The bar is set up only for polygons; other types leave it untouched.
        if (annot != null && annot.getType().equals("Polygon"))
        {
            updateActionIds();
            toolPanel.setMenuItems(actionIds);

            RectF rectF = annot.getBBox().toRectF();
            docView.isRectInPage(annot.getPage().getPageIndex(), rectF);
            docView.isRectVisible(annot.getPage().getPageIndex(), rectF);
            toolPanel.setAnchorRect(rectF);
            toolPanel.setActionListener(new PolygonPropertyBarListener(this));
        }
    }

    @Override
    protected void hidePropertyBar()
    {
        toolPanel.setActionListener(null);
        toolPanel.dismiss();
    }

    @Override
    protected long getToolFlag()
    {
        return helper.getFlag();
    }

    protected void updateActionIds()
    {
        DM_Annot annot = docView.getDocument().getCurrentAnnot();
        if (annot != null)
        {
            // Delete (2) and style (6) are offered only for the user's own polygons in documents
            // that allow adding annotations. Comments (3) are always offered, and reply (4) only
            // when adding is allowed; a foreign polygon in an editable document gives [3, 4]. With
            // no current annotation, the old list is kept.
            boolean isForeignAuthor = CommonUtil.isForeignAuthor(docView.getDocument(), annot);
            actionIds.clear();
            if (!isForeignAuthor && docView.getDocument().canAddAnnot())
            {
                actionIds.add(2);
                actionIds.add(6);
            }
            actionIds.add(3);
            if (docView.getDocument().canAddAnnot())
            {
                actionIds.add(4);
            }
        }
    }

    public PolygonTool()
    {
        super("Polygon");
        helper = new PolygonGeometry();
        actionIds = new ArrayList<Integer>();
        // The style a polygon is given is kept as the polygon style (getPropertyHelper).
        drawer = new PolygonDrawHandler() {};
        // The drawer shares this tool and its PolygonGeometry, which onDraw and commit rely on.
        drawer.tool = this;
        drawer.helper = helper;
    }
}
