/*
 * Holds one text watermark as described by a TextMarkup element: its text, font, color, alignment,
 * rotation, opacity, scale, page range and position. WatermarkParser creates one per element and
 * fills it through the setters, and fields that are not set keep the defaults declared below. The
 * constructor builds a TextView from the app context and measures text with it.
 */
package com.ralderia.security.rms.watermark;

import android.graphics.Rect;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

public class TextMarkup {
	public TextMarkup() {
		// 获得文本的宽高
		textView = new TextView(AppInstance.getInstance().getContext());
		textView.setText("ddfd");
		// Field initializers run before this body, so the view always gets the default size 24;
		// later setFontSize calls don't reach it.
		textView.setTextSize(fontSize);
		Rect rect = new Rect();
		textView.getPaint().getTextBounds("ddfd", 0, 1, rect);
		rect.height();
		rect.width();
	}
	
	private String name = "";
	private String text = "";
	private String fontName = "";
	private int fontSize = 24; 
	private int underline = 0;
	/**
	 * Default black, replaced by the parsed Color element.
	 */
	private int color = AppResource.getColor("black", R.color.black);
	private int textAlign = 0;
	private int opacity = 100;
	private int scale = 0;
	/**
	 * Rotation, the page range values, pageFrom and pageTo all start at 0 until they are parsed.
	 */
	private int rotation;
	private int pageRangeType;
	private int pageRangeSubtype;
	private int pageFrom;
	private int pageTo;
	private String pages = "";
	/**
	 * horizontal and vertical come from the Location horizvalue and vertvalue attributes as
	 * floats, beside the integer type and unit.
	 */
	private float horizontal = 0;
	private int locationType = 0;
	private int locationUnit = 0;
	private float vertical = 0;
	
	TextView textView;

	public void setVertical(float vertical) {
		this.vertical = vertical;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHorizontal(float horizontal) {
		this.horizontal = horizontal;
	}

	public void setTextAlign(int textAlign) {
		this.textAlign = textAlign;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUnderline(int underline) {
		this.underline = underline;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setPageRangeType(int pageRangeType) {
		this.pageRangeType = pageRangeType;
	}

	public void setPageRangeSubtype(int pageRangeSubtype) {
		this.pageRangeSubtype = pageRangeSubtype;
	}

	public void setPageFrom(int pageFrom) {
		this.pageFrom = pageFrom;
	}

	public void setPageTo(int pageTo) {
		this.pageTo = pageTo;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public void setLocationUnit(int locationUnit) {
		this.locationUnit = locationUnit;
	}
}
