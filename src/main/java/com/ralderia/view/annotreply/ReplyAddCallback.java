package com.ralderia.view.annotreply;

import com.ralderia.doc.model.DM_Annot;

/**
 * Comment dialog of a tapped row: starts with the item's contents and writes the submitted text
 * into its annotation (ReplyInfoRow), the row following on success.
 */
class ReplyAddCallback implements ReplyTextListener
{
    final ReplyAddListener outer;

    ReplyAddCallback(final ReplyAddListener outer) {
        this.outer = outer;
    }

    @Override
    public String getInitialText() {
        return outer.item.getContents().toString();
    }

    @Override
    public void onResult(final String text) {
        final DM_Annot annot = outer.owner.dialog.findAnnot(outer.item);
        if (annot != null && annot.getAnnotHandler() != null) {
            final ReplyInfoRow row = new ReplyInfoRow(this, annot, text);
            annot.getAnnotHandler().modifyAnnotProperties(annot, row, true, new ReplyInfoUpdater(row));
        }
    }
}
