/*
 * Redraws the edited field's box after a character event from the replace path of FormTextWatcher.
 * It applies the same 500 ms throttle and the same shared filler.upTime clock as
 * FormInsertRefreshCallback.
 */
package com.ralderia.annot.formfiller;

import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FormReplaceRefreshCallback implements AnnotEventCallback
{
    final FormTextWatcher owner;
    
	FormReplaceRefreshCallback(FormTextWatcher formTextWatcher)
	{
		owner = formTextWatcher;
	}
	
	@Override
	public void onResult(DM_Event event, boolean success, final DM_Page dmPage)
	{
		
				// Example: with upTime at 10000 and a call at 10400, the 400 ms gap is not above
				// 500, so the refresh is skipped. upTime still becomes 10400.
				if (System.currentTimeMillis() - owner.filler.upTime > 500)
				{
					RectF rectF = owner.annot.getBBox().toRectF();				
					PageView pageView = owner.filler.document.getPageView(dmPage.getPageIndex());
					if (pageView != null)
					{
						pageView.hitTestRect(rectF);
						// Pads 5 units per side so the field border is repainted too.
						rectF.inset(-5, -5);
						pageView.invalidateRect(CommonUtil.toRect(rectF));				
						pageView.refreshRect(CommonUtil.toRect(rectF), true, false, new ReplaceRefreshRectCallback(this));						
					}		
				}					
				owner.filler.upTime = System.currentTimeMillis();
			
	}
}
