/*
 * Completion callback for the page load started by message code 8. On success it clears the
 * current annotation and then asks the document to jump to the named annotation at the stored page
 * index. Failure is ignored.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class JumpToAnnotCallback implements BackgroundTask<DM_Page, Void, Void>
{
    final FormMessageHandler owner;
    final String annotName;
    final int pageIndex;
    
	JumpToAnnotCallback(FormMessageHandler formMessageHandler, String nmJump, int pageIndexJump)
	{
		owner = formMessageHandler;
		annotName = nmJump;
		pageIndex = pageIndexJump;
	}
	
	@Override
	public void onProgress(long progress)
	{
		
	}

	@Override
	public void onResult(boolean success, final DM_Page inputParam, Void outParam0, Void outParam1)
	{
		if (success)
		{
			owner.owner.document.getDocument().setCurrentAnnot(null, true);					
			DM_Annot annot = inputParam.getAnnot(annotName);
			owner.owner.document.getDocument().jumpToAnnot(pageIndex, annot.getNM());
		}
	}
}
