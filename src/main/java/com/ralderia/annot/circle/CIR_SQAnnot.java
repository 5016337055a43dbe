package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * A Square (rectangle) annotation of a page; it has only the general annotation fields.
 */
public class CIR_SQAnnot extends DM_Annot {
    public CIR_SQAnnot(DM_Page page) {
        super(page, "Square");
    }
}
