package com.ralderia.view.annotreply;

import com.ralderia.doc.model.DM_Annot;

/**
 * Comment dialog of a row's comment button: starts with the item's contents and writes the
 * submitted text into its annotation (ReplyInfoHolder), the row following on success.
 */
class ReplyToggleCallback implements ReplyTextListener
{
    final ReplyToggleListener outer;

    ReplyToggleCallback(final ReplyToggleListener outer) {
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
            final ReplyInfoHolder holder = new ReplyInfoHolder(this, annot, text);
            annot.getAnnotHandler().modifyAnnotProperties(annot, holder, true, new ReplyInfoRefresher(holder));
        }
    }
}
