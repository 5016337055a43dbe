package com.ralderia.annot.ft.typewriter;

import com.ralderia.annot.ft.textedit.TextEditUtil;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;

/**
 * Undo entry for a deleted typewriter annotation. Undo re-adds it from the stored fields, and redo
 * deletes it again by its NM.
 */
class TW_DelUndoItem extends TW_UndoItem
{
  private static final long serialVersionUID = 1L;

  /**
   * Stores this item's font and font size under the keys "font" and "fontsize" as soon as the item
   * is constructed.
   */
  public TW_DelUndoItem()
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
    // Only NM and page index are copied, because the delete callback looks the annotation up by NM
    // on the page.
    TW_DelUndoItem localTW_DelUndoItem = new TW_DelUndoItem();
    localTW_DelUndoItem.mNM = this.mNM;
    localTW_DelUndoItem.mPageIndex = this.mPageIndex;
    TW_DelAnnotEvent localTW_DelAnnotEvent = new TW_DelAnnotEvent(localTW_DelUndoItem);
    localTW_DelAnnotEvent.mTag = 1;
    localTW_DelAnnotEvent.mPageIndex = this.mPageIndex;
    AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextTypewriter", localTW_DelAnnotEvent, new DeleteAnnotCallback(this));
    return true;
  }

  @Override
  public boolean redoForOOM()
  {
    // Reuses this item and passes no callback, so none of the page updates in DeleteAnnotCallback
    // run.
    TW_DelAnnotEvent localTW_DelAnnotEvent = new TW_DelAnnotEvent(this);
    localTW_DelAnnotEvent.mPageIndex = this.mPageIndex;
    AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEventForOOM(2, "FreeTextTypewriter", localTW_DelAnnotEvent, null);
    return true;
  }

  @Override
  public boolean undo()
  {
    TW_AddUndoItem localTW_AddUndoItem = new TW_AddUndoItem();
    localTW_AddUndoItem.mPageIndex = this.mPageIndex;
    localTW_AddUndoItem.mNM = this.mNM;
    localTW_AddUndoItem.mColor = this.mColor;
    localTW_AddUndoItem.mOpacity = this.mOpacity;
    localTW_AddUndoItem.mFont = this.mFont;
    localTW_AddUndoItem.mFontSize = this.mFontSize;
    localTW_AddUndoItem.mBBox = this.mBBox;
    localTW_AddUndoItem.mAuthor = this.mAuthor;
    localTW_AddUndoItem.mContents = this.mContents;
    // The re-added annotation gets the current time as its modified date, not the stored one.
    localTW_AddUndoItem.mModifiedDate = CommonUtil.nowPdfDate();
    localTW_AddUndoItem.mComposedText = this.mComposedText;
    localTW_AddUndoItem.mTextLineCount = this.mTextLineCount;
    TW_AddAnnotEvent localTW_AddAnnotEvent = new TW_AddAnnotEvent(localTW_AddUndoItem);
    localTW_AddAnnotEvent.mTag = 1;
    localTW_AddAnnotEvent.mPageIndex = this.mPageIndex;
    localTW_AddAnnotEvent.mNM = this.mNM;
    AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextTypewriter", localTW_AddAnnotEvent, new RestoreDeletedAnnotCallback(this));
    return true;
  }
}
