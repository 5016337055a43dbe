/*
 * Page-bound annotation model whose type string is "InsertText"; setting properties passes
 * straight to DM_Annot with nothing added.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

public class IST_Annot extends DM_Annot {

    public IST_Annot(DM_Page page) {
        super(page, "InsertText");
    }

    @Override
    public void setProperties(AnnotProperties properties) {
        super.setProperties(properties);
    }
}
