/*
 * Routes tool-panel menu clicks for the line being edited to comment and reply views, to deletion
 * or to style editing, and ignores any click when no line is being edited.
 */
package com.ralderia.annot.line;

import com.ralderia.view.annotreply.ReplyUtil;
import com.ralderia.view.propertybar.PropertyBarListener;

class LinePropertyBarListener implements PropertyBarListener {

    final LineAnnotHandler handler;

    LinePropertyBarListener(LineAnnotHandler v) {
        handler = v;
    }

    @Override
    public void onItemClick(int id) {
        if (handler.editingAnnot == null) {
            return;
        }

        if (id == 3) {
            // The current annotation is cleared before the comment or reply view opens.
            handler.docView.getDocument().setCurrentAnnot(null, true);
            ReplyUtil.showComments(handler.editingAnnot);
        } else if (id == 4) {
            handler.docView.getDocument().setCurrentAnnot(null, true);
            ReplyUtil.showReply(handler.editingAnnot);
        } else if (id == 2) {
            // Deletion proceeds only while the edited line is still the current one.
            if (handler.editingAnnot == handler.docView.getDocument().getCurrentAnnot()) {
                handler.deleteAnnot(handler.editingAnnot, true, null);
            }
        } else if (id == 6) {
            handler.hidePropertyBar();
            handler.refreshPropertyBar(1L);
        }
    }
}
