/*
 * A Handler runnable that repaints its annotation's box and then posts itself again every 500 ms
 * for as long as the annotation's page view exists. On each pass it also clears the navigation
 * bar's bottom padding when the keyboard looks closed. The loop stops on the first pass that finds
 * no page view.
 */
package com.ralderia.annot.formfiller;

import android.graphics.RectF;
import android.os.Handler;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;

class FormRefreshTask extends Handler implements Runnable
{
    final FormFiller owner;
    
	private DM_Annot annot;
	
	public FormRefreshTask(FormFiller formFiller, DM_Annot dmAnnot)
	{
		owner = formFiller;
		annot = dmAnnot;
	}
	
	/**
	 * Lets a running task switch to another annotation; the next pass reads the new one.
	 */
	public void setAnnot(DM_Annot dmAnnot)
	{
		annot = dmAnnot;
	}
	
	@Override
	public void run()
	{
		PageView pageView = owner.document.getPageView(annot.getPage().getPageIndex());
		if (pageView != null)
		{	
			RectF rectF = CommonUtil.toRectF(annot.getBBox());
			pageView.hitTestRect(rectF);
			pageView.refreshRect(CommonUtil.toRect(rectF), true, false, new RefreshTaskCallback(this));
			// The keyboard counts as hidden below a fifth of the screen height. Example: on a 2000
			// px screen, any height under 400 px triggers the padding reset.
			if (FormUtil.getKeyboardHeight() < owner.app.getPageLoader().getScreenHeight() / 5)
			{				
				owner.navigation.getNavLayout().setPadding(0, 0, 0, 0);
			}			
			this.postDelayed(this, 500);
		}
	}
	
}
