/*
 * Runs after the flushed page refresh that refreshAnnot starts, and ends the edit session only if
 * the annotation being edited is no longer the current one.
 */
package com.ralderia.doc.model;

class CancelEditCallback
		implements JniEventHandler
{
	final AbstractAnnotHandler owner;

	CancelEditCallback(AbstractAnnotHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page)
	{
		if (owner.editingAnnot != owner.docView.getDocument()
				.getCurrentAnnot())
			owner.clearAnnot();
	}

}
