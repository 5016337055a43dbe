package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * A Circle (ellipse) annotation of a page; it has only the general annotation fields.
 */
public class CIR_CIRAnnot extends DM_Annot {
    public CIR_CIRAnnot(DM_Page page) {
        super(page, "Circle");
    }

    /** The shape is drawn on its bbox with a solid border, so the drawn box lies 0 inside it. */
    public DM_RectF getRdRect() {
        return new DM_RectF(0, 0, 0, 0);
    }
}
