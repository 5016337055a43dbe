/*
 * Completion callback for the page load started by message code 5. On success it looks up the
 * annotation by the stored name, clears the current annotation and removes the annotation it found
 * from the page. Failure is ignored.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class RemoveAnnotCallback implements BackgroundTask<DM_Page, Void, Void>
{
    final FormMessageHandler owner;
    final String annotName;
    
	RemoveAnnotCallback(FormMessageHandler formMessageHandler, String nmRemove)
	{
		owner = formMessageHandler;
		annotName = nmRemove;
	}
	
	@Override
	public void onProgress(long progress)
	{
		
	}

	@Override
	public void onResult(boolean success, DM_Page inputParam, Void outParam0, Void outParam1)
	{
		if (success)
		{
			DM_Annot annot = inputParam.getAnnot(annotName);
			owner.owner.document.getDocument().setCurrentAnnot(null, false);
			inputParam.removeAnnot(annot);
		}
	}
}
