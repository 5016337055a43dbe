package com.ralderia.annot.formfiller;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.DM_Document;

/**
 * When a tool becomes current, a form field being filled is let go.
 */
class FormEventListener implements ToolChangeListener {
    FormEventListener() {
    }

    @Override
    public void onToolChanged(ToolHandler oldTool, ToolHandler newTool) {
        DM_Document document = AppInstance.getInstance().getReader().getCurrentDocument();
        if (newTool != null && document != null && document.getCurrentAnnot() instanceof FF_Annot)
            document.setCurrentAnnot(null, true);
    }
}
