/*
 * Page-load callback that MarkupTypeCallback uses for item 7. When the page arrives, it adds a
 * HighlightAnnot built from this task and that page, and passes the module's docPageListener to
 * addAnnot.
 */
package com.ralderia.module.textmarkup;

import com.ralderia.app.common.AsyncTaskCallback;
import com.ralderia.doc.model.DM_Page;

class AddHighlightTask extends AsyncTaskCallback<DM_Page, Void, Void>
{
    
	AddHighlightTask(MarkupTypeCallback typeCallback)
    {
        parent = typeCallback;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void extra1, Void extra2)
    {
        page.addAnnot(new HighlightAnnot(this, page), true, parent.parent.module.docPageListener);
    }

    final MarkupTypeCallback parent;
}
