/*
 * After a successful annotation event, takes the annotation's bounding box, adjusts it through the
 * page view, and asks the page view to redraw that area once while the owner's input flag is off.
 */
package com.ralderia.annot.formfiller;

import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FieldBoundsListener implements AnnotEventCallback
{
    final FormFiller owner;
    final DM_Annot annot;
    final PageView callback;

    FieldBoundsListener(FormFiller owner, DM_Annot annot, PageView callback)
    {
        this.owner = owner;
        this.annot = annot;
        this.callback = callback;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page docNotify)
    {
        if (success)
        {
            RectF rect = annot.getBBox().toRectF();
            if (callback != null)
            {
                callback.hitTestRect(rect);
                // The casts assume the annotation is an FF_Annot; field types 4 and 6 each get
                // their own widening before the margin is added.
                if (((FF_Annot) annot).getFieldType() == 4)
                    FormUtil.expandRectForText(rect, callback, annot);
                if (((FF_Annot) annot).getFieldType() == 6)
                    FormUtil.expandRectRight(rect, callback, annot);
                // Negative insets grow the rectangle by 5 on every side, so a 100 by 20 box
                // becomes 110 by 30.
                rect.inset(-5.0f, -5.0f);
                if (!owner.inputEnabled)
                {
                    // Setting the flag before refreshing means later results skip the refresh
                    // while it stays true.
                    owner.inputEnabled = true;
                    callback.refreshRect(CommonUtil.toRect(rect), true, false, new FormRefreshCallback(this));
                }
            }
        }
    }
}
