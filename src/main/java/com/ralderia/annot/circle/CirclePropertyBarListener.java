/*
 * Handles button clicks on the property bar shown for a selected circle or square. Index 2 deletes
 * the annotation only if it is still current. Indices 3 and 4 deselect it and open the comments or
 * reply view. Index 6 swaps the bar for the property menu at the handler's overlay rect, and other
 * indices do nothing.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.annotreply.ReplyUtil;
import com.ralderia.view.propertybar.PropertyBarListener;

class CirclePropertyBarListener implements PropertyBarListener
{
	private final DM_Annot annot;
	final ShapeAnnotHandler tool;
	CirclePropertyBarListener(ShapeAnnotHandler tool, DM_Annot annot)
	{
		this.tool = tool;
		this.annot = annot;
	}
	@Override
	public void onItemClick(int iButtonIndex) {
		if (iButtonIndex == 2)
		{
			// If the selection has moved on since the bar opened, the click does nothing.
			if (annot == tool.reader.getRenderer().getDocManager().getCurrentAnnot())
			{
				tool.removeAnnot(annot, null);
			}
		} else if (iButtonIndex == 3) {
			// The annotation is deselected before the comments view opens.
			tool.reader.getRenderer().getDocManager().setCurrentAnnot(null, true);
			ReplyUtil.showComments(annot);
		} else if (iButtonIndex == 4) {
			tool.reader.getRenderer().getDocManager().setCurrentAnnot(null, true);
			ReplyUtil.showReply(annot);
		} else if (iButtonIndex == 6) {
			// The menu is shown before the bar is dismissed.
			tool.reader.getController().getPropertyMenu().show(tool.overlayRect, false);
			tool.propertyBar.dismiss();
		}
	}

}
