/*
 * Undo entry for a change to a typewriter annotation. The inherited fields hold the values to
 * apply, and the mLast fields hold the earlier ones. Redo sends a modify event built from this
 * item. Undo builds a second item from the mLast values, sends a modify event for it and gives
 * ModifyAnnotUndoCallback both items. redoForOOM sends the redo event through handleJniEventForOOM
 * without a callback.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.annot.ft.textedit.TextEditUtil;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class TW_ModifyUndoItem extends TW_UndoItem
{
  private static final long serialVersionUID = 1L;
  public int mLastColor;
  public float mLastFontSize;
  public int mLastOpacity;
  public String mLastContent;
  public DM_RectF mLastBBox;
  public String mLastFont;
  /**
   * The list starts empty. Undo uses its size as the line count, so an empty list gives
   * mTextLineCount 0.
   */
  public ArrayList<String> mLastComposedText = new ArrayList<>();

  public TW_ModifyUndoItem()
  {
    TextEditUtil.putValue("font", this.mFont);
    TextEditUtil.putValue("fontsize", Float.toString(this.mFontSize));
  }

  @Override
  public String getDescription()
  {
    return null;
  }

  @Override
  public boolean redo()
  {
    TW_ModifyAnnotEvent event = new TW_ModifyAnnotEvent(this);
    event.mPageIndex = this.mPageIndex;
    AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextTypewriter", event, new ModifyAnnotRedoCallback(this, event));
    return true;
  }

  @Override
  public boolean redoForOOM()
  {
    TW_ModifyAnnotEvent event = new TW_ModifyAnnotEvent(this);
    event.mPageIndex = this.mPageIndex;
    AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEventForOOM(2, "FreeTextTypewriter", event, null);
    return true;
  }

  @Override
  public boolean undo()
  {
    // The constructor stores its font and size with TextEditUtil before the fields below are
    // assigned.
    TW_ModifyUndoItem previousItem = new TW_ModifyUndoItem();
    previousItem.mPageIndex = this.mPageIndex;
    previousItem.mNM = this.mNM;
    previousItem.mColor = this.mLastColor;
    previousItem.mOpacity = this.mLastOpacity;
    previousItem.mFont = this.mLastFont;
    previousItem.mFontSize = this.mLastFontSize;
    // Author, name and page index have no mLast counterparts, so they are copied unchanged.
    previousItem.mAuthor = this.mAuthor;
    previousItem.mContents = this.mLastContent;
    previousItem.mBBox = this.mLastBBox;
    // The list reference is shared with the new item, not copied.
    previousItem.mComposedText = this.mLastComposedText;
    previousItem.mTextLineCount = this.mLastComposedText.size();
    previousItem.mModifiedDate = CommonUtil.nowPdfDate();
    TW_ModifyAnnotEvent event = new TW_ModifyAnnotEvent(previousItem);
    event.mPageIndex = this.mPageIndex;
    AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextTypewriter", event, new ModifyAnnotUndoCallback(this, previousItem));
    return true;
  }
}
