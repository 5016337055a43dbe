/*
 * Keeps an annotation's general properties twice, as they are after a change (the public m*
 * fields) and as they were before it (the package-private mOld* fields), with an AppParams slot on
 * each side for data of the concrete kind. The values come from a live DM_Annot, which fills every
 * field and sets the matching modified-flags word to all bits; from an AnnotProperties, which
 * fills only the flagged fields and keeps those flags; or from another item's current side.
 * Subclasses supply undo, redo and redoForOOM on top of these values.
 */
package com.ralderia.doc.model;

import com.ralderia.app.common.AppParams;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Undo record of one annotation change: the current values (m*) and the values before the change
 * (mOld*) of the general fields, plus type-specific data slots in mDatas and mOldDatas.
 */
public abstract class DM_UndoItem implements IDM_UndoItem, Serializable {
    /**
     * Java serialization compares this number on read, so changing it makes items serialized
     * earlier fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * None of the setters that read an annotation or properties fill this; only the copy from
     * another item does, so whoever creates the item must set the page.
     */
    public int mPageIndex;
    /**
     * Identity of the annotation, shared by both sides: setOldValue writes it too, so a later call
     * of either setter replaces it.
     */
    public String mNM;
    public String mType;
    /**
     * Kept as the getter returns it here; only the copy from another item builds a new DM_RectF.
     */
    public DM_RectF mBBox;
    public int mColor;
    public int mOpacity;
    public float mLineWidth;
    public int mFlags;
    public String mSubject;
    public String mAuthor;
    public String mCreationDate;
    public String mModifiedDate;
    public String mIntent;
    public String mContents;
    public String mBorderStyle;
    /**
     * Copied by reference between items, so two items filled from one another hold the same list.
     */
    public ArrayList<Float> mDashes;
    public String mReplyTo;
    public String mReplyType;
    /**
     * Current values of the concrete kind; none of the setters here touch it.
     */
    public AppParams mDatas = new AppParams();

    /**
     * The old side has no page, NM or type of its own; it uses mPageIndex, mNM and mType with the
     * current side.
     */
    DM_RectF mOldBBox;
    int mOldColor;
    int mOldOpacity;
    float mOldLineWidth;
    int mOldFlags;
    String mOldSubject;
    String mOldAuthor;
    String mOldCreationDate;
    String mOldModifiedDate;
    String mOldIntent;
    String mOldBorderStyle;
    ArrayList<Float> mOldDashes;
    String mOldContents;
    String mOldReplyTo;
    String mOldReplyType;
    /**
     * Old values of the concrete kind, filled by subclasses alone.
     */
    public AppParams mOldDatas = new AppParams();

    /**
     * Which general fields the current and the old values hold (DM_Annot.FLAG_ bits): all of
     * them unless the values came from AnnotProperties.
     */
    long mModifiedFlags = ~0L;
    /**
     * Set to all bits by setOldValue(DM_Annot), replaced by the properties' flags in
     * setOldValue(AnnotProperties).
     */
    long mOldModifiedFlags = ~0L;

    /**
     * Sends the change again through the document's out-of-memory path.
     */
    public abstract boolean redoForOOM();

    /**
     * A full snapshot: every general field is read, so the flags are reset to all bits; mPageIndex
     * and mDatas are left as they were.
     */
    public void setCurrentValue(DM_Annot annot) {
        mModifiedFlags = ~0L;
        mNM = annot.getNM();
        mType = annot.getType();
        mBBox = annot.getBBox();
        mColor = annot.getColor();
        mOpacity = annot.getOpacity();
        mLineWidth = annot.getLineWidth();
        mFlags = annot.getFlags();
        mSubject = annot.getSubject();
        mAuthor = annot.getAuthor();
        mCreationDate = annot.getCreationDate();
        mModifiedDate = annot.getModifiedDate();
        mIntent = annot.getIntent();
        mContents = annot.getContents();
        mBorderStyle = annot.getBorderStyle();
        mDashes = annot.getDashes();
        mReplyTo = annot.getReplyTo();
        mReplyType = annot.getReplyType();
    }

    /**
     * Takes the current general values of another item (its NM, type and page too), so one record
     * can be sent again as another kind of change.
     */
    public void setCurrentValue(DM_UndoItem item) {
        // The flags travel with the values, so a record that held only some fields stays partial
        // in the copy.
        mModifiedFlags = item.mModifiedFlags;
        mPageIndex = item.mPageIndex;
        mNM = item.mNM;
        mType = item.mType;
        // A new rectangle is made here, so changing this item's box later does not move the other
        // item's; a null box stays null.
        mBBox = item.mBBox == null ? null : new DM_RectF(item.mBBox);
        mColor = item.mColor;
        mOpacity = item.mOpacity;
        mLineWidth = item.mLineWidth;
        mFlags = item.mFlags;
        mSubject = item.mSubject;
        mAuthor = item.mAuthor;
        mCreationDate = item.mCreationDate;
        mModifiedDate = item.mModifiedDate;
        mIntent = item.mIntent;
        mContents = item.mContents;
        mBorderStyle = item.mBorderStyle;
        // The same dash list object, not a new one.
        mDashes = item.mDashes;
        mReplyTo = item.mReplyTo;
        mReplyType = item.mReplyType;
    }

    /**
     * A text for the undo list; null when the item has none.
     */
    public String getDescription() {
        // Subclasses that have a text override this.
        return null;
    }

