/*
 * Dispatches messages on its handler: msg.what picks the action and msg.obj is an AppParams bag
 * read by numeric keys. The actions cover page navigation, opening a URI, forwarding text-edit
 * values to the config manager, and refreshing, removing, setting the value of or jumping to a
 * named annotation. They also set the static reversed flag, clear undo/redo and repaint every form
 * annotation area. Each handled code ends by setting owner.ready to true, while unknown codes
 * leave it unchanged. Annotation work that needs a page goes through getPage callbacks that
 * receive this handler.
 */
package com.ralderia.annot.formfiller;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class FormMessageHandler extends Handler
{
    final FormFiller owner;
    
	FormMessageHandler(FormFiller formFiller)
	{
		owner = formFiller;
	}

	@Override
    public void handleMessage(Message msg)
    {
        // msg.obj is cast for every message, including codes 9, 12, 13 and unknown codes that
        // never read it. A non-AppParams object therefore throws ClassCastException for any code.
        AppParams updateParams = (AppParams)msg.obj;
        switch (msg.what)
        {
        case 0:
            // Each value is unboxed from Integer into an int, so a missing key (null) throws
            // NullPointerException here.
            int pageIndex = (Integer) updateParams.getValue(20);
            int x = (Integer) updateParams.getValue(21);
            int y = (Integer) updateParams.getValue(22);            
           
            owner.document.gotoPageAt(pageIndex, x, y, true);
            owner.ready = true;
            break;
        case 1:
        	String uri = (String) updateParams.getValue(23);
		
			ClickGuard.openUri(owner.reader.getController().getActivity(), uri);	
			owner.ready = true;
			break;
        case 2:
        	// All six values are cast as String, including the selection bounds and length. They
        	// are passed on with secret first, followed by the remaining five in the order read.
        	String delSelect = (String) updateParams.getValue(24);
        	String insertString = (String) updateParams.getValue(25);
        	String selStart = (String) updateParams.getValue(26);
        	String selEnd = (String) updateParams.getValue(27);
        	String length = (String) updateParams.getValue(28);
        	String secret = (String) updateParams.getValue(29);
        	
			
        	owner.app.getConfigManager().share(owner.reader.getController().getActivity(), secret, delSelect, insertString, selStart, selEnd, length);
			owner.ready = true;
			break;
        case 4:
			int pageindex = (Integer) updateParams.getValue(36);
			String name = (String) updateParams.getValue(37);
			
			PageView pageView = owner.document.getPageView(pageindex);
			if (pageView != null)
			{
				// The box is passed through hitTestRect, padded 5 units per side, invalidated and
				// then refreshed. This is the same sequence the text-watcher callbacks use.
				DM_Annot annot = owner.document.getDocument().getPage(pageindex).getAnnot(name);
				DM_RectF dmRectF = annot.getBBox();
				RectF rectF = new RectF(dmRectF.left, dmRectF.top, dmRectF.right, dmRectF.bottom);
				pageView.hitTestRect(rectF);
				rectF.inset(-5, -5);
				pageView.invalidateRect(CommonUtil.toRect(rectF));
				pageView.refreshRect(CommonUtil.toRect(rectF), true, false, new RefreshAnnotRectCallback(this));			
				
			}
			
			owner.ready = true;
			break;	
        case 5:       
        	int pageindexRemoval = (Integer) updateParams.getValue(36);
			String nmRemove= (String) updateParams.getValue(37);
			
			// The repaint rect comes from key 8 of the message, not from the annotation being
			// removed. Unlike case 4, it is refreshed without a preceding invalidateRect.
			RectF removalRectF = (RectF)updateParams.getValue(8);
			
			owner.document.getDocument().getPage(pageindexRemoval, new RemoveAnnotCallback(this, nmRemove));			

			PageView pageViewRemove = owner.document.getPageView(pageindexRemoval);
			if (pageViewRemove != null)
			{
				pageViewRemove.hitTestRect(removalRectF);
				removalRectF.inset(-5, -5);
				pageViewRemove.refreshRect(CommonUtil.toRect(removalRectF), true, false, new ReplaceAnnotRectCallback(this));
			}
			
			owner.ready = true;
			break;
        case 7: 
			int pageindexValue = (Integer) updateParams.getValue(36);
			final String nmValue = (String) updateParams.getValue(37);
			int fieldType = (Integer) updateParams.getValue(39);			
			
			// The whole parameter bag goes to SetFieldValueCallback together with the name and
			// field type read here.
			owner.document.getDocument().getPage(pageindexValue, new SetFieldValueCallback(this, nmValue, fieldType, updateParams));
			
			owner.ready = true;
			break;	
					
		case 8:
			int pageIndexJump = (Integer) updateParams.getValue(36);
			String nmJump = (String) updateParams.getValue(37);
						
			owner.document.getDocument().getPage(pageIndexJump, new JumpToAnnotCallback(this, nmJump, pageIndexJump));
			
			owner.ready = true;
			break;			
		case 9:
			// This is a static flag, so it affects expandRectForText for every FormFiller. No code
			// here sets it back to false.
			FormFiller.reversed = true;
			
			owner.ready = true;
			break;
	
		case 12:
			owner.document.getDocument().clearUndoRedo();
			
			owner.ready = true;
			break;	
			
		case 13:					
			PageView refreshPv = null;
			
			// Builds one union rect per page from that page's FF_Annot boxes and issues one
			// refresh per page. The rect starts as (0,0,0,0), and RectF.union copies into an empty
			// rect, so the first box replaces it. Example: boxes (10,10,50,30) and (20,40,60,80)
			// give (10,10,60,80), which the inset turns into (5,5,65,85).
			for (int i = 0; i < owner.document.getDocument().getPageCount(); i++)
			{
				DM_Page page = owner.document.getDocument().getPage(i);
				if (page != null)
				{
					// Reset for each page, so a page with no FF_Annot or no page view gets no
					// refresh.
					refreshPv = null;
					RectF allPageRectF = new RectF(0, 0, 0, 0);
					for (int j = 0; j < page.getAnnotCount(); j++)
					{
						DM_Annot annot = owner.document.getDocument().getPage(i).getAnnot(j);
						if (annot instanceof FF_Annot)
						{
							refreshPv = owner.document.getPageView(i);
							if (refreshPv != null)
							{
								DM_RectF box = annot.getBBox();
								RectF annotRectF = new RectF(box.left, box.top, box.right, box.bottom);
								refreshPv.hitTestRect(annotRectF);
								allPageRectF.union(annotRectF);
							}
						}					
					}
					allPageRectF.inset(-5, -5);
					if (refreshPv != null)
					{
						refreshPv.refreshRect(CommonUtil.toRect(allPageRectF), true, false, new RefreshAllRectCallback(this));
					}
				}
			}						
			owner.ready = true;
			break;	
        default:
            break;
        }
    }	
}
