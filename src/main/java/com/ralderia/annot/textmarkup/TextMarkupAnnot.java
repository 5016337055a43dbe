package com.ralderia.annot.textmarkup;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_RectF;

/**
 * Properties of a text markup annotation that carry their own markup area, so the markup
 * handlers add it as it is instead of replaying a text selection.
 */
public interface TextMarkupAnnot extends AnnotProperties {
    /** The area the markup covers (PDF space). */
    DM_RectF getRectFs();

    // Other name callers use for getRectFs.
    default DM_RectF getMarkupData() { return getRectFs(); }
}
