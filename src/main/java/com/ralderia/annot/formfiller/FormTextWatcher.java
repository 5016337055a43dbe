/*
 * Mirrors edits in the editor into a form-field annotation by sending one character event per new
 * character to the document. beforeTextChanged saves the span about to be replaced in
 * filler.pendingText. onTextChanged compares the new text with filler.editorContent, the last text
 * seen, to tell appends, replacements and deletions apart. afterTextChanged keeps the editor from
 * ever being empty.
 */
package com.ralderia.annot.formfiller;

import android.graphics.PointF;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;

class FormTextWatcher implements TextWatcher
{
    final FormFiller filler;
    final DM_Annot annot;
    
	FormTextWatcher(FormFiller formFiller, final DM_Annot dmannot)
	{
		filler = formFiller;
		annot = dmannot;
	}	
	
	@Override
	public void afterTextChanged(Editable s)
	{
		// The appended space fires this watcher again. That pass has start 0, before 0 and
		// pendingText "", and editorContent already has length 1, so the append branch loops zero
		// times and sends nothing.
		if (s.toString().length() == 0)
		{
			s.append(" ");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		
		filler.pendingText = s.subSequence(start, start + count).toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		
		// Length did not shrink. If the first before characters at start still match the saved
		// span, the edit is an append, and only characters past the old length are sent. Example:
		// editorContent "ab", typing "c" at start 2 with before 0 sends 'c'. Otherwise it is a
		// replacement.
		if (s.length() >= filler.editorContent.length())
		{
			String str = s.subSequence(start, start + before).toString();
			if (filler.pendingText.equals(str))
			{
				for (int i = 0; i < s.length() - filler.editorContent.length(); i++)
				{
					char insertedChar = s.charAt(filler.editorContent.length() + i);
					if (FormUtil.isSpecialCodePoint(insertedChar))
					{
						// The first special character ends this edit, and any characters after it
						// are not sent.
						break;
					}
					
					PointF pointF = new PointF();
					// A typed newline (0x0A) passes the filter and is sent as 0x000D. The
					// character code is stored in both x and y of the point.
					if (insertedChar == '\n')
			    	{
			    		pointF.y = 0x000D;
			    		pointF.x = 0x000D;
			    	}
			    	else
			    	{
			    		pointF.x = insertedChar;
			    		pointF.y = insertedChar;
			    	}

					filler.downTime = System.currentTimeMillis();
					
					FF_ModifyUndoItem modifyUndoItem = new FF_ModifyUndoItem();
					modifyUndoItem.mPageIndex = annot.getPage().getPageIndex();
					modifyUndoItem.mNM = annot.getNM();
					modifyUndoItem.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
					modifyUndoItem.setPoint(pointF);
					FF_CharEvent event = new FF_CharEvent(modifyUndoItem, ((FF_Annot)annot).getFieldType());					
					event.mPageIndex = annot.getPage().getPageIndex();
					// One event is sent per character; each reply goes to
					// FormInsertRefreshCallback, which may repaint the box.
					filler.document.getDocument().handleJniEvent(2, filler.getName(), event, new FormInsertRefreshCallback(this));					
				}
			}
			else
			{
				// Replacement: notifyCharChanged is called once per replaced character, then the
				// last count characters of the text are sent. The new characters are read from the
				// end of the text, not from start.
				for (int i = 0; i < before; i++)
				{
					filler.notifyCharChanged(annot);	
				}
				
				for (int i = 0; i < count; i++)
				{
					char c = s.charAt(s.length() - count + i);
					if (FormUtil.isSpecialCodePoint(c))
					{
						break;
					}
					
					PointF pointF = new PointF();
					if (c == '\n')
			    	{
			    		pointF.y = 0x000D;
			    		pointF.x = 0x000D;
			    	}
			    	else
			    	{
			    		pointF.x = c;
			    		pointF.y = c;
			    	}
			    	
					filler.downTime = System.currentTimeMillis();
					
					FF_ModifyUndoItem modifyUndoItem = new FF_ModifyUndoItem();
					modifyUndoItem.mPageIndex = annot.getPage().getPageIndex();
					modifyUndoItem.mNM = annot.getNM();
					modifyUndoItem.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
					modifyUndoItem.setPoint(pointF);
					FF_CharEvent event = new FF_CharEvent(modifyUndoItem, ((FF_Annot)annot).getFieldType());
					event.mPageIndex = annot.getPage().getPageIndex();
					filler.document.getDocument().handleJniEvent(2, filler.getName(), event, new FormReplaceRefreshCallback(this));					
				}
			}
		
		}
		else if (s.length() < filler.editorContent.length())
		{
			// A deletion triggers only one notifyCharChanged call, however many characters were
			// removed. Example: removing 3 characters at once gives a single call. A set
			// pendingScroll flag suppresses that call and is then cleared.
			if (!filler.pendingScroll)
			{
				filler.notifyCharChanged(annot);
			}
						
			filler.pendingScroll = false;
		}
		
		// Kept at " " for empty text, matching the space that afterTextChanged puts back.
		if (s.toString().length() == 0)
		{
			filler.editorContent = " ";
		}
		else
		{
			filler.editorContent = s.toString();
		}
	}
}
