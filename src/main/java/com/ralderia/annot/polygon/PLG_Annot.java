/*
 * A polygon annotation whose vertex list is kept in the inherited mDatas store under
 * DATA_VERTICES. create fills a new annotation with a fresh NM, the given style, an author taken
 * from the document, and equal creation and modified dates. clone copies the general info, then
 * the vertices through PolygonGeometry.copyVertices. The two setProperties overloads first let the
 * superclass apply the shared fields, then take the vertices from an undo item or from
 * PolygonProperties.
 */
package com.ralderia.annot.polygon;

import android.graphics.PointF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

public class PLG_Annot extends DM_Annot
{
    /**
     * Key in mDatas under which getVertices and setVertices store the vertex list.
     */
    protected static final int DATA_VERTICES = 1;

    protected PLG_Annot(DM_Page page)
    {
        super(page, "Polygon");
    }

    protected static PLG_Annot create(DM_Document document,
                                      DM_Page page,
                                      DM_RectF bbox,
                                      int color,
                                      int opacity,
                                      float lineWidth,
                                      ArrayList<PointF> vertices)
    {
        PLG_Annot annot = new PLG_Annot(page);
        annot.setNM(CommonUtil.generateUuid(null));
        annot.setBBox(bbox);
        annot.setColor(color);
        annot.setOpacity(opacity);
        annot.setLineWidth(lineWidth);
        annot.setAuthor(CommonUtil.getReviewTitle(document));
        annot.setCreationDate(CommonUtil.nowPdfDate());
        // The modified date equals the creation date, so a new annotation starts out unmodified.
        annot.setModifiedDate(annot.getCreationDate());
        annot.setVertices(vertices);
        return annot;
    }

    @Override
    public DM_Annot clone()
    {
        PLG_Annot annot = new PLG_Annot(mPage);
        annot.ndkSetGeneralInfo(mType, mRect, mColor, mLineWidth, mFlags, mSubject, mNM, mAuthor,
                                mCreationDate, mModifiedDate, mContents, mIntent, mBorderStyle,
                                mDashes, mReplyTo, mReplyType);
        annot.setVertices(PolygonGeometry.copyVertices(getVertices()));
        return annot;
    }

    public ArrayList<PointF> getVertices()
    {
        // Returns whatever setVertices last stored under DATA_VERTICES, through an unchecked cast.
        return (ArrayList<PointF>) mDatas.getValue(DATA_VERTICES);
    }

    @Override
    public void setProperties(DM_UndoItem item, boolean getOldValue)
    {
        super.setProperties(item, getOldValue);

        // getOldValue true restores the item's old vertices (undo), and false applies its current
        // ones (redo). In both cases the item must be a PLG_UndoItem.
        if (getOldValue)
        {
            PLG_UndoItem hhItem = (PLG_UndoItem) item;
            setVertices(hhItem.getOldVertices());
        }
        else
        {
            PLG_UndoItem hhItem = (PLG_UndoItem) item;
            setVertices(hhItem.getVertices());
        }
    }

    @Override
    public void setProperties(AnnotProperties properties)
    {
        super.setProperties(properties);

        long flags = properties.getModifiedFlags();
        // the vertices flag
        if ((flags & 0x200000000L) != 0L)
        {
            PolygonProperties poly = (PolygonProperties) properties;
            setVertices(poly.getVertices());
        }
    }

    protected void setVertices(ArrayList<PointF> vertices)
    {
        mDatas.setValue(DATA_VERTICES, vertices);
    }
}
