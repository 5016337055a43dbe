/*
 * Handles a tap on one annotation row built by the list adapter. Taps that ClickGuard reports as
 * too fast are dropped, and while any row shows its more menu the tap only closes all menus and
 * redraws. Otherwise a flagged item is first passed to the adapter's listener. After that, an
 * expanded item opens the reply dialog and a header does nothing. A top-level entry with an id
 * makes the current document jump to it and closes the panel.
 */
package com.ralderia.read.annot;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.view.annotreply.ReplyUtil;

class AnnotItemClickListener implements View.OnClickListener {
    final AnnotItem item;
    final AnnotListAdapter adapter;

    AnnotItemClickListener(AnnotListAdapter adapter, AnnotItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isFastClick()) {
            boolean moreShown = false;
            // an open "more" menu is closed first instead of handling the click
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.moreVisibilities.get(i).booleanValue()) {
                    moreShown = true;
                    break;
                }
            }

            if (!moreShown) {
                if (item.isFlagged() && adapter.itemListener != null) {
                    adapter.itemListener.onItemClick(item);
                }

                // Editing needs the current document to allow adding annotations and the item's
                // label, which AnnotInfoCallback fills with the author, not to be a foreign
                // author.
                boolean canEdit = false;
                if (AppInstance.getInstance().getReader().getDocumentManager().getCurrentDocument().canAddAnnot()) {
                    if (!CommonUtil.isForeignAuthor(AppInstance.getInstance().getReader().getDocumentManager().getCurrentDocument(), item.getLabel())) {
                        canEdit = true;
                    }
                }
                if (item != null) {
                    if (item.isExpanded()) {
                        // Returning here skips the header and jump handling, so an expanded item
                        // never navigates.
                        ReplyUtil.showReplyDialog(canEdit, ReplyUtil.commentStringId, new AnnotDialogCallback(this));
                        return;
                    }
                    if (item.isHeader()) {
                        return;
                    }
                    if (item.isTopLevel() && !ClickGuard.isEmpty(item.getId())) {
                        AppInstance.getInstance().getReader().getDocumentManager().getCurrentDocument().jumpToAnnot(item.getKind(), item.getId());
                        AppInstance.getInstance().getReader().getMainFrame().hidePanel();
                    }
                }
            } else {
                for (int i = 0; i < adapter.moreVisibilities.size(); i++) {
                    adapter.moreVisibilities.set(i, false);
                }
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
