/*
 * Tears down the UI left open for one form annotation when a different kind of annotation is
 * selected. When a selection is cleared, the previous annotation is stored in the facade's upAnnot
 * and downAnnot. A later non-null selection then checks those fields. A non-text-input selection
 * cancels the editor task and removes the text editor. A non-editable selection hides the
 * navigation layout.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.AnnotListener;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class AnnotSelectionListener implements AnnotListener {
	final FormFiller formFiller;
	
	AnnotSelectionListener (FormFiller facade) {
		formFiller = facade;
	}
	
    @Override
    public void onAnnotChanged(DM_Annot previousAnnot, DM_Annot currentAnnot) {
        // Fires only for a real new selection: deselecting text field A stores A, and then
        // selecting a non-text-input annotation B removes the editor A left behind.
        if (currentAnnot != null && formFiller.isTextInput(formFiller.downAnnot) && !formFiller.isTextInput(currentAnnot)) {
            if (formFiller.editorTask != null) {
            	formFiller.editorTask.removeCallbacks(formFiller.editorTask);
            }
            formFiller.editorTask = null;
            ClickGuard.release(formFiller.textEditor);
            formFiller.editorActive = false;
            formFiller.reader.getMainFrame().getRootLayout().removeView(formFiller.textEditor);
            formFiller.downAnnot = null;
        }
        if (currentAnnot != null && formFiller.isEditable(formFiller.upAnnot) && !formFiller.isEditable(currentAnnot)) {
            formFiller.navigation.getNavLayout().setVisibility(View.INVISIBLE);
            formFiller.navigation.getNavLayout().setPadding(0, 0, 0, 0);
            formFiller.upAnnot = null;
        }
        // Clearing the selection only records the old annotation; nothing is torn down until
        // something else is selected.
        if (previousAnnot != null && currentAnnot == null) {
            formFiller.upAnnot = formFiller.downAnnot = previousAnnot;
        }
    }
    
    @Override
    public void onAnnotAdded(DM_Page page, DM_Annot annot) {
    }

    @Override
    public void onAnnotUpdated(DM_Page page, DM_Annot annot) {
    }

    @Override
    public void onAnnotRemoved(DM_Page page, DM_Annot annot) {
    }
}
