package com.ralderia.doc.model;

import java.util.ArrayList;

/**
 * A set of annotation properties to add or apply; getModifiedFlags tells which of them are set
 * (bit values in DM_Annot: 2 box, 4 colour, 8 opacity, 0x10 line width, 0x1000 contents, ...).
 */
public interface AnnotProperties {
    int getPageIndex();

    String getType();

    String getNM();

    DM_RectF getBBox();

    int getColor();

    int getOpacity();

    float getLineWidth();

    int getFlags();

    String getSubject();

    String getAuthor();

    String getCreationDate();

    String getModifiedDate();

    String getIntent();

    String getBorderStyle();

    String getContents();

    ArrayList<Float> getDashes();

    String getReplyTo();

    String getReplyType();

    long getModifiedFlags();
}
