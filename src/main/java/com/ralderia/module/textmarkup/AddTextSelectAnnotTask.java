/*
 * Page-load callback that TextSelectPageCallback starts. When the page arrives, it copies the
 * module's down point and current page number into a TextSelectPlaceholderAnnot and adds that to
 * the page, passing the module's docPageListener to addAnnot.
 */
package com.ralderia.module.textmarkup;

import android.graphics.PointF;

import com.ralderia.app.common.AsyncTaskCallback;
import com.ralderia.doc.model.DM_Page;

class AddTextSelectAnnotTask extends AsyncTaskCallback<DM_Page, Void, Void>
{

    AddTextSelectAnnotTask(TextSelectPageCallback pageCallback)
    {
        parent = pageCallback;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void extra1, Void extra2)
    {
        // The success is not checked before the page is used.
        PointF downPoint = new PointF(parent.parent.module.downPoint.x, parent.parent.module.downPoint.y);
        page.addAnnot(new TextSelectPlaceholderAnnot(downPoint, parent.parent.module.pageNum), true, parent.parent.module.docPageListener);
    }

    final TextSelectPageCallback parent;
}
