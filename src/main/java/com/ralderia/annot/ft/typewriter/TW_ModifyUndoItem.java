package com.ralderia.annot.ft.typewriter;

import com.ralderia.annot.ft.textedit.TextEditUtil;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Undo entry for a property or text change. The plain fields hold the new values and the mLast
 * fields hold the values before the change.
 */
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
   * Starts empty rather than null, because undo reads its size for the line count.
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
    // Redo replays the new values stored in this item itself.
    TW_ModifyAnnotEvent localTW_ModifyAnnotEvent = new TW_ModifyAnnotEvent(this);
    localTW_ModifyAnnotEvent.mPageIndex = this.mPageIndex;
    AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextTypewriter", localTW_ModifyAnnotEvent, new ModifyAnnotRedoCallback(this, localTW_ModifyAnnotEvent));
    return true;
  }

  @Override
  public boolean redoForOOM()
  {
    TW_ModifyAnnotEvent localTW_ModifyAnnotEvent = new TW_ModifyAnnotEvent(this);
    localTW_ModifyAnnotEvent.mPageIndex = this.mPageIndex;
    AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEventForOOM(2, "FreeTextTypewriter", localTW_ModifyAnnotEvent, null);
    return true;
  }

  @Override
  public boolean undo()
  {
    // Undo builds a fresh item whose current values are the previous ones, so the same modify path
    // applies them. NM, page and author stay unchanged.
    TW_ModifyUndoItem localTW_ModifyUndoItem = new TW_ModifyUndoItem();
    localTW_ModifyUndoItem.mPageIndex = this.mPageIndex;
    localTW_ModifyUndoItem.mNM = this.mNM;
    localTW_ModifyUndoItem.mColor = this.mLastColor;
    localTW_ModifyUndoItem.mOpacity = this.mLastOpacity;
    localTW_ModifyUndoItem.mFont = this.mLastFont;
    localTW_ModifyUndoItem.mFontSize = this.mLastFontSize;
    localTW_ModifyUndoItem.mAuthor = this.mAuthor;
    localTW_ModifyUndoItem.mContents = this.mLastContent;
    localTW_ModifyUndoItem.mBBox = this.mLastBBox;
    localTW_ModifyUndoItem.mComposedText = this.mLastComposedText;
    // The line count follows the old text list; three stored lines give 3.
    localTW_ModifyUndoItem.mTextLineCount = this.mLastComposedText.size();
    localTW_ModifyUndoItem.mModifiedDate = CommonUtil.nowPdfDate();
    TW_ModifyAnnotEvent localTW_ModifyAnnotEvent = new TW_ModifyAnnotEvent(localTW_ModifyUndoItem);
    localTW_ModifyAnnotEvent.mPageIndex = this.mPageIndex;
    AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextTypewriter", localTW_ModifyAnnotEvent, new ModifyAnnotUndoCallback(this, localTW_ModifyUndoItem));
    return true;
  }
}
