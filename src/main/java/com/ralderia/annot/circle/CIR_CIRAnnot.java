package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * A Circle (ellipse) annotation of a page; it has only the general annotation fields.
 */
public class CIR_CIRAnnot extends DM_Annot {
    public CIR_CIRAnnot(DM_Page page) {
        super(page, "Circle");
    }
}
