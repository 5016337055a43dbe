package com.ralderia.annot.text;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Properties of a text annotation to add through the note handler (a note, or a reply: a text
 * annotation with replyTo set), with the name of the module that adds it.
 */
public interface TextAnnotProperties extends AnnotProperties {
    String getModuleName();
}
