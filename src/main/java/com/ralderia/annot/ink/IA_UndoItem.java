/*
 * Base undo record for ink annotations that adds the ink fields to the general values the
 * superclass records. setCurrentValue fills mDatas, which redo applies, and setOldValue fills
 * mOldDatas, which undo restores. From an annotation, all five ink fields are taken. From a
 * property object, only the ink list is taken, and only when its changed bit is set.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_UndoItem;

abstract class IA_UndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;
	/**
	 * The ink handler that undo and redo call back into.
	 */
	protected InkTool mAnnotHandler;

	IA_UndoItem(InkTool annotHandler) {
		mAnnotHandler = annotHandler;
	}

	@Override
	public String getDescription() {
		return null;
	}
	
	@Override
    public void setCurrentValue(DM_Annot annot) {
		super.setCurrentValue(annot);
		// The cast assumes an ink annotation; any other annotation type throws ClassCastException.
		IA_Annot ink = (IA_Annot)annot;
		InkUtil.setInkType(mDatas, ink.getInkType());
		InkUtil.setInkList(mDatas, InkUtil.copyPointLists(ink.getInkList()));
		InkUtil.setFloatLists(mDatas, InkUtil.copyFloatLists(ink.getPressureList()));
		InkUtil.setPoints(mDatas, InkUtil.copyPoints(ink.getPsiPath()));
		InkUtil.setFlags(mDatas, ink.getPsiPathFlags());
	}

	@Override
    public void setCurrentValue(AnnotProperties attr) {
        super.setCurrentValue(attr);
        if (attr instanceof InkPointsProvider) {
        	InkPointsProvider ip = (InkPointsProvider)attr;
			// 0x200000000L is the same changed-ink-list bit that IA_Annot.setProperties tests.
			if ((attr.getModifiedFlags() & 0x200000000L) != 0L) {
				InkUtil.setInkList(mDatas, InkUtil.copyPointLists(ip.getInkList()));
			}
		}
    }
	
	@Override
	public void setOldValue(DM_Annot annot) {
		super.setOldValue(annot);
		IA_Annot ink = (IA_Annot)annot;
		// Mirrors setCurrentValue but writes into mOldDatas, which undo reads.
		InkUtil.setInkType(mOldDatas, ink.getInkType());
		InkUtil.setInkList(mOldDatas, InkUtil.copyPointLists(ink.getInkList()));
		InkUtil.setFloatLists(mOldDatas, InkUtil.copyFloatLists(ink.getPressureList()));
		InkUtil.setPoints(mOldDatas, InkUtil.copyPoints(ink.getPsiPath()));
		InkUtil.setFlags(mOldDatas, ink.getPsiPathFlags());
	}
	
	@Override
    public void setOldValue(AnnotProperties attr) {
        super.setOldValue(attr);
        if (attr instanceof InkPointsProvider) {
        	InkPointsProvider ip = (InkPointsProvider)attr;
			if ((attr.getModifiedFlags() & 0x200000000L) != 0L) {
				InkUtil.setInkList(mOldDatas, InkUtil.copyPointLists(ip.getInkList()));
			}
		}
    }
}
