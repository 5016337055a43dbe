/*
 * Presents an AnnotRecord, whose fields are all text, through the annotation property getters,
 * turning each text back into a number, rectangle or list with the owner's annotConverter. Several
 * missing fields fall back to null or 0 instead of failing.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class ReviewAnnot implements com.ralderia.annot.text.TextAnnotProperties
{
	final SharedReviewManager owner;
	protected AnnotRecord annot;

	public ReviewAnnot(SharedReviewManager manager, AnnotRecord annot)
	{
		owner = manager;
		this.annot = annot;
	}

	@Override
	public String getNM()
	{
		return annot.name;
	}

	@Override
	public DM_RectF getBBox()
	{
		return annot.rect == null ? null : owner.annotConverter.parseRect(annot.rect);
	}

	@Override
	public int getColor()
	{
		// Free text records carry no color field after convertAnnot, so their colour comes from
		// the text colour in defaultStyle; without defaultStyle the result is 0.
		if (annot.type.equals("freetext"))
			return annot.defaultStyle == null ? 0 : CommonUtil.swapRedBlue(
					Integer.parseInt(owner.annotConverter.getFontColor(annot.defaultStyle).replace("#", ""), 16));
		else
			return CommonUtil.swapRedBlue(Integer.parseInt(annot.color.replace("#", ""), 16));
	}

	@Override
	public int getOpacity()
	{
		//range from 0-255
		return annot.opacity == null ? 0 : (int) (Float.parseFloat(annot.opacity) * 255f);
	}

	@Override
	public long getModifiedFlags()
	{
		return 72057590816702463L;
	}

	@Override
	public float getLineWidth()
	{
		return annot.width == null ? 0f : Float.valueOf(annot.width);
	}

	@Override
	public int getFlags()
	{
		return annot.flags == null ? 0 : owner.annotConverter.parseFlags(annot.flags);
	}

	@Override
	public String getSubject()
	{
		return annot.subject;
	}

	@Override
	public String getCreationDate()
	{
		return annot.creationDate;
	}

	@Override
	public String getModifiedDate()
	{
		return annot.date;
	}

	@Override
	public String getContents()
	{
		// Carriage returns become line feeds, so "a\r\nb" becomes "a\n\nb".
		return annot.contents != null && annot.contents.contains("\r") ? annot.contents.replace('\r', '\n') : annot.contents;
	}

	@Override
	public String getIntent()
	{
		return annot.intent;
	}

	@Override
	public String getBorderStyle()
	{
		return annot.style;
	}

	@Override
	public ArrayList<Float> getDashes()
	{
		// Absent or empty dash text gives null rather than reaching parseDashes, which throws on
		// an empty string.
		return (annot.dashes == null || annot.dashes.length() == 0) ? null :
			owner.annotConverter.parseDashes(annot.dashes);
	}

	@Override
	public String getReplyTo()
	{
		return annot.inReplyTo;
	}

	@Override
	public String getReplyType()
	{
		return annot.replyType;
	}

	@Override
	public int getPageIndex()
	{
		return  annot.page == null ? 0 : Integer.valueOf(annot.page);
	}

	@Override
	public String getType()
	{
		// Rebuilds the capitalised type from the lowercase record type. The three listed types
		// need inner capitals; any other type only has its first letter raised, e.g. "underline"
		// gives "Underline".
		if (annot.type.equals("fileattachment"))
			return "FileAttachment";
		else if (annot.type.equals("polyline"))
			return "PolyLine";
		else if (annot.type.equals("freetext"))
			return "FreeText";
		else
			return annot.type.substring(0, 1).toUpperCase() + annot.type.substring(1);
	}

	@Override
	public String getAuthor()
	{
		return annot.title;
	}

	@Override
	public String getModuleName()
	{
		return "ShareReviewModule";
	}
}
