/*
 * Finishes setAnnotEditing once the page refresh is done, setting the backup and editing
 * annotation only if the annotation is still the document's current one.
 */
package com.ralderia.doc.model;

class RestoreAnnotCallback
		implements JniEventHandler
{
	final AbstractAnnotHandler owner;
	final DM_Annot annot;

	RestoreAnnotCallback(AbstractAnnotHandler owner, DM_Annot annot)
	{
		this.owner = owner;
		this.annot = annot;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page)
	{
		if (annot == owner.docView.getDocument().getCurrentAnnot())
		{
			owner.annotBackup = annot.clone();
			owner.editingAnnot = annot;
		}
	}

}
