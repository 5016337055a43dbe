/*
 * Sets up text selection when the module loads. It creates the tool, registers it as a tool
 * handler on the reader's document, and adds the back-key, document and resume listeners, which
 * reach the tool through this module's package-private fields.
 */
package com.ralderia.module.textmarkup;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.event.ResumeListener;
import com.ralderia.doc.DocLoader;
import com.ralderia.read.ReadController;

public class TextSelectModule implements HomeTab {
    ReadController reader;
    TextSelectTool tool;
    private ResumeListener docListener = new TextSelectResumeListener(this);
    private ActivityListener activityListener = new TextSelectActivityListener(this);
    private DocLoader documentListener = new TextSelectDocumentListener(this);

    @Override
    public String getName() {
        return "TextSelectModule";
    }

    @Override
    public boolean loadModule() {
        // tool and reader are assigned before any listener is registered, since the back-key
        // listener reads them without a null check.
        tool = new TextSelectTool();
        reader = AppInstance.getInstance().getReader();
        reader.getDocument().registerToolHandler(tool);
        reader.addActivityListener(activityListener);
        reader.getPageView().addDocumentListener(documentListener);
        AppInstance.getInstance().getListenerHub().addListener(docListener);
        return true;
    }
}
