/*
 * Click handler for redo: unless ClickGuard blocks the click, it redoes on the document manager's
 * current document when that document can redo.
 */
package com.ralderia.doc.model;

import android.view.View;

import com.ralderia.app.util.ClickGuard;

class RedoClickListener implements View.OnClickListener
{
    final UndoRedoModule owner;

    RedoClickListener(UndoRedoModule docContext)
    {
        this.owner = docContext;
    }

    @Override
    public void onClick(View view)
    {
        if (!ClickGuard.isBlocked())
        {
            if (this.owner.docManager.getCurrentDocument().canRedo())
                this.owner.docManager.getCurrentDocument().redo();
        }
    }
}
