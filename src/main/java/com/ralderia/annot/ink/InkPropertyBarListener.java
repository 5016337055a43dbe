/*
 * Handles property-bar clicks for the ink annotation being edited, ignoring all clicks when there
 * is none. Types 3 and 4 clear the current annotation and open comments or a reply, type 2
 * deletes, and type 6 hides then refreshes the bar.
 */
package com.ralderia.annot.ink;

import com.ralderia.view.annotreply.ReplyUtil;
import com.ralderia.view.propertybar.PropertyBarListener;

class InkPropertyBarListener implements PropertyBarListener {
    final InkTool tool;

    InkPropertyBarListener(InkTool tool) {
        this.tool = tool;
    }

    @Override
    public void onItemClick(int type) {
        if (this.tool.editingAnnot == null) {
            return;
        }
        if (type == 3) {
            this.tool.docView.getDocument().setCurrentAnnot(null, true);
            ReplyUtil.showComments(this.tool.editingAnnot);
            return;
        }
        if (type == 4) {
            this.tool.docView.getDocument().setCurrentAnnot(null, true);
            ReplyUtil.showReply(this.tool.editingAnnot);
            return;
        }
        if (type == 2) {
            // Deletion happens only while the edited annotation is still the document's current
            // one.
            if (this.tool.editingAnnot == this.tool.docView.getDocument().getCurrentAnnot()) {
                this.tool.deleteAnnot(this.tool.editingAnnot, true, null);
            }
        } else if (type == 6) {
            this.tool.hidePropertyBar();
            this.tool.refreshPropertyBar(1L);
        }
    }
}
