package com.ralderia.annot.text;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Properties of a text note to add: the general ones plus its time stamp, rich contents, unique
 * id (its NM), title (its author) and the module that adds it. Every property is given.
 */
public interface TextAnnotContent extends TextAnnotProperties {
    long getTimestamp();

    String getRichContents();

    String getUniqueId();

    String getModuleName();

    String getTitle();

    @Override
    default String getNM() { return getUniqueId(); }

    @Override
    default String getAuthor() { return getTitle(); }

    @Override
    default long getModifiedFlags() { return -1L; }
}
