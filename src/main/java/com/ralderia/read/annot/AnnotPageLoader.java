/*
 * Runs when one page has loaded and gathers its selectable annotations into rows. It links each
 * reply to the row whose id matches the reply's reply-to name, sorts the rows, and hands them to
 * the panel. The load id it was created with goes back too, so the panel can drop answers from an
 * older load.
 */
package com.ralderia.read.annot;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Turns one page's selectable annotations into list rows: kind = page index, id = NM, label =
 * author, date = modified (else creation) date, content = contents. A reply hangs under the
 * annotation it answers and is marked expanded: a tap on it opens its comment.
 */
class AnnotPageLoader implements BackgroundTask<DM_Page, Void, Void>
{
    final AnnotPanel panel;
    final int loadId;
    final int pageIndex;

    AnnotPageLoader(final AnnotPanel panel, final int loadId, final int pageIndex) {
        this.panel = panel;
        this.loadId = loadId;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResult(final boolean success, final DM_Page page, final Void extra1, final Void extra2) {
        final ArrayList<AnnotItem> items = new ArrayList<AnnotItem>();
        // Kept parallel to items: index i holds the reply-to name of items.get(i), and both are
        // filled only for kept annotations so their indexes stay aligned.
        final ArrayList<String> replyTo = new ArrayList<String>();
        // A failed load or a null page counts as zero annotations, so the panel still gets an
        // empty list and its pending count still drops.
        final int count = success && page != null ? page.getAnnotCount() : 0;
        for (int i = 0; i < count; i++) {
            final DM_Annot annot = page.getAnnot(i);
            if (!AnnotUtil.isAnnotTypeSelectable(annot.getType()))
                continue;
            final AnnotItem item = new AnnotItem(pageIndex, annot.getNM(), annot.getType());
            item.setLabel(annot.getAuthor());
            // The modified date is used first; if it is missing or formats to an empty string, the
            // creation date is used instead, and if that is missing too the date stays as it was.
            String date = annot.getModifiedDate() == null ? null : CommonUtil.formatTimestamp(annot.getModifiedDate());
            if ((date == null || date.equals("")) && annot.getCreationDate() != null)
                date = CommonUtil.formatTimestamp(annot.getCreationDate());
            item.setDate(date);
            item.setContent(annot.getContents());
            items.add(item);
            replyTo.add(annot.getReplyTo());
        }
        // Each row scans all rows for the one whose id equals its reply-to name. The first match
        // wins and the row itself is skipped. A row with no name, or with no match on this page,
        // gets no parent.
        for (int i = 0; i < items.size(); i++) {
            final String parentName = replyTo.get(i);
            for (final AnnotItem parent : items) {
                if (parentName != null && parent != items.get(i) && parentName.equals(parent.getId())) {
                    items.get(i).setParent(parent);
                    parent.addChild(items.get(i));
                    items.get(i).setExpanded(true);
                    break;
                }
            }
        }
        // Sorting must come after linking, because linking relies on replyTo's indexes matching
        // those of items.
        Collections.sort(items);
        // loadId goes back unchanged so the panel can ignore rows from a load it has since
        // replaced.
        panel.pageLoaded(loadId, pageIndex, items);
    }
}
