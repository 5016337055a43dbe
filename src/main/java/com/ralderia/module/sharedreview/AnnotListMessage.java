package com.ralderia.module.sharedreview;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentModel;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

/**
 * Runs on the renderer's thread (SharedReviewManager.sendAnnotLists): adds the other reviewers'
 * annotations to their pages through the handler of their type, and deletes the ones listed as
 * deleted.
 */
class AnnotListMessage implements Runnable {
    final SharedReviewManager manager;
    final ArrayList<AnnotRecord> adds;
    final ArrayList<AnnotRecord> deletes;

    AnnotListMessage(SharedReviewManager manager, ArrayList<AnnotRecord> adds, ArrayList<AnnotRecord> deletes) {
        this.manager = manager;
        this.adds = adds;
        this.deletes = deletes;
    }

    @Override
    public void run() {
        DocumentModel document = AppInstance.getInstance().getReader().getDocument();
        for (AnnotRecord rec : deletes) {
            DM_Page page = document.getDocument().getPage(Integer.parseInt(rec.page));
            DM_Annot annot = page == null ? null : page.getAnnot(rec.name);
            AnnotHandler handler = annot == null ? null : document.getAnnotHandler(annot.getType());
            if (handler != null) {
                handler.deleteAnnot(annot, false, null);
            }
        }
        for (AnnotRecord rec : adds) {
            AnnotProperties properties = toProperties(rec);
            AnnotHandler handler = document.getAnnotHandler(properties.getType());
            if (handler != null) {
                handler.addAnnotFromProperties(Integer.parseInt(rec.page), properties, false, null);
            }
        }
        // The lists are applied: the round ends as an empty annotation tree ends it, so the next
        // check may load again.
        manager.listener.loadAnnotTree(new ArrayList<AnnotRecord>(), new ArrayList<AnnotRecord>());
    }

    private AnnotProperties toProperties(AnnotRecord rec) {
        if ("ink".equals(rec.type)) {
            return new InkReviewAnnot(manager, rec);
        } else if ("freetext".equals(rec.type) && rec.intent != null && rec.intent.contains("Callout")) {
            return new FreeTextCalloutAnnot(manager, rec);
        } else if ("freetext".equals(rec.type)) {
            return new TypewriterReviewAnnot(manager, rec);
        }
        return new ReviewAnnot(manager, rec);
    }
}
