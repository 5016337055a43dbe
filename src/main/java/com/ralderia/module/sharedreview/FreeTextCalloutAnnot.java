/*
 * Presents a review record's callout annotation through CalloutAnnotData. The start, knee and end
 * points are cut out of the comma-separated callout string. Font name, size and color come from
 * the default style, or from the default appearance when there is no style. The text box is the
 * bounding box shrunk by the fringe rectangle. All parsing is handed to the manager's
 * annotConverter.
 */
package com.ralderia.module.sharedreview;

import android.graphics.PointF;

import com.ralderia.annot.ft.callout.CalloutAnnotData;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

class FreeTextCalloutAnnot extends ReviewAnnot implements CalloutAnnotData {
    final SharedReviewManager manager;

    public FreeTextCalloutAnnot(SharedReviewManager manager, AnnotRecord record) {
        super(manager, record);
        this.manager = manager;
    }

    @Override
    public String getType() {
        return "FreeTextCallout";
    }

    @Override
    public int getBorderType() {
        return 1;
    }

    // The callout points are stored as "x1,y1,x2,y2[,x3,y3]"
    @Override
    public DM_PointF getStartingPt() {
        // Example: for "10,20,30,40,50,60" the second comma is at index 5, so "10,20" is parsed as
        // the start point.
        int firstComma = this.annot.callout.indexOf(44);
        int secondComma = this.annot.callout.indexOf(44, firstComma + 1);
        PointF point = this.manager.annotConverter.parsePoint(this.annot.callout.substring(0, secondComma));
        return new DM_PointF(point.x, point.y);
    }

    @Override
    public DM_PointF getKneePt() {
        // The knee point lies between the second and fourth commas, giving "30,40". With only two
        // points the fourth comma is missing and the knee point is the text after the second comma.
        int firstComma = this.annot.callout.indexOf(44);
        int secondComma = this.annot.callout.indexOf(44, firstComma + 1);
        int thirdComma = this.annot.callout.indexOf(44, secondComma + 1);
        // For "10,20,30,40,50,60" the commas fall at indexes 2, 5, 8 and 11, so substring(6, 11)
        // is taken.
        int fourthComma = this.annot.callout.indexOf(44, thirdComma + 1);
        if (fourthComma < 0) {
            fourthComma = this.annot.callout.length();
        }
        PointF point = this.manager.annotConverter.parsePoint(this.annot.callout.substring(secondComma + 1, fourthComma));
        return new DM_PointF(point.x, point.y);
    }

    @Override
    public DM_PointF getEndingPt() {
        // The end point is always the last two values. For "10,20,30,40,50,60" the last comma is
        // at 14 and the one before it at 11, so "50,60" is parsed.
        int lastComma = this.annot.callout.lastIndexOf(44);
        int secondLastComma = this.annot.callout.lastIndexOf(44, lastComma - 1);
        PointF point = this.manager.annotConverter.parsePoint(this.annot.callout.substring(secondLastComma + 1));
        return new DM_PointF(point.x, point.y);
    }

    @Override
    public String getFontName() {
        // Without defaultStyle, font name and size come from defaultAppearance. Otherwise they
        // come from the style. The font size must parse as a float.
        if (this.annot.defaultStyle == null) {
            return this.manager.annotConverter.getAppearanceText(this.annot.defaultAppearance);
        }
        return this.manager.annotConverter.getFontFamily(this.annot.defaultStyle);
    }

    @Override
    public float getFontSize() {
        if (this.annot.defaultStyle == null) {
            return Float.parseFloat(this.manager.annotConverter.getAppearanceFontSize(this.annot.defaultAppearance));
        }
        return Float.parseFloat(this.manager.annotConverter.getFontSize(this.annot.defaultStyle));
    }

    public int getTextColor() {
        if (this.annot.defaultStyle == null) {
            // Without a default style the color is 0, whatever defaultAppearance holds.
            return 0;
        }
        // The style's color is read as hexadecimal after "#" is dropped, so "#112233" becomes
        // 0x112233. CommonUtil.swapRedBlue then swaps the red and blue channels.
        return CommonUtil.swapRedBlue(Integer.parseInt(this.manager.annotConverter.getFontColor(this.annot.defaultStyle).replace("#", ""), 16));
    }

    @Override
    public DM_RectF getTextBBox() {
        DM_RectF textBBox = new DM_RectF();
        // Left and bottom insets are added and right and top insets subtracted. So a bounding box
        // spanning 0 to 100 on both axes with a fringe of 5 on every side gives a text box
        // spanning 5 to 95.
        DM_RectF rectDiff = this.manager.annotConverter.parseRect(this.annot.fringe);
        textBBox.left = getBBox().left + rectDiff.left;
        textBBox.bottom = getBBox().bottom + rectDiff.bottom;
        textBBox.right = getBBox().right - rectDiff.right;
        textBBox.top = getBBox().top - rectDiff.top;
        return textBBox;
    }
}
