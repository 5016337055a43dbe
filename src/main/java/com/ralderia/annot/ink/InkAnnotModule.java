/*
 * Sets up the ink module on load: it builds one InkUtil shared by the drawing tool and the
 * annotation handler, links the two, and subscribes them and the three listener objects to the
 * reader's document, renderer and state events before adding the toolbar button.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.DefaultActivityListener;
import com.ralderia.doc.DocumentEventListener;
import com.ralderia.read.PageChangeListener;
import com.ralderia.read.ReadController;

public class InkAnnotModule implements HomeTab {
    protected InkTool annotHandler;
    protected InkDrawTool toolHandler;
    protected AppInstance app;
    protected InkUtil helper;
    protected ReadController reader;
    DefaultActivityListener propertyListener = new InkActivityListener(this);
    DocumentEventListener docListener = new InkDocCallback(this);
    PageChangeListener readListener = new InkReadCallback(this);

    @Override
    public String getName() {
        return "InkAnnot";
    }

    @Override
    public boolean loadModule() {
        app = AppInstance.getInstance();
        reader = app.getReader();
        helper = new InkUtil();
        toolHandler = new InkDrawTool(helper);
        annotHandler = new InkTool(toolHandler, helper);
        // The tool gets its back-reference here rather than in its constructor because the handler
        // is built after it.
        toolHandler.annotHandler = annotHandler;
        reader.getDocument().register(toolHandler);
        reader.getDocument().register(annotHandler);
        reader.addDocListener(readListener);
        reader.getRenderer().registerListener(docListener);
        reader.addStateListener(propertyListener);
        toolHandler.setupToolbar();
        return true;
    }
}
