/*
 * Gives an ink record's strokes as point lists, parsed from its ink strings; a record with no ink
 * list gives no strokes.
 */
package com.ralderia.module.sharedreview;

import android.graphics.PointF;

import com.ralderia.annot.ink.InkPointsProvider;

import java.util.ArrayList;

class InkReviewAnnot extends ReviewAnnot implements InkPointsProvider
{
	public InkReviewAnnot(SharedReviewManager manager, AnnotRecord x)
	{
		super(manager, x);
	}

	@Override
	public ArrayList<ArrayList<PointF>> getInkList()
	{
		return annot.inkList == null ? new ArrayList<ArrayList<PointF>>() :
			owner2.annotConverter.parseInkList(annot.inkList);
	}

	/**
	 * Set after the superclass constructor assigns owner, so it holds the same manager.
	 */
	final SharedReviewManager owner2 = owner;
}
