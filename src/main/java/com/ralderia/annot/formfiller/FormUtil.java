/*
 * Static helpers for form filling. They map a page length to view size, estimate the keyboard
 * height, compute scroll deltas, grow a field's refresh rect according to its text and rotation,
 * and repaint the rects recorded in an undo event, grouped by page. expandRectForText reads the
 * static FormFiller.reversed flag, which is set by message code 9 in FormMessageHandler. The undo
 * helpers call the rect helpers for field types 4 and 6.
 */
package com.ralderia.annot.formfiller;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;
import java.util.List;

public class FormUtil
{
	/**
	 * Maps a length by passing a square of that side through hitTestRect and taking the absolute
	 * width. The absolute value keeps the result positive whatever the direction of the mapping.
	 */
	public static float mapLength(PageView pageView, float length)
	{
		RectF pageRect = new RectF(0,0,length,length);
		pageView.hitTestRect(pageRect);
		return Math.abs(pageRect.width());		
	}
	
	/**
	 * Root view height minus the visible frame height. Example: a 1920 px root with a visible
	 * frame from 0 to 1100 gives 820. It returns 0 when the controller has no activity.
	 */
	public static int getKeyboardHeight()
	{		
		int heightDiff = 0;
		if (AppInstance.getInstance().getReader().getController().getActivity() == null)
		{
			return 0;
		}
		
		Rect r = new Rect();
		AppInstance.getInstance().getReader().getController().getContentView().getWindowVisibleDisplayFrame(r);
		heightDiff = AppInstance.getInstance().getReader().getController().getContentView().getRootView().getHeight() - (r.bottom - r.top);			
				
		return heightDiff;
	}
	
	
	/**
	 * Maps (x, y) with hitTestPoint, then builds a rect from the origin to the mapped point and
	 * passes it to isRectInPage. It returns the original coordinates minus that rect's width and
	 * height.
	 */
	public static PointF getScrollPoint(DocumentView docView, PageView pageView, float x, float y)
	{
		PointF originPointF = new PointF(x, y);
		docView.hitTestPoint(pageView.getPageIndex(), originPointF);
		
		RectF originRectF = new RectF(0, 0, originPointF.x, originPointF.y);
		docView.isRectInPage(pageView.getPageIndex(), originRectF);
		
		PointF deltaPointF = new PointF(x - originRectF.width(),  y - originRectF.height());
		
		return deltaPointF;
	}
	
	/**
	 * Height per case: a font size of 0 gives 15 mapped units per item. Items times font size
	 * above 110 gives a cap of 10 units. Otherwise it is fontSize × items × 0.09 units. Example:
	 * size 12 with 5 items gives 60, so 5.4 × mapLength(15). Size 12 with 10 items gives 120,
	 * which is capped at 10 × mapLength(15).
	 */
	public static void expandRectForText(RectF rectF, PageView pageView, DM_Annot annot)
	{
		double expandedHeight = 0;
		if (((FF_Annot)annot).getFontSize() == 0)
		{
			expandedHeight = mapLength(pageView, 15) * ((FF_Annot)annot).getItemsCount();
		}
		else if (((FF_Annot)annot).getItemsCount() * ((FF_Annot)annot).getFontSize() > 110)
		{
			expandedHeight = mapLength(pageView, 15) * 10;
		}
		else
		{
			expandedHeight = ((FF_Annot)annot).getFontSize() * ((FF_Annot)annot).getItemsCount() * 0.09 * (mapLength(pageView, 15));
		}
		
			
		// Rotations 0, 90, 180 and 270 grow the bottom, right, top and left edge respectively.
		// When reversed is set, each grows the opposite edge. Any other rotation grows the bottom.
		if (((FF_Annot)annot).getRotate() == 0 && !FormFiller.reversed)
		{
			rectF.bottom += expandedHeight;
		}
		else if (((FF_Annot)annot).getRotate() == 90 && !FormFiller.reversed)
		{
			rectF.right += expandedHeight;
		}
		else if (((FF_Annot)annot).getRotate() == 180 && !FormFiller.reversed)
		{
			rectF.top -= expandedHeight;
		}
		else if (((FF_Annot)annot).getRotate() == 270 && !FormFiller.reversed)
		{
			rectF.left -= expandedHeight;
		}
		else if (((FF_Annot)annot).getRotate() == 0 && FormFiller.reversed)
		{
			rectF.top -= expandedHeight;
		}
		else if (((FF_Annot)annot).getRotate() == 90 && FormFiller.reversed)
		{
			rectF.left -= expandedHeight;
		}
		else if (((FF_Annot)annot).getRotate() == 180 && FormFiller.reversed)
		{
			rectF.bottom += expandedHeight;
		}
		else if (((FF_Annot)annot).getRotate() == 270 && FormFiller.reversed)
		{
			rectF.right += expandedHeight;
		}
		else
		{
			rectF.bottom += expandedHeight;
		}				
	}
	
