/*
 * Handles the property bar shown at a touch point. Item 11 prompts for an author name and
 * continues through TextSelectPageCallback to add a note. Item 12 switches to the tool registered
 * as "SignatureTool" and starts signing there. Both items end the annotating state and close the
 * bar, and any other id does nothing.
 */
package com.ralderia.module.textmarkup;

import android.graphics.PointF;

import com.ralderia.module.signature.SignatureToolHandler;
import com.ralderia.view.propertybar.PropertyBarListener;

class MenuActionListener implements PropertyBarListener
{
    final TextSelectTool module;
    
    MenuActionListener(TextSelectTool selectTool)
    {
        module = selectTool;
    }

    // 11: add a note at the touch point, 12: start signing at the touch point
    @Override
    public void onItemClick(int itemId)
    {
        if(itemId == 11)
        {
            com.ralderia.app.util.AnnotUtil.promptAuthorName(module.reader.getMainFrame().getActivity(), new TextSelectPageCallback(this));
            module.annotating = false;
            module.propertyBar.dismiss();
            module.downPoint = null;
        } else
        if(itemId == 12)
        {
            SignatureToolHandler signTool = (SignatureToolHandler)module.reader.getDocument().getToolByName("SignatureTool");
            module.reader.getDocument().setCurrentTool(signTool);
            module.annotating = false;
            module.propertyBar.dismiss();
            // The down point is copied before downPoint is cleared, then converted in place with
            // the page view's mapToView before beginSign receives it.
            PointF viewPoint = new PointF(module.downPoint.x, module.downPoint.y);
            module.downPoint = null;
            module.docManager.getPageView(module.pageNum).mapToView(viewPoint);
            signTool.beginSign(module.pageNum, viewPoint, true);
        }
    }
}
