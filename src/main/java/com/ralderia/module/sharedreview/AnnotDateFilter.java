package com.ralderia.module.sharedreview;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

/**
 * Page task that compares the page's copy of the record's annotation with the record. Older page
 * copies go into outdated, and the record's slot in pending is then removed.
 */
class AnnotDateFilter implements BackgroundTask<DM_Page, Void, Void> {
    final ArrayList outdated;
    final ArrayList pending;
    final int index;
    final AnnotRecord record;
    final ShareReviewManager manager;

    AnnotDateFilter(ShareReviewManager shareReviewManager, AnnotRecord annotRecord, ArrayList arrayList, ArrayList arrayList2, int i) {
        this.manager = shareReviewManager;
        this.record = annotRecord;
        this.outdated = arrayList;
        this.pending = arrayList2;
        this.index = i;
    }

    @Override
    public void onResult(boolean z, DM_Page dM_Page, Void voidR, Void voidR2) {
        if (z) {
            DM_Annot annot = dM_Page.getAnnot(this.record.name);
            if (annot != null) {
                try {
                    // The local annotation is older than the reviewed one
                    if (this.manager.timestampFormat.parse(annot.getModifiedDate().replaceAll("D:", ""))
                            .before(this.manager.timestampFormat.parse(this.record.date.replaceAll("D:", "")))) {
                        this.outdated.add(this.record);
                    }
                    // Removal is by position. It happens only when the annotation exists and both
                    // dates parse. Equal dates count as not outdated.
                    this.pending.remove(this.index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onProgress(long j) {
    }
}
