package com.ralderia.annot.link;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.doc.AnnotTouchDispatcher;
import com.ralderia.read.ReadController;

/**
 * Reader module of links: registers the link handler, so a tap on a link follows it.
 */
public class LinkModule implements HomeTab {
    RedoClickListener handler;

    @Override
    public String getName() {
        return "LinkModule";
    }

    @Override
    public boolean loadModule() {
        ReadController reader = AppInstance.getInstance().getReader();
        handler = new RedoClickListener();
        reader.getDocument().registerAnnotHandler(handler);
        AnnotTouchDispatcher.attach(reader);
        return true;
    }
}
