/*
 * Hides the navigation bar when no annotation is current or the current one is not an FF_Annot. It
 * also hides the keyboard for the text editor and resets the filler's scroll. INVISIBLE keeps the
 * bar's layout space. Nothing happens while the document view or its model is null.
 */
package com.ralderia.annot.formfiller;

import android.os.Handler;
import android.view.View;

import com.ralderia.app.util.ClickGuard;

class HideNavigationTask extends Handler implements Runnable
{
    final FormFiller owner;
    
	HideNavigationTask(FormFiller formFiller)
	{
		owner = formFiller;
	}
	
	@Override
	public void run()
	{
		if (owner.document != null && owner.document.getDocument() != null)
		{
			if (owner.document.getDocument().getCurrentAnnot() == null 
					|| !(owner.document.getDocument().getCurrentAnnot() instanceof FF_Annot))
			{				
				owner.navigation.getNavLayout().setVisibility(View.INVISIBLE);			
				ClickGuard.hideKeyboard(owner.textEditor);
				owner.resetScroll();
			}
		}		
	}
}
