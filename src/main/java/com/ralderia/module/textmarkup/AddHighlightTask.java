package com.ralderia.module.textmarkup;

import com.ralderia.app.common.AsyncTaskCallback;
import com.ralderia.doc.model.DM_Page;

/**
 * Adds a highlight once the page loads. Unlike the other markup tasks, it hands the page to the
 * annotation so text can be extracted from it.
 */
class AddHighlightTask extends AsyncTaskCallback<DM_Page, Void, Void>
{
    
	AddHighlightTask(MarkupTypeCallback markuptypecallback)
    {
        parent = markuptypecallback;
    }

    @Override
    public void onResult(boolean flag, DM_Page dm_page, Void void1, Void void2)
    {
        dm_page.addAnnot(new HighlightAnnot(this, dm_page), true, parent.parent.module.docPageListener);
    }

    final MarkupTypeCallback parent;
}
