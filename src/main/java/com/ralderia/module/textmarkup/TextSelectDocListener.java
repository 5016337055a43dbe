package com.ralderia.module.textmarkup;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Clears the selection on every annotation event, whatever the event, flag or page.
 */
class TextSelectDocListener implements AnnotEventCallback
{

    TextSelectDocListener(TextSelectTool textselectmodule)
    {
        module = textselectmodule;
    }

    @Override
    public void onResult(DM_Event dm_event, boolean flag, DM_Page dm_page)
    {
        module.selection.reset();
    }

    final TextSelectTool module;
}
