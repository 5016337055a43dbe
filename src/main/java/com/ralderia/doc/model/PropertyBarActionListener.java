/*
 * Handles tool panel taps for DefaultAnnotHandler: tag 3 opens comments and tag 4 opens a reply
 * for the annotation being edited, after deselecting it in the document.
 */
package com.ralderia.doc.model;

import com.ralderia.view.annotreply.ReplyUtil;
import com.ralderia.view.propertybar.PropertyBarListener;

class PropertyBarActionListener
		implements PropertyBarListener
{
	final DefaultAnnotHandler owner;

	PropertyBarActionListener(DefaultAnnotHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(int tag)
	{
		// Taps that arrive after the edit session has been cleared are ignored.
		if (owner.editingAnnot == null)
			return;
		if (tag == 3)
		{
			owner.docView.getDocument().setCurrentAnnot(null, true);
			ReplyUtil.showComments(owner.editingAnnot);
		}
		else if (tag == 4)
		{
			owner.docView.getDocument().setCurrentAnnot(null, true);
			ReplyUtil.showReply(owner.editingAnnot);
		}
	}
}
