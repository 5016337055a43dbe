/*
 * Page-load callback that MarkupTypeCallback uses for item 10. It adds a SquigglyAnnot to the
 * loaded page and passes the module's docPageListener to addAnnot.
 */
package com.ralderia.module.textmarkup;

import com.ralderia.app.common.AsyncTaskCallback;
import com.ralderia.doc.model.DM_Page;

class AddSquigglyTask extends AsyncTaskCallback<DM_Page, Void, Void>
{

    AddSquigglyTask(MarkupTypeCallback typeCallback)
    {
        parent = typeCallback;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void extra1, Void extra2)
    {
        page.addAnnot(new SquigglyAnnot(this), true, parent.parent.module.docPageListener);
    }

    final MarkupTypeCallback parent;
}
