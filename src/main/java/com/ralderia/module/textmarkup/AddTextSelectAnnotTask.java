package com.ralderia.module.textmarkup;

import android.graphics.PointF;

import com.ralderia.app.common.AsyncTaskCallback;
import com.ralderia.doc.model.DM_Page;

/**
 * Receives the loaded page and adds an empty text note at the module's current touch point.
 */
class AddTextSelectAnnotTask extends AsyncTaskCallback<DM_Page, Void, Void>
{

    AddTextSelectAnnotTask(TextSelectPageCallback textselectpagecallback)
    {
        parent = textselectpagecallback;
    }

    @Override
    public void onResult(boolean flag, DM_Page dm_page, Void void1, Void void2)
    {
        // The flag is not checked before the page is used.
        PointF pointf = new PointF(parent.parent.module.downPoint.x, parent.parent.module.downPoint.y);
        dm_page.addAnnot(new TextSelectPlaceholderAnnot(pointf, parent.parent.module.pageNum), true, parent.parent.module.docPageListener);
    }

    final TextSelectPageCallback parent;
}