	/**
	 * Reads the rects at key 8 and the page indices at key 10 as parallel lists, so the index list
	 * must be at least as long as the rect list. Adjacent entries on the same page merge by union,
	 * and entries with index -1 or no page view are skipped. Example: pages [2,2,3,2] give three
	 * refreshes: one for page 2's merged pair, one for page 3 and a separate one for the final
	 * page 2 entry. A null rect list does nothing.
	 */
	public static void refreshUndoRects(DM_Event event, DM_Page dmPage, DocumentView docView)
	{
		List<RectF> rectList = (ArrayList<RectF>)event.mUndoItem.mDatas.getValue(8);
		List<Integer> pageIndexList = (ArrayList<Integer>)event.mUndoItem.mDatas.getValue(10);
		List<RectF> sortedRectList = new ArrayList<RectF>();
		List<Integer> sortedPageIndexList = new ArrayList<Integer>();
		if (rectList != null)
		{
			int currentIndex = -1;
			for (int i = 0; i < rectList.size(); i++)
			{				
				if (pageIndexList.get(i) != -1 && currentIndex != pageIndexList.get(i))
				{
					PageView pageView = docView.getPageView(pageIndexList.get(i));
					if (pageView != null)
					{
						// The RectF taken from the list is changed in place here and by the later
						// union and inset.
						pageView.hitTestRect(rectList.get(i));
						sortedRectList.add(rectList.get(i));
						sortedPageIndexList.add(pageIndexList.get(i));
						currentIndex = pageIndexList.get(i);
					}
				}
				else if (pageIndexList.get(i) != -1 && currentIndex == pageIndexList.get(i))
				{
					PageView pageView = docView.getPageView(pageIndexList.get(i));
					if (pageView != null)
					{
						pageView.hitTestRect(rectList.get(i));
						RectF currentRectF = sortedRectList.get(sortedRectList.size() - 1);
						currentRectF.union(rectList.get(i));
					}
				}
			}
			
			for (int i = 0; i < sortedRectList.size(); i++)
			{
				PageView pv = docView.getPageView(sortedPageIndexList.get(i));
				RectF rectF = sortedRectList.get(i);
				if (pv != null)
				{
					rectF.inset(-5, -5);
					pv.invalidateRect(CommonUtil.toRect(rectF));				
					pv.refreshRect(CommonUtil.toRect(rectF), true, false, new RefreshUndoCallback());						
				}
			}
		}
		
	}
	
