package com.ralderia.module.textmarkup;

import com.ralderia.app.common.AsyncTaskCallback;
import com.ralderia.doc.model.DM_Page;

/**
 * Adds a squiggly underline built from the module's selection once the page has loaded.
 */
class AddSquigglyTask extends AsyncTaskCallback<DM_Page, Void, Void>
{

    AddSquigglyTask(MarkupTypeCallback markuptypecallback)
    {
        parent = markuptypecallback;
    }

    @Override
    public void onResult(boolean flag, DM_Page dm_page, Void void1, Void void2)
    {
        dm_page.addAnnot(new SquigglyAnnot(this), true, parent.parent.module.docPageListener);
    }

    final MarkupTypeCallback parent;
}
