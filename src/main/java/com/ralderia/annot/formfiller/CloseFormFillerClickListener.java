/*
 * Closes form filling when its view is clicked. If a text-input annotation is selected, its
 * pending editor task is cancelled and the text editor is removed from the root layout before the
 * selection is cleared. The navigation layout is hidden and the scroll reset even when nothing was
 * selected.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.app.util.ClickGuard;

class CloseFormFillerClickListener implements View.OnClickListener {
	final FormFiller formFiller;
	
	CloseFormFillerClickListener (FormFiller facade) {
		formFiller = facade;
	}
	
    @Override
	public void onClick(View v) {
        if (formFiller.document.getDocument().getCurrentAnnot() != null) {
            if (formFiller.isTextInput(formFiller.document.getDocument().getCurrentAnnot())) {
                if (formFiller.editorTask != null) {
                	formFiller.editorTask.removeCallbacks(formFiller.editorTask);
                }
                formFiller.editorTask = null;
                ClickGuard.release(formFiller.textEditor);
                formFiller.editorActive = false;
                formFiller.reader.getMainFrame().getRootLayout().removeView(formFiller.textEditor);
            }
            formFiller.document.getDocument().setCurrentAnnot(null, true);
        }
        formFiller.navigation.getNavLayout().setVisibility(View.INVISIBLE);
        formFiller.resetScroll();
    }
}