    /**
     * Records only the properties flagged in getModifiedFlags, so replaying the item changes only
     * what was edited.
     */
    public void setCurrentValue(AnnotProperties properties) {
        // E.g. flags = FLAG_COLOR | FLAG_OPACITY: only mColor and mOpacity are written, and every
        // other field keeps whatever an earlier call put there.
        long flags = properties.getModifiedFlags();
        mModifiedFlags = flags;
        // The type is taken whatever the flags say, unlike the NM.
        mType = properties.getType();
        if ((flags & DM_Annot.FLAG_NM) != 0)
            mNM = properties.getNM();
        if ((flags & DM_Annot.FLAG_BBOX) != 0)
            mBBox = properties.getBBox();
        if ((flags & DM_Annot.FLAG_COLOR) != 0)
            mColor = properties.getColor();
        if ((flags & DM_Annot.FLAG_OPACITY) != 0)
            mOpacity = properties.getOpacity();
        if ((flags & DM_Annot.FLAG_LINEWIDTH) != 0)
            mLineWidth = properties.getLineWidth();
        if ((flags & DM_Annot.FLAG_FLAGS) != 0)
            mFlags = properties.getFlags();
        if ((flags & DM_Annot.FLAG_SUBJECT) != 0)
            mSubject = properties.getSubject();
        if ((flags & DM_Annot.FLAG_AUTHOR) != 0)
            mAuthor = properties.getAuthor();
        if ((flags & DM_Annot.FLAG_CREATIONDATE) != 0)
            mCreationDate = properties.getCreationDate();
        if ((flags & DM_Annot.FLAG_MODIFIEDDATE) != 0)
            mModifiedDate = properties.getModifiedDate();
        if ((flags & DM_Annot.FLAG_INTENT) != 0)
            mIntent = properties.getIntent();
        if ((flags & DM_Annot.FLAG_BORDERSTYLE) != 0)
            mBorderStyle = properties.getBorderStyle();
        if ((flags & DM_Annot.FLAG_CONTENTS) != 0)
            mContents = properties.getContents();
        if ((flags & DM_Annot.FLAG_DASHES) != 0)
            mDashes = properties.getDashes();
        if ((flags & DM_Annot.FLAG_REPLYTO) != 0)
            mReplyTo = properties.getReplyTo();
        if ((flags & DM_Annot.FLAG_REPLYTYPE) != 0)
            mReplyType = properties.getReplyType();
    }

    /**
     * Records the annotation as it was before the change; the NM is taken too, so a delete item
     * needs no current value.
     */
    public void setOldValue(DM_Annot annot) {
        // Also writes mNM and mType, the fields the current side uses, so the item names the
        // annotation even when only this setter ran.
        mOldModifiedFlags = ~0L;
        mNM = annot.getNM();
        mType = annot.getType();
        mOldBBox = annot.getBBox();
        mOldColor = annot.getColor();
        mOldOpacity = annot.getOpacity();
        mOldLineWidth = annot.getLineWidth();
        mOldFlags = annot.getFlags();
        mOldSubject = annot.getSubject();
        mOldAuthor = annot.getAuthor();
        mOldCreationDate = annot.getCreationDate();
        mOldModifiedDate = annot.getModifiedDate();
        mOldIntent = annot.getIntent();
        mOldBorderStyle = annot.getBorderStyle();
        mOldDashes = annot.getDashes();
        mOldContents = annot.getContents();
        mOldReplyTo = annot.getReplyTo();
        mOldReplyType = annot.getReplyType();
    }

    /**
     * Records only the properties flagged in getModifiedFlags as the values before the change.
     */
    public void setOldValue(AnnotProperties properties) {
        // Only mOldModifiedFlags changes; mModifiedFlags keeps what the current-side setter
        // stored.
        long flags = properties.getModifiedFlags();
        mOldModifiedFlags = flags;
        // Overwrites the type set by an earlier setCurrentValue call, so the last setter called
        // decides it.
        mType = properties.getType();
        if ((flags & DM_Annot.FLAG_NM) != 0)
            mNM = properties.getNM();
        if ((flags & DM_Annot.FLAG_BBOX) != 0)
            mOldBBox = properties.getBBox();
        if ((flags & DM_Annot.FLAG_COLOR) != 0)
            mOldColor = properties.getColor();
        if ((flags & DM_Annot.FLAG_OPACITY) != 0)
            mOldOpacity = properties.getOpacity();
        if ((flags & DM_Annot.FLAG_LINEWIDTH) != 0)
            mOldLineWidth = properties.getLineWidth();
        if ((flags & DM_Annot.FLAG_FLAGS) != 0)
            mOldFlags = properties.getFlags();
        if ((flags & DM_Annot.FLAG_SUBJECT) != 0)
            mOldSubject = properties.getSubject();
        if ((flags & DM_Annot.FLAG_AUTHOR) != 0)
            mOldAuthor = properties.getAuthor();
        if ((flags & DM_Annot.FLAG_CREATIONDATE) != 0)
            mOldCreationDate = properties.getCreationDate();
        if ((flags & DM_Annot.FLAG_MODIFIEDDATE) != 0)
            mOldModifiedDate = properties.getModifiedDate();
        if ((flags & DM_Annot.FLAG_INTENT) != 0)
            mOldIntent = properties.getIntent();
        if ((flags & DM_Annot.FLAG_BORDERSTYLE) != 0)
            mOldBorderStyle = properties.getBorderStyle();
        if ((flags & DM_Annot.FLAG_DASHES) != 0)
            mOldDashes = properties.getDashes();
        if ((flags & DM_Annot.FLAG_CONTENTS) != 0)
            mOldContents = properties.getContents();
        if ((flags & DM_Annot.FLAG_REPLYTO) != 0)
            mOldReplyTo = properties.getReplyTo();
        if ((flags & DM_Annot.FLAG_REPLYTYPE) != 0)
            mOldReplyType = properties.getReplyType();
    }
}
