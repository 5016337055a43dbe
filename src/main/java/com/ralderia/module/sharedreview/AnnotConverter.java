/*
 * Turns document annotations into AnnotRecord objects whose fields are all text, and parses those
 * texts back into rectangles, points, ink strokes, dash arrays, flag bits and font settings.
 * convertAnnot fills the fields shared by every annotation, then one branch per annotation type
 * adds that type's geometry and style through the string builders below. The builders are paired
 * with readers that take the same layout back: rectToString with parseRect, formatFlags with
 * parseFlags, inkListToString with parseInkList, dashesToString with parseDashes, and the style
 * strings convertAnnot writes with the getFont and getAppearance readers. The class has no fields,
 * so its methods depend only on their arguments.
 */
package com.ralderia.module.sharedreview;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.circle.CIR_CIRAnnot;
import com.ralderia.annot.circle.CIR_SQAnnot;
import com.ralderia.annot.ft.callout.CO_Annot;
import com.ralderia.annot.ft.typewriter.TW_Annot;
import com.ralderia.annot.ink.IA_Annot;
import com.ralderia.annot.line.LINE_Annot;
import com.ralderia.annot.text.IconPathFactory;
import com.ralderia.annot.text.TA_Annot;
import com.ralderia.annot.textmarkup.highlight.HLT_Annot;
import com.ralderia.annot.textmarkup.squiggly.SQG_Annot;
import com.ralderia.annot.textmarkup.strikeout.STO_Annot;
import com.ralderia.annot.textmarkup.underline.UNL_Annot;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnnotConverter
{
	/**
	 * Joins a callout's start, knee and end points as six comma-separated numbers, x before y,
	 * e.g. "10.0,20.0,30.0,40.0,50.0,60.0".
	 */
	private String triplePointsToString(DM_PointF start, DM_PointF knee, DM_PointF end)
	{
		return Float.toString(start.x) + "," + Float.toString(start.y) + "," +
		Float.toString(knee.x) + "," + Float.toString(knee.y) + "," + 
		Float.toString(end.x) + "," + Float.toString(end.y);
	}

	/**
	 * Maps a one-letter border style code to its word; "S" and any other unmatched code give
	 * "solid", and a null code throws at the first equals call.
	 */
	private String parseBorderStyle(String ds_code)
	{
		String borderStyle = "solid";
		if (ds_code.equals("D"))
			borderStyle = "dashed";
		else if (ds_code.equals("B"))
			borderStyle = "beveled";
		else if (ds_code.equals("I"))
			borderStyle = "inset";
		else if (ds_code.equals("U"))
			borderStyle = "underline";
		return borderStyle;
	}

	/**
	 * "noview" and "locked" are matched as whole comma-separated entries, so "togglenoview" and
	 * "lockedcontents" do not set bits 5 and 7. Null or unknown text gives 0.
	 */
	public int parseFlags(String flags)
	{
		// Reverses formatFlags: each recognised word sets the bit formatFlags reads for it, in the
		// PDF annotation flag order, e.g. "print,locked" gives 4 | 128 = 132. The words other than
		// "noview" and "locked" are found with contains, so the order and spacing of the entries
		// do not matter.
		int result = 0;
		if (flags != null)
		{
			if (flags.contains("invisible"))
				result |= (1<<0);
			if (flags.contains("hidden"))
				result |= (1<<1);
			if (flags.contains("print"))
				result |= (1<<2);
			if (flags.contains("nozoom"))
				result |= (1<<3);
			if (flags.contains("norotate"))
				result |= (1<<4);
			if (flags.matches("(.*,)?\\s*noview\\s*(,.*)?"))
				result |= (1<<5);
			if (flags.contains("readonly"))
				result |= (1<<6);
			if (flags.matches("(.*,)?\\s*locked\\s*(,.*)?"))
				result |= (1<<7);
			if (flags.contains("togglenoview"))
				result |= (1<<8);
			if (flags.contains("lockedcontents"))
				result |= (1<<9);
		}
		return result;
	}

	/**
	 * Copies the fields every annotation shares, then one branch per type, matched on the exact
	 * type text, adds that type's own fields. Any other type returns with only the shared fields
	 * and no type set here. A typoMode of 1 also writes fontStyle for the two free text types. The
	 * popup fields are filled for every annotation, with a new name, a closed state, and the
	 * annotation's page and flags.
	 */
	public AnnotRecord convertAnnot(DM_Annot source, int typoMode)
	{
		AnnotRecord target = new AnnotRecord();
		target.subject = source.getSubject();
		target.name = source.getNM();
		target.date = source.getModifiedDate();
		target.creationDate = source.getCreationDate();
		target.flags = formatFlags(source.getFlags());
		target.page = Integer.toString(source.getPage().getPageIndex());
		// Hex of the colour after CommonUtil.swapRedBlue with its first two digits dropped; for an
		// eight-digit value such as ff3366cc this gives "#3366cc".
		target.color = "#" + Integer.toHexString(CommonUtil.swapRedBlue(source.getColor())).substring(2);

		// Opacity is held as 0 to 255 and written as a fraction; a string longer than five
		// characters is cut to four, e.g. 128 gives 0.5019608 and then "0.50", while 255 gives
		// "1.0".
		String alphaStr = Float.toString((float)source.getOpacity() / 255f);
		if (alphaStr.length() > 5)
			target.opacity = alphaStr.substring(0, 4);
		else
			target.opacity = alphaStr;
		target.title = source.getAuthor();
		target.rect = rectToString(source.getBBox());
		target.contents = source.getContents();
		target.inReplyTo = source.getReplyTo();
		target.replyType = source.getReplyType();
		target.popupDate = source.getModifiedDate();
		target.popupFlags = target.flags;
		target.popupName = CommonUtil.generateUuid(null);
		target.popupOpen = "false";
		target.popupPage = target.page;
		DM_RectF rect = source.getBBox();
		// The popup is a fixed box 180 wide, anchored at the annotation's left edge and spanning
		// from its top to 120 above it.
		target.popupRect = rectToString(new DM_RectF(rect.left, rect.top + 120f, rect.left + 180f, rect.top));

		if (source.getType().equals("Underline"))
		{
			target.type = source.getType().toLowerCase();
			// Underline, Squiggly and StrikeOut each store quads in a different class, so each has
			// its own flattening helper; every helper gives four points per quad, written as one
			// flat x,y list.
			target.coords = pointListToString(underlineCorners(((UNL_Annot)source).getQuadPoints()));
		}
		else if (source.getType().equals("Highlight"))
		{
			target.type = source.getType().toLowerCase();
			// Highlight keeps one rect per line, the other text markups one quad per line.
			target.coords = pointListToString(rectCorners(((HLT_Annot)source).getRectFs()));
		}
		else if (source.getType().equals("Squiggly"))
		{
			target.type = source.getType().toLowerCase();
			target.coords = pointListToString(squigglyCorners(((SQG_Annot)source).getQuadPoints()));
		}
		else if (source.getType().equals("StrikeOut"))
		{
			target.type = source.getType().toLowerCase();
			target.coords = pointListToString(strikeoutCorners(((STO_Annot)source).getQuadPoints()));
		}
		else if (source.getType().equals("Text"))
		{
			target.type = source.getType().toLowerCase();
			target.subject = source.getSubject();
			target.icon = IconPathFactory.getIconName(((TA_Annot)source).getIconType());
		}
		else if (source.getType().equals("Line"))
		{
			target.type = source.getType().toLowerCase();
			LINE_Annot item = (LINE_Annot)source;
			target.intent = item.getIntent();
			target.style = parseBorderStyle(item.getBorderStyle());
			target.width = String.valueOf((item.getLineWidth()));
			target.dashes = dashesToString(item.getDashes());
			// The two ending points and the two ending styles are read by position: index 0 gives
			// the start and head, index 1 the end and tail.
			PointF startPt = item.getEndingPoints().get(0);
			target.start = String.valueOf(startPt.x) + "," + String.valueOf(startPt.y);
			PointF endPt = item.getEndingPoints().get(1);
			target.end = String.valueOf(endPt.x) + "," + String.valueOf(endPt.y);
			target.head = item.getEndingStyles().get(0);
			target.tail = item.getEndingStyles().get(1);
			if (item.isCaption())
				target.caption = "yes";
			else
				target.caption = "no";
		}
		else if (source.getType().equals("Ink"))
		{
			target.type = source.getType().toLowerCase();
			IA_Annot item = (IA_Annot)source;
			target.style = parseBorderStyle(item.getBorderStyle());
			target.width = String.valueOf(item.getLineWidth());
			target.dashes = dashesToString(item.getDashes());
			target.inkList = inkListToString(item.getInkList());
		}
		else if (source.getType().equals("FreeTextCallout"))
		{
			// Both free text kinds are written as "freetext"; only the callout adds head, tail,
			// fringe and the three callout points.
			target.type = "freetext";
			CO_Annot item = (CO_Annot)source;
			target.intent = item.getIntent();
			target.width = String.valueOf(item.getLineWidth());
			target.head = item.getHeadStyle();
			target.tail = item.getTailStyle();
			target.dashes = dashesToString(item.getDashes());
			target.rotation = "0";
			target.fringe = rectToString(item.getRdRect());
			target.justification = "left";
			String fontName = item.getFont();
			// The callout truncates its font size to a whole number for the style strings, so 12.5
			// gives "12", while the typewriter keeps the float text "12.5".
			String fontSize = String.valueOf((int)item.getFontSize());
			// defaultAppearance always uses the untruncated size, e.g. "/Helv 12.5 Tf", the form
			// getAppearanceText and getAppearanceFontSize read back.
			target.defaultAppearance = "/" + item.getFont() + " " + item.getFontSize() + " Tf";
			if (typoMode == 1)
				target.fontStyle = String.format("font: %s %spt;color:%s", fontName, fontSize, target.color);
			String fontColor = "#" + Integer.toHexString(CommonUtil.swapRedBlue(item.getTextColor())).substring(2);
			// font-family is written last so getFontFamily can take everything after it, and the
			// colour is followed by ';' so getFontColor can find where it ends.
			target.defaultStyle = String.format("text-align:left;font-size:%spt;font-style:normal;font-weight:normal;color:%s;font-family:%s", 
					fontSize, fontColor, fontName);
			target.callout = triplePointsToString(item.getStartingPt(), item.getKneePt(), item.getEndingPt());
			// Free text loses its color field; ReviewAnnot.getColor reads a free text colour back
			// from defaultStyle.
			target.color = null;
		}
		else if (source.getType().equals("FreeTextTypewriter"))
		{
			target.type = "freetext";
			TW_Annot item = (TW_Annot)source;
			target.intent = item.getIntent();
			target.width = String.valueOf(item.getLineWidth());
			target.dashes = dashesToString(item.getDashes());
			target.rotation = "0";
			target.justification = "left";
			String fontName = item.getFont();
			String fontSize = String.valueOf(item.getFontSize());
			target.defaultAppearance = "/" + item.getFont() + " " + item.getFontSize() + " Tf";
			if (typoMode == 1)
				target.fontStyle = String.format("font: %s %spt;color:%s", fontName, fontSize, target.color);
			String fontColor = "#" + Integer.toHexString(CommonUtil.swapRedBlue(item.getTextColor())).substring(2);
			target.defaultStyle = String.format("text-align:left;font-size:%spt;font-style:normal;font-weight:normal;color:%s;font-family:%s", 
					fontSize, fontColor, fontName);
			target.color = null;
		}
		else if (source.getType().equals("Circle"))
		{
			target.type = source.getType().toLowerCase();
			CIR_CIRAnnot item = (CIR_CIRAnnot)source;
			target.style = parseBorderStyle(item.getBorderStyle());
			target.width = String.valueOf(item.getLineWidth());
			target.dashes = dashesToString(item.getDashes());
			// Circle and Square write the same fields; fringe is the rectangle from getRdRect in
			// rectToString order.
			target.fringe = rectToString(item.getRdRect());
		}
		else if (source.getType().equals("Square"))
		{
			target.type = source.getType().toLowerCase();
			CIR_SQAnnot item = (CIR_SQAnnot)source;
			target.style = parseBorderStyle(item.getBorderStyle());
			target.width = String.valueOf(item.getLineWidth());
			target.dashes = dashesToString(item.getDashes());
			target.fringe = rectToString(item.getRdRect());
		}
		return target;
	}

	/**
	 * Writes the set bits as comma-separated words, lowest bit first, with a comma only between
	 * entries; 0 gives "" and 6 gives "hidden,print". Bits above bit 9 are ignored.
	 */
	public String formatFlags(int val)
	{
		String retVal = "";
		StringBuffer sb = new StringBuffer("");
		if (val == 0) return retVal;
		if ((val & (1<<0)) != 0)
			sb.append("invisible");
		if ((val & (1<<1)) != 0)
		{
			if (sb.length() > 0)
				sb.append(",");
			sb.append("hidden");
		}
		if ((val & (1<<2)) != 0)
		{
			if (sb.length() > 0)
				sb.append(",");
			sb.append("print");
		}
		if ((val & (1<<3)) != 0)
		{
			if (sb.length() > 0)
				sb.append(",");
			sb.append("nozoom");
		}
		if ((val & (1<<4)) != 0)
		{
			if (sb.length() > 0)
				sb.append(",");
			sb.append("norotate");
		}
		if ((val & (1<<5)) != 0)
		{
			if (sb.length() > 0)
				sb.append(",");
			sb.append("noview");
		}
		if ((val & (1<<6)) != 0)
		{
			if (sb.length() > 0)
				sb.append(",");
			sb.append("readonly");
		}
		if ((val & (1<<7)) != 0)
		{
			if (sb.length() > 0)
				sb.append(",");
			sb.append("locked");
		}
		if ((val & (1<<8)) != 0)
		{
			if (sb.length() > 0)
				sb.append(",");
			sb.append("togglenoview");
		}
		if ((val & (1<<9)) != 0)
		{
			if (sb.length() > 0)
				sb.append(",");
			sb.append("lockedcontents");
		}
		return sb.toString();
	}

	public String rectToString(DM_RectF rect)
	{
		// Writes left, bottom, right, top, the order parseRect reads; a null rectangle gives "".
		if (rect == null)
			return "";
		return String.valueOf(rect.left) + "," + String.valueOf(rect.bottom)
				+ "," + String.valueOf(rect.right) + "," + String.valueOf(rect.top);
	}

	/**
	 * Flattens points into x,y,x,y,... and drops the trailing comma; an empty list gives "".
	 */
	public String pointListToString(List<PointF> points)
	{
		StringBuffer sb = new StringBuffer("");
		for (PointF pointF : points)
		{
			sb.append(String.valueOf(pointF.x) + ",");
			sb.append(String.valueOf(pointF.y) + ",");
		}
		String result = sb.toString();
		if (points.size() != 0)
			result = result.substring(0, result.length() - 1);
		return result;
	}

	/**
	 * One string per stroke, each point written as "x,y;" with the final semicolon kept, since
	 * parseInkStroke only reads points that end in ';'; e.g. (1,2),(3,4) gives "1.0,2.0;3.0,4.0;".
	 */
	public ArrayList<String> inkListToString(ArrayList<ArrayList<PointF>> source)
	{
		ArrayList<String> target = new ArrayList<String>();
		for (ArrayList<PointF> stroke : source)
		{
			StringBuffer sb = new StringBuffer("");
			for (PointF pointF : stroke)
			{
				sb.append(String.valueOf(pointF.x) + ",");
				sb.append(String.valueOf(pointF.y) + ";");
			}
			target.add(sb.toString());
		}
		return target;
	}

	/**
	 * Expects exactly the four comma-separated numbers rectToString writes; with fewer commas
	 * indexOf gives -1 and substring throws, and text after a fourth comma reaches parseFloat and
	 * throws.
	 */
	public DM_RectF parseRect(String sb)
	{
		DM_RectF result = new DM_RectF();
		
		int startPos = 0;
		int endPos = sb.indexOf(',');
		result.left = Float.parseFloat(sb.substring(startPos, endPos));
		
		startPos = endPos + 1;
		endPos = sb.indexOf(',', startPos);
		result.bottom = Float.parseFloat(sb.substring(startPos, endPos));
		
		startPos = endPos + 1;
		endPos = sb.indexOf(',', startPos);
		result.right = Float.parseFloat(sb.substring(startPos, endPos));
		
		startPos = endPos + 1;
		result.top = Float.parseFloat(sb.substring(startPos));
		return result;
	}

	public ArrayList<ArrayList<PointF>> parseInkList(ArrayList<String> source)
	{
		// Builds a new list of new PointF objects for each stroke string; an empty source list
		// gives an empty result.
		ArrayList<ArrayList<PointF>> target = new ArrayList<ArrayList<PointF>>();
		for (String strStroke : source)
		{
			ArrayList<PointF> stroke = new ArrayList<PointF>();
			ArrayList<PointF> pointList = parseInkStroke(strStroke);
			for (PointF pt : pointList)
				stroke.add(new PointF(pt.x, pt.y));
			target.add(stroke);
		}
		return target;
	}

	/**
	 * Each dash length is truncated to an int before it is written, so 3.7 becomes "3"; an empty
	 * list gives "".
	 */
	public String dashesToString(ArrayList<Float> dashes) 
	{
		StringBuffer sb = new StringBuffer("");
		Iterator<Float> iter = dashes.iterator();
		while(iter.hasNext()) 
		{
			int n = iter.next().intValue();
			sb.append(String.valueOf(n) + ",");
		}
		String dashStr = sb.toString();
		if (dashes.size() != 0)
			dashStr = dashStr.substring(0,dashStr.length()-1);
		return dashStr;
	}

	public ArrayList<PointF> parseInkStroke(String strStroke)
	{
		// Reads "x,y;" segments; text after the last ';' is ignored, so "1,2;3,4" gives only
		// (1,2), and an empty string gives an empty list.
		ArrayList<PointF> result = new ArrayList<PointF>();
		int startIndex = 0;
		int endIndex = strStroke.indexOf(";");
		while (endIndex >= 0)
		{
			String strPoint = strStroke.substring(startIndex, endIndex);
			PointF pt = new PointF();
			pt.x = Float.parseFloat(strPoint.substring(0, strPoint.indexOf(',')));
			pt.y = Float.parseFloat(strPoint.substring(strPoint.indexOf(',') + 1));
			result.add(pt);
			startIndex = endIndex + 1;
			endIndex = strStroke.indexOf(';', startIndex);
		}
		return result;
	}

	public ArrayList<PointF> parsePointPairs(String source)
	{
		// Reads a flat x,y,x,y list as pairs: midIndex marks the comma inside a pair and endIndex
		// the comma after it. "1,2,3,4" gives (1,2), then (3,4) once no comma follows the 4, and
		// the loop stops. An odd count of numbers, or a string with no comma, makes substring
		// throw.
		ArrayList<PointF> target = new ArrayList<PointF>();
		int startIndex = 0;
		int midIndex = source.indexOf(',');
		int endIndex;
		while (true)
		{
			PointF pt = new PointF();
			pt.x = Float.parseFloat(source.substring(startIndex, midIndex));
			endIndex = source.indexOf(',', midIndex + 1);
			if (endIndex < 0 && midIndex > 0)
			{
				pt.y = Float.parseFloat(source.substring(midIndex + 1));
				target.add(pt);
				break;
			}
			else
			{
				pt.y = Float.parseFloat(source.substring(midIndex + 1, endIndex));
				target.add(pt);
			}

			startIndex = endIndex + 1;
			midIndex = source.indexOf(',', startIndex);
		}
		return target;
	}

	public ArrayList<Float> parseDashes(String dashesString)
	{
		// Splits on commas and always parses the last segment, so "4,2" gives [4.0, 2.0] and an
		// empty string throws NumberFormatException; ReviewAnnot.getDashes never passes empty
		// text.
		ArrayList<Float> result = new ArrayList<Float>();
		int startIndex = 0;
		int endIndex = dashesString.indexOf(',');
		while(endIndex >= 0)
		{
			result.add(Float.parseFloat(dashesString.substring(startIndex, endIndex)));
			startIndex = endIndex + 1;
			endIndex = dashesString.indexOf(',', startIndex);
		}
		result.add(Float.parseFloat(dashesString.substring(startIndex)));
		return result;
	}

	public PointF parsePoint(String source)
	{
		PointF target = new PointF();
		// Splits at the first comma; text without a comma throws.
		int commaIndex = source.indexOf(',');
		target.x = Float.parseFloat(source.substring(0, commaIndex));
		target.y = Float.parseFloat(source.substring(commaIndex + 1));
		return target;
	}

	public String getFontFamily(String fontInfo)
	{
		// Takes everything after the last "font-family:", which convertAnnot writes as the final
		// defaultStyle entry; if the key is absent, the start is -1 + 12 = 11.
		int fontFamilyBeginPos = fontInfo.lastIndexOf("font-family:") + "font-family:".length();
		return fontInfo.substring(fontFamilyBeginPos);
	}

	public String getFontSize(String fontInfo)
	{
		// Takes the text between the last ':' before the first "pt;" and that "pt;", so the
		// defaultStyle "text-align:left;font-size:12pt;..." gives "12".
		int fontSizeEndPos = fontInfo.indexOf("pt;");
		int fontSizeBeginPos = fontInfo.lastIndexOf(':', fontSizeEndPos) + 1;
		return fontInfo.substring(fontSizeBeginPos, fontSizeEndPos);
	}

	public String getFontColor(String fontInfo)
	{
		// Takes the first "color:" value up to the next ';', which fits defaultStyle, where
		// font-family follows the colour; for fontStyle, which ends with the colour and no ';',
		// getTrailingColor is used instead.
		int fontColorBeginPos = fontInfo.indexOf("color:") + "color:".length();
		int fontColorEndPos = fontInfo.indexOf(';', fontColorBeginPos);
		return fontInfo.substring(fontColorBeginPos, fontColorEndPos);
	}

	public String getFontName(String fontInfo)
	{
		// Takes the text after the six-character "font: " prefix up to the next comma, trimmed;
		// with no comma after the prefix, substring throws.
		int fontNameBeginPos = "font: ".length();
		int fontNameEndPos = fontInfo.indexOf(',', fontNameBeginPos);
		return fontInfo.substring(fontNameBeginPos, fontNameEndPos).trim();
	}

	public String extractFontSizeText(String fontInfo)
	{
		// Reads the fontStyle form: the size sits between the last space before "pt;" and that
		// "pt;", so "font: Helv 12pt;color:#ff0000" gives "12".
		int fontSizeEndPos = fontInfo.indexOf("pt;");
		int fontSizeBeginPos = fontInfo.lastIndexOf(' ', fontSizeEndPos) + 1;
		return fontInfo.substring(fontSizeBeginPos, fontSizeEndPos);
	}

	public String getTrailingColor(String fontInfo)
	{
		// Takes the last seven characters, the length of a "#rrggbb" colour, so "...color:#ff0000"
		// gives "#ff0000".
		return fontInfo.substring(fontInfo.length() - "#XXXXXX".length());
	}

	/**
	 * The font name of a default appearance as convertAnnot writes it: "/Helv 12.0 Tf" gives
	 * "Helv".
	 */
	public String getAppearanceText(String appearance)
	{
		String text = appearance.trim();
		return text.substring(text.startsWith("/") ? 1 : 0, text.indexOf(' '));
	}

	/**
	 * The font size of a default appearance: "/Helv 12.0 Tf" gives "12.0".
	 */
	public String getAppearanceFontSize(String appearance)
	{
		String text = appearance.trim();
		int end = text.lastIndexOf(" Tf");
		return text.substring(text.lastIndexOf(' ', end - 1) + 1, end);
	}

	/** Each quad's corners in QuadPoints order: top left, top right, bottom left, bottom right. */
	private List<PointF> underlineCorners(List<com.ralderia.annot.textmarkup.underline.QuadPoints> quads)
	{
		ArrayList<PointF> points = new ArrayList<PointF>();
		for (com.ralderia.annot.textmarkup.underline.QuadPoints quad : quads)
		{
			points.add(quad.topLeft);
			points.add(quad.topRight);
			points.add(quad.bottomLeft);
			points.add(quad.bottomRight);
		}
		return points;
	}

	/**
	 * Four points per quad, in pointA to pointD order, flattened the same way underlineCorners
	 * flattens its quad type; two quads give eight points.
	 */
	private List<PointF> squigglyCorners(List<com.ralderia.annot.textmarkup.squiggly.QuadPoint> quads)
	{
		ArrayList<PointF> points = new ArrayList<PointF>();
		for (com.ralderia.annot.textmarkup.squiggly.QuadPoint quad : quads)
		{
			points.add(quad.pointA);
			points.add(quad.pointB);
			points.add(quad.pointC);
			points.add(quad.pointD);
		}
		return points;
	}

	/**
	 * Four points per quad, in point1 to point4 order; two quads give eight points, written as
	 * sixteen numbers.
	 */
	private List<PointF> strikeoutCorners(List<com.ralderia.annot.textmarkup.strikeout.QuadPoint> quads)
	{
		ArrayList<PointF> points = new ArrayList<PointF>();
		for (com.ralderia.annot.textmarkup.strikeout.QuadPoint quad : quads)
		{
			points.add(quad.point1);
			points.add(quad.point2);
			points.add(quad.point3);
			points.add(quad.point4);
		}
		return points;
	}

	/** A highlight's line rects (PDF space) as quads: top left, top right, bottom left, bottom right. */
	private List<PointF> rectCorners(List<RectF> rects)
	{
		ArrayList<PointF> points = new ArrayList<PointF>();
		for (RectF rect : rects)
		{
			points.add(new PointF(rect.left, rect.top));
			points.add(new PointF(rect.right, rect.top));
			points.add(new PointF(rect.left, rect.bottom));
			points.add(new PointF(rect.right, rect.bottom));
		}
		return points;
	}
}
