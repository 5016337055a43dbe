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

    default String getBorderStyle() { return null; }

    String getContents();

    ArrayList<Float> getDashes();

    default String getReplyTo() { return null; }

    default String getReplyType() { return null; }

    long getModifiedFlags();

    /** The icon name of a note, or null for other types. */
    default String getIconName() { return null; }

    /** The font name of a free text annotation, or null for other types. */
    default String getFontName() { return null; }
}
