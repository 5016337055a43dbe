/*
 * Reads a typewriter's font name, size and text colour from the record's defaultStyle when it is
 * present, otherwise from the fontStyle form convertAnnot writes in typoMode 1. It reports its own
 * type so the annotation is handled as a typewriter rather than as plain free text.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.annot.ft.typewriter.TypewriterProvider;
import com.ralderia.app.util.CommonUtil;

class TypewriterReviewAnnot extends ReviewAnnot implements TypewriterProvider
{
	public TypewriterReviewAnnot(SharedReviewManager manager, AnnotRecord x)
	{
		super(manager, x);
	}

	@Override
	public String getFontName()
	{
		return annot.defaultStyle == null ? owner3.annotConverter.getFontName(annot.fontStyle) :
			owner3.annotConverter.getFontFamily(annot.defaultStyle);
	}

	@Override
	public float getFontSize()
	{
		return annot.defaultStyle == null ? Float.parseFloat(owner3.annotConverter.extractFontSizeText(annot.fontStyle)) :
			Float.parseFloat(owner3.annotConverter.getFontSize(annot.defaultStyle));
	}

	@Override
	public int getColor()
	{
		return annot.defaultStyle == null ? CommonUtil.swapRedBlue(Integer.parseInt(owner3.annotConverter.getTrailingColor(annot.fontStyle).replace("#", ""), 16)) :
			CommonUtil.swapRedBlue(Integer.parseInt(owner3.annotConverter.getFontColor(annot.defaultStyle).replace("#", ""), 16));
	}

	@Override
	public String getType()
	{
		return "FreeTextTypewriter";
	}

	/**
	 * Initialised after the ReviewAnnot constructor sets owner, so it refers to the same manager.
	 */
	final SharedReviewManager owner3 = owner;
}
