/*
 * Extends the base undo item so a polygon's vertex list is kept beside its other values. Each
 * setter first lets DM_UndoItem record the common fields, then stores a deep copy of the vertices
 * in the matching data slot. Later edits to the live annotation's points therefore cannot change
 * what was recorded. Only current values can come from properties.
 */
package com.ralderia.annot.polygon;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

/**
 * Base undo item for polygons: the vertices after the change sit in mDatas, those before it in
 * mOldDatas, both in the PLG_Annot.DATA_VERTICES slot the engine reads.
 */
abstract class PLG_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    public ArrayList<PointF> getVertices() {
        // Unchecked cast of whatever sits in the vertices slot.
        return (ArrayList<PointF>) mDatas.getValue(PLG_Annot.DATA_VERTICES);
    }

    public ArrayList<PointF> getOldVertices() {
        return (ArrayList<PointF>) mOldDatas.getValue(PLG_Annot.DATA_VERTICES);
    }

    @Override
    public void setCurrentValue(DM_Annot annot) {
        super.setCurrentValue(annot);
        // Casts to PLG_Annot, so only polygon annotations may be passed here.
        mDatas.setValue(PLG_Annot.DATA_VERTICES, PolygonGeometry.copyVertices(((PLG_Annot) annot).getVertices()));
    }

    @Override
    public void setOldValue(DM_Annot annot) {
        super.setOldValue(annot);
        mOldDatas.setValue(PLG_Annot.DATA_VERTICES, PolygonGeometry.copyVertices(((PLG_Annot) annot).getVertices()));
    }

    @Override
    public void setCurrentValue(AnnotProperties properties) {
        super.setCurrentValue(properties);
        // Vertices come from the properties only when they are PolygonProperties with bit
        // 0x200000000 set. Otherwise mDatas keeps its earlier vertices rather than clearing them.
        if (properties instanceof PolygonProperties && (properties.getModifiedFlags() & 0x200000000L) != 0L) {
            mDatas.setValue(PLG_Annot.DATA_VERTICES, PolygonGeometry.copyVertices(((PolygonProperties) properties).getVertices()));
        }
    }
}
