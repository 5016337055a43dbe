package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.AnnotProperties;

/**
 * The properties of a typewriter annotation as the handler receives them for an add or a modify:
 * the general ones plus the font size (the font name is AnnotProperties.getFontName).
 */
public interface TypewriterProvider extends AnnotProperties {
    float getFontSize();
}
