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
        // Every action needs a selected annotation; without one, a click does nothing.
        if (this.tool.selectedAnnot == null) {
            return;
        }
        if (type == 3) {
            // The current annotation is cleared before the reply list or the reply editor opens.
            this.tool.docViewer.getDocument().setCurrentAnnot(null, true);
            ReplyUtil.showReplyList(this.tool.selectedAnnot);
            return;
        }
        if (type == 4) {
            this.tool.docViewer.getDocument().setCurrentAnnot(null, true);
            ReplyUtil.replyTo(this.tool.selectedAnnot);
            return;
        }
        if (type == 2) {
            // Deletion goes ahead only while the selected annotation is still the document's
            // current one.
            if (this.tool.selectedAnnot == this.tool.docViewer.getDocument().getCurrentAnnot()) {
                this.tool.removeAnnot(this.tool.selectedAnnot, true, null);
            }
        } else if (type == 6) {
            this.tool.hideMenu();
            this.tool.showProperty(1L);
        }
    }
}
