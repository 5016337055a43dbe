/*
 * Undo record for line annotations. It keeps the point pair, style pair and caption flag in mDatas
 * (after the change) and mOldDatas (before it). The annotation overloads copy all three parts from
 * a snapshot, and the property overloads copy only the parts flagged as modified.
 * LINE_Annot.setProperties(item, reverse) reads these values back and skips any part it finds
 * null.
 */
package com.ralderia.annot.line;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_UndoItem;

public abstract class LINE_UndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;
	protected LineAnnotHandler mAnnotHandler;

	LINE_UndoItem(LineAnnotHandler phd) {
		mAnnotHandler = phd;
	}

	@Override
	public void setCurrentValue(DM_Annot currentAnnot) {
		// The base call stores the general fields first, then the three line parts are added to
		// the same data.
		super.setCurrentValue(currentAnnot);
		LINE_Annot annot = (LINE_Annot)currentAnnot;
		LineGeometry.setPointPair(mDatas, annot.getEndingPoints());
		LineGeometry.setTextPair(mDatas, annot.getEndingStyles());
		LineGeometry.setVisibleFlag(mDatas, annot.isCaption());
	}

	@Override
	public void setOldValue(DM_Annot annot) {
		super.setOldValue(annot);
		LINE_Annot lineAnnot = (LINE_Annot)annot;
		LineGeometry.setPointPair(mOldDatas, lineAnnot.getEndingPoints());
		LineGeometry.setTextPair(mOldDatas, lineAnnot.getEndingStyles());
		LineGeometry.setVisibleFlag(mOldDatas, lineAnnot.isCaption());
	}

	@Override
	public void setCurrentValue(AnnotProperties properties) {
		super.setCurrentValue(properties);
		if (properties instanceof LineProperties) {
			LineProperties lineProperties = (LineProperties)properties;
			// This uses the same bit layout as LINE_Annot.setProperties. A part whose bit is clear
			// is not written here, so when the item is replayed that part is left as it is.
			long flag = properties.getModifiedFlags();
			if ((flag & 0x200000000L) != 0) {
				LineGeometry.setPointPair(mDatas, lineProperties.getEndingPoints());
			}
			if ((flag & 0x400000000L) != 0) {
				LineGeometry.setTextPair(mDatas, lineProperties.getEndingStyles());
			}
			if ((flag & 0x800000000L) != 0) {
				LineGeometry.setVisibleFlag(mDatas, lineProperties.isCaption());
			}
		}
	}

	@Override
	public void setOldValue(AnnotProperties properties) {
		super.setOldValue(properties);
		if (properties instanceof LineProperties) {
			LineProperties lineProperties = (LineProperties)properties;
			long flag = properties.getModifiedFlags();
			if ((flag & 0x200000000L) != 0) {
				LineGeometry.setPointPair(mOldDatas, lineProperties.getEndingPoints());
			}
			if ((flag & 0x400000000L) != 0) {
				LineGeometry.setTextPair(mOldDatas, lineProperties.getEndingStyles());
			}
			if ((flag & 0x800000000L) != 0) {
				LineGeometry.setVisibleFlag(mOldDatas, lineProperties.isCaption());
			}
		}
	}

	@Override
	public String getDescription() {
		return null;
	}
}
