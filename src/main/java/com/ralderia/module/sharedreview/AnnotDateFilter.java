/*
 * Runs as the callback of a background page load and compares one reviewed annotation record with
 * the annotation of the same name on that page. When the page's copy has an earlier modified date,
 * the record is added to the shared outdated list. After a successful comparison, the entry at the
 * given index is removed from the shared pending list.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

class AnnotDateFilter implements BackgroundTask<DM_Page, Void, Void> {
    final ArrayList outdated;
    final ArrayList pending;
    final int index;
    final AnnotRecord record;
    final ShareReviewManager manager;

    AnnotDateFilter(ShareReviewManager manager, AnnotRecord record, ArrayList outdated, ArrayList pending, int index) {
        this.manager = manager;
        this.record = record;
        this.outdated = outdated;
        this.pending = pending;
        this.index = index;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void extra1, Void extra2) {
        if (success) {
            DM_Annot annot = page.getAnnot(this.record.name);
            if (annot != null) {
                try {
                    // The local annotation is older than the reviewed one
                    if (this.manager.timestampFormat.parse(annot.getModifiedDate().replaceAll("D:", ""))
                            .before(this.manager.timestampFormat.parse(this.record.date.replaceAll("D:", "")))) {
                        this.outdated.add(this.record);
                    }
                    // This removes by position through the int overload of remove, so it takes out
                    // whatever entry sits at index at this moment. It runs for both outdated and
                    // current records. It is skipped when the load failed, when the page has no
                    // annotation of that name, or when either date fails to parse.
                    this.pending.remove(this.index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onProgress(long progress) {
    }
}
