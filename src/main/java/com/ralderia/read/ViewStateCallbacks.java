/*
 * On resume, clears the selected annotation of the open document; it does nothing when there is no
 * view, no document or no selection. DocumentController.release registers it with the listener
 * hub.
 */
package com.ralderia.read;

import com.ralderia.app.event.DefaultResumeListener;

class ViewStateCallbacks extends DefaultResumeListener {
    final DocumentController controller;

    ViewStateCallbacks(final DocumentController c) {
        super();
        controller = c;
    }

    @Override
    public void onResume() {
        if (controller.docHolder == null || controller.docHolder.getDocument() == null ||
                controller.docHolder.getDocument().getCurrentAnnot() == null) {
            return;
        }

        controller.docHolder.getDocument().setCurrentAnnot(null, true);
    }
}
