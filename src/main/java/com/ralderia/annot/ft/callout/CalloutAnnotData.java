/*
 * Read-only accessors for a callout annotation: its text and font size, three leader points, text
 * box and border type, on top of the shared annotation properties.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

public interface CalloutAnnotData extends AnnotProperties {
    String getContents();

    float getFontSize();

    DM_PointF getStartingPt();

    DM_PointF getKneePt();

    DM_PointF getEndingPt();

    DM_RectF getTextBBox();

    int getBorderType();
}
