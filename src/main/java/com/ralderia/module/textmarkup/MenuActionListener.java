package com.ralderia.module.textmarkup;

import android.graphics.PointF;

import com.ralderia.module.signature.SignatureToolHandler;
import com.ralderia.view.propertybar.PropertyBarListener;

/**
 * Listener for the menu shown at a touch point on a page. It reads touchPoint and pageIndex from
 * the module and ignores any id other than 11 and 12.
 */
class MenuActionListener implements PropertyBarListener
{
    final TextSelectModule module;
    
    MenuActionListener(TextSelectModule e1)
    {
        module = e1;
    }

    // 11: add a note at the touch point, 12: start signing at the touch point
    @Override
    public void onItemClicked(int i)
    {
        if(i == 11)
        {
            // TextSelectPageCallback adds the note once the name prompt returns, so the touch
            // point and page index are read then, not now.
            com.ralderia.app.util.AnnotUtil.promptAuthorName(module.readerController.getMainFrame().getActivity(), new TextSelectPageCallback(this));
            module.signVisible = false;
            module.propertyBar.dismiss();
            module.pendingSignature = null;
        } else
        if(i == 12)
        {
            SignatureToolHandler signaturetoolhandler = (SignatureToolHandler)module.readerController.getToolManager().getToolByName("SignatureTool");
            module.readerController.getToolManager().setCurrentTool(signaturetoolhandler);
            module.signVisible = false;
            module.propertyBar.dismiss();
            module.pendingSignature = null;
            // A copy of touchPoint is converted, so the module's own point stays in its original
            // coordinates.
            PointF pointf = new PointF(module.touchPoint.x, module.touchPoint.y);
            module.pageLoader.getPageView(module.pageIndex).convertPoint(pointf);
            signaturetoolhandler.beginSign(module.pageIndex, pointf, true);
        }
    }
}
