/*
 * Has the core fill an outline item for the document. A caller may pass the item to fill;
 * otherwise execute creates a new one before the call, so after execute runs the listener receives
 * a non-null item.
 */
package com.ralderia.doc.layout;

import com.ralderia.doc.model.DM_Document.OutlineItem;

class OutlineTask extends Task
{
	protected String fileId;
	protected OutlineItem outlineItem;

	protected OutlineTask(DocManager session, RenderedDocument document, OutlineItem outlineItem, TaskListener listener)
	{
		super(session, document, listener);

		fileId = document.getFileId();
		this.outlineItem = outlineItem;
	}

	@Override
	protected void execute()
	{
		if (state == 1)
		{
			state = 2;

			if (outlineItem == null)
				outlineItem = new OutlineItem();

			result = core.getOutlineInfo(fileId, outlineItem);

			if (getResultCode() == 0)
				state = 3;
			else
				state = -1;
		}
	}

	@Override
	public String toString()
	{
		return "DV_OutlineTask";
	}

}
