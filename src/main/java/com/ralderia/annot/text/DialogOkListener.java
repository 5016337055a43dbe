package com.ralderia.annot.text;

import android.app.Dialog;
import android.view.View;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.model.DM_Annot;

/**
 * OK of the note edit dialog: the typed text becomes the note's contents (one undoable modify
 * event against the values taken when the dialog opened), then the dialog closes.
 */
class DialogOkListener implements View.OnClickListener {
    final TextAnnotHandler owner;
    final DM_Annot annot;
    final Dialog dialog;

    DialogOkListener(TextAnnotHandler owner, DM_Annot annot, Dialog dialog) {
        this.owner = owner;
        this.annot = annot;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String contents = owner.contentEdit.getText().toString();
        if (!contents.equals(annot.getContents())) {
            owner.updateAnnot(owner.readManager.getRenderer().getPageView(annot.getPage().getPageIndex()), annot,
                    annot.getColor(), annot.getOpacity(), ((TA_Annot) annot).getIconType(), annot.getBBox(),
                    contents, true);
        }
        ClickGuard.hideSoftKeyboard(owner.contentEdit);
        owner.app.getDialogManager().dismiss(dialog);
    }
}
