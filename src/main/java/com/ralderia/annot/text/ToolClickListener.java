/*
 * Switches the document's current tool to the module's note creation state when the note button is
 * tapped.
 */
package com.ralderia.annot.text;

import android.view.View;

class ToolClickListener implements View.OnClickListener {
    final TextAnnotModule owner;

    ToolClickListener(TextAnnotModule moduleTextAnnot) {
        owner = moduleTextAnnot;
    }

    @Override
    public void onClick(View v) {
        owner.readerHost.getDocument().setCurrentToolHandler(owner.styleState);
    }
}
