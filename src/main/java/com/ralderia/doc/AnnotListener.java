package com.ralderia.doc;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Told when annotations are added to, removed from or changed on a page, and when the current
 * annotation changes.
 */
public interface AnnotListener {
    void onAnnotAdded(DM_Page page, DM_Annot annot);

    void onAnnotRemoved(DM_Page page, DM_Annot annot);

    void onAnnotUpdated(DM_Page page, DM_Annot annot);

    void onAnnotChanged(DM_Annot oldAnnot, DM_Annot annot);
}