	/**
	 * Works like refreshUndoRects, but before padding it grows each rect with expandRectForText
	 * for field type 4 or expandRectRight for field type 6. annot must be an FF_Annot, or the cast
	 * throws.
	 */
	public static void refreshUndoRectsForAnnot(DM_Event event, DM_Page dmPage, DocumentView docView, DM_Annot annot)
	{
		List<RectF> rectList = (ArrayList<RectF>)event.mUndoItem.mDatas.getValue(8);
		List<Integer> pageIndexList = (ArrayList<Integer>)event.mUndoItem.mDatas.getValue(10);
		List<RectF> sortedRectList = new ArrayList<RectF>();
		List<Integer> sortedPageIndexList = new ArrayList<Integer>();
		if (rectList != null)
		{
			int currentIndex = -1;
			for (int i = 0; i < rectList.size(); i++)
			{				
				if (pageIndexList.get(i) != -1 && currentIndex != pageIndexList.get(i))
				{
					PageView pageView = docView.getPageView(pageIndexList.get(i));
					if (pageView != null)
					{
						pageView.hitTestRect(rectList.get(i));
						sortedRectList.add(rectList.get(i));
						sortedPageIndexList.add(pageIndexList.get(i));
						currentIndex = pageIndexList.get(i);
					}
				}
				else if (pageIndexList.get(i) != -1 && currentIndex == pageIndexList.get(i))
				{
					PageView pageView = docView.getPageView(pageIndexList.get(i));
					if (pageView != null)
					{
						pageView.hitTestRect(rectList.get(i));
						RectF currentRectF = sortedRectList.get(sortedRectList.size() - 1);
						currentRectF.union(rectList.get(i));
					}
				}
			}
			
			for (int i = 0; i < sortedRectList.size(); i++)
			{
				PageView pv = docView.getPageView(sortedPageIndexList.get(i));
				RectF rectF = sortedRectList.get(i);
				if (pv != null)
				{
					if (((FF_Annot)annot).getFieldType() == 4)
					{
						FormUtil.expandRectForText(rectF, pv, annot);
					}
					
					if (((FF_Annot)annot).getFieldType() == 6)
					{
						FormUtil.expandRectRight(rectF, pv, annot);
					}
										
					rectF.inset(-5, -5);
					pv.invalidateRect(CommonUtil.toRect(rectF));				
					pv.refreshRect(CommonUtil.toRect(rectF), true, false, new RefreshUndoAnnotCallback());						
				}
			}
		}
		
	}
	
	// Control characters, symbols, emoji and surrogate code units that are not passed on to the form field.
	public static boolean isSpecialCodePoint(int codePoint)
	{
	    // FormTextWatcher calls this with a char, and a true result stops the rest of that edit
	    // from being sent.
	    return (codePoint == 0x0)
	            || (codePoint == 0x9)
	            || (codePoint == 0xA9)
	            || (codePoint == 0xAE)
	            || (codePoint == 0x303D)
	            || (codePoint == 0x3030)
	            || (codePoint == 0x2B55)
	            || (codePoint == 0x2B1C)
	            || (codePoint == 0x2B1B)
	            || (codePoint == 0x2B50)
	            || (codePoint >= 0x1F0CF && codePoint <= 0x1F6B8)
	            || (codePoint == 0x000D)
	         || (codePoint == 0x0000DE0D)
	         || ( codePoint >= 0x00002100 && codePoint <= 0x000027FF)
	         || ( codePoint >= 0x00002B05 && codePoint <= 0x00002B07)
	         || ( codePoint >= 0x00002934 && codePoint <= 0x00002935)
	         || ( codePoint >= 0x0000203C && codePoint <= 0x00002049)
	         || ( codePoint >= 0x00003297 && codePoint <= 0x00003299)
	         || ( codePoint >= 0x00001F600 && codePoint <= 0x00001F64F)
	         || ( codePoint >= 0x00000DC00 && codePoint <= 0x00000E678);
	}
	
	/**
	 * Widens the rect by 15 units of page length mapped to view size.
	 */
	public static void expandRectRight(RectF rectF, PageView pageView, DM_Annot annot)
	{
		rectF.right += mapLength(pageView, 15);
	}

	// Other names callers use for the rect helpers above.
	public static void adjustComboBoxRect(RectF rectF, PageView pageView, DM_Annot annot) { expandRectForText(rectF, pageView, annot); }
	/**
	 * Delegates to the 15-unit widening, while adjustComboBoxRect delegates to the text-height
	 * expansion.
	 */
	public static void adjustTextFieldRect(RectF rectF, PageView pageView, DM_Annot annot) { expandRectRight(rectF, pageView, annot); }
}
