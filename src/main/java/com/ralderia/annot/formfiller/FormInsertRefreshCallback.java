/*
 * Redraws the edited field's box after a character-insert event, but only when more than 500 ms
 * have passed since the last such callback. The filler's upTime field is the shared clock, and
 * FormReplaceRefreshCallback updates the same field.
 */
package com.ralderia.annot.formfiller;

import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FormInsertRefreshCallback implements AnnotEventCallback
{
    final FormTextWatcher owner;
    
	FormInsertRefreshCallback(FormTextWatcher formTextWatcher)
	{
		owner = formTextWatcher;
	}
	
	@Override
	public void onResult(DM_Event event, boolean success, final DM_Page dmPage)
	{

				// upTime is overwritten on every call, even when the refresh is skipped. With
				// calls at 1000, 1400 and 1800 ms, each gap is 400 ms, so none of them refreshes.
				if (System.currentTimeMillis() - owner.filler.upTime > 500)
				{
					RectF rectF = owner.annot.getBBox().toRectF();					
					PageView pageView = owner.filler.document.getPageView(dmPage.getPageIndex());
					if (pageView != null)
					{		
						pageView.hitTestRect(rectF);
						// The box grows 5 units on each side so the field border is repainted
						// along with its contents.
						rectF.inset(-5, -5);
						pageView.invalidateRect(CommonUtil.toRect(rectF));				
						pageView.refreshRect(CommonUtil.toRect(rectF), true, false, new InsertRefreshRectCallback(this));						
					}		
				}					
				owner.filler.upTime = System.currentTimeMillis();
			
	}
}
