/*
 * Models a line annotation whose line-specific data lives in the inherited mDatas, read and
 * written only through LineGeometry: a start/stop point pair, a start/stop ending-style pair and a
 * caption flag. create fills a new instance for drawing tools, and clone rebuilds one from the
 * general fields plus those three line parts. Both setProperties overloads feed the same setters.
 * The first applies only the parts whose modified-flag bits are set. The second restores parts
 * from an undo item's old or current data.
 */
package com.ralderia.annot.line;

import android.graphics.PointF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

public class LINE_Annot extends DM_Annot {
	static final int DATA_START_POINT = 1;
	static final int DATA_STOP_POINT = 2;
	static final int DATA_START_STYLE = 3;
	static final int DATA_STOP_STYLE = 4;
	static final int DATA_CAPTON = 5;
	protected int mPageIndex = -1;

	/**
	 * A new line begins with a two-entry style pair, both "None", and its caption off. This way
	 * getEndingStyles has a start and a stop entry before any caller sets them.
	 */
	public LINE_Annot(DM_Page page) {
		super(page, "Line");
		ArrayList<String> styles = new ArrayList<String>();
		styles.add("None");
		styles.add("None");

		setEndingStyles(styles);
		setCaption(false);
	}

	protected static LINE_Annot create(
			DM_Document document,
			DM_Page page,
			String intent,
			DM_RectF bbox,
			int color,
			int opacity,
			float lineWidth,
			PointF startPoint,
			PointF stopPoint) {
		LINE_Annot annot = new LINE_Annot(page);

		// Each created annotation gets a freshly generated UUID as its NM.
		annot.setNM(CommonUtil.generateUuid(null));
		annot.setBBox(bbox);
		annot.setColor(color);
		annot.setOpacity(opacity);
		annot.setLineWidth(lineWidth);
		annot.setAuthor(CommonUtil.getReviewTitle(document));
		annot.setCreationDate(CommonUtil.nowPdfDate());
		// The modified date is copied from the creation date, so a new annotation starts with both
		// dates equal.
		annot.setModifiedDate(annot.getCreationDate());
		annot.setIntent(intent);
		annot.setStartPoint(startPoint);
		annot.setStopPoint(stopPoint);

		return annot;
	}

	@Override
	public DM_Annot clone() {
		LINE_Annot copy = new LINE_Annot(mPage);

		copy.ndkSetGeneralInfo(
				mType,
				mRect,
				mColor,
				mLineWidth,
				mFlags,
				mSubject,
				mNM,
				mAuthor,
				mCreationDate,
				mModifiedDate,
				mContents,
				mIntent,
				mBorderStyle, mDashes, mReplyTo, mReplyType);
		// ndkSetGeneralInfo carries only the shared fields, so the point pair, style pair and
		// caption flag must be copied separately, or the clone would keep the constructor's
		// defaults.
		copy.setEndingPoints(getEndingPoints());
		copy.setEndingStyles(getEndingStyles());
		copy.setCaption(isCaption());
		return copy;
	}


	protected void setStartPoint(PointF point) {
		LineGeometry.setStartPoint(mDatas, point);
	}

	protected PointF getStartPoint() {
		return LineGeometry.getStartPoint(mDatas);
	}

	protected void setStopPoint(PointF point) {
		// The stop point is stored under LineGeometry's end-point slot, which getStopPoint reads
		// back.
		LineGeometry.setEndPoint(mDatas, point);
	}

	protected PointF getStopPoint() {
		return LineGeometry.getEndPoint(mDatas);
	}

	protected void ndkSetSpecialInfo(
			PointF startPoint,
			PointF stopPoint,
			String startStyle,
			String stopStyle,
			boolean isCaptionOn) {
		setStartPoint(startPoint);
		setStopPoint(stopPoint);
		// The list order is start style first, then stop style, the same order the constructor and
		// getEndingStyles use.
		ArrayList<String> styles = new ArrayList<String>();
		styles.add(startStyle);
		styles.add(stopStyle);
		setEndingStyles(styles);
		setCaption(isCaptionOn);
	}

	public ArrayList<PointF> getEndingPoints() {
		return LineGeometry.getPointPair(mDatas);
	}

	public void setEndingPoints(ArrayList<PointF> pointPair) {
		LineGeometry.setPointPair(mDatas, pointPair);
	}

	public ArrayList<String> getEndingStyles() {
		return LineGeometry.getTextPair(mDatas);
	}

	public void setEndingStyles(ArrayList<String> styles) {
		LineGeometry.setTextPair(mDatas, styles);
	}

	@Override
	public void setProperties(AnnotProperties properties) {
		super.setProperties(properties);
		if (properties instanceof LineProperties) {
			LineProperties lineProperties = ((LineProperties)properties);
			// Each line part has its own bit: 0x200000000 for points, 0x400000000 for styles and
			// 0x800000000 for caption. Parts whose bits are clear keep their current values. For
			// example, flags 0x600000000 replace the points and styles but leave the caption
			// alone.
			long flag = properties.getModifiedFlags();
			if ((flag & 0x200000000L) != 0) {
				setEndingPoints(lineProperties.getEndingPoints());
			}
			if ((flag & 0x400000000L) != 0) {
				setEndingStyles(lineProperties.getEndingStyles());
			}
			if ((flag & 0x800000000L) != 0) {
				setCaption(lineProperties.isCaption());
			}
		}
	}
	@Override
	public void setProperties(DM_UndoItem item, boolean reverse) {
		super.setProperties(item, reverse);
		// reverse selects the old data for undo and the current data for redo. A part that reads
		// as null was not recorded in that data and is left unchanged.
		AppParams datas = reverse ? item.mOldDatas : item.mDatas;
		if (LineGeometry.getPointPair(datas) != null)
			setEndingPoints(LineGeometry.getPointPair(datas));
		if (LineGeometry.getTextPair(datas) != null)
			setEndingStyles(LineGeometry.getTextPair(datas));
		if (LineGeometry.getFlag(datas) != null)
			setCaption(LineGeometry.getFlag(datas));
	}

	public boolean isCaption() {
		return LineGeometry.getFlag(mDatas);
	}

	public void setCaption(boolean isCaption) {
		LineGeometry.setVisibleFlag(mDatas, isCaption);
	}
}
