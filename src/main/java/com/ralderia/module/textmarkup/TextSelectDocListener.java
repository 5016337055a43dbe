package com.ralderia.module.textmarkup;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Clears the selection on every annotation event, whatever the event, success or page.
 */
class TextSelectDocListener implements AnnotEventCallback
{

    TextSelectDocListener(TextSelectTool selectTool)
    {
        module = selectTool;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page)
    {
        module.selection.reset();
    }

    final TextSelectTool module;
}
