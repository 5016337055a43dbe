/*
 * Undo entry for a deleted typewriter annotation. Undo copies the stored fields into a new add
 * item and sends an add event, and RestoreDeletedAnnotCallback rebuilds the annotation. Redo sends
 * a delete event naming only mNM and the page index, and DeleteAnnotCallback removes the
 * annotation found by that name. redoForOOM sends the delete event through handleJniEventForOOM
 * with no callback.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.annot.ft.textedit.TextEditUtil;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;

class TW_DelUndoItem extends TW_UndoItem
{
  private static final long serialVersionUID = 1L;

  public TW_DelUndoItem()
  {
    // This runs before the caller sets any field, so the values stored are the ones the fields
    // hold at construction.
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
    // The event only needs the name and page. The callback receives this item, not delItem.
    TW_DelUndoItem delItem = new TW_DelUndoItem();
    delItem.mNM = this.mNM;
    delItem.mPageIndex = this.mPageIndex;
    TW_DelAnnotEvent event = new TW_DelAnnotEvent(delItem);
    event.mTag = 1;
    event.mPageIndex = this.mPageIndex;
    AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextTypewriter", event, new DeleteAnnotCallback(this));
    return true;
  }

  @Override
  public boolean redoForOOM()
  {
    TW_DelAnnotEvent event = new TW_DelAnnotEvent(this);
    event.mPageIndex = this.mPageIndex;
    AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEventForOOM(2, "FreeTextTypewriter", event, null);
    return true;
  }

  @Override
  public boolean undo()
  {
    TW_AddUndoItem addItem = new TW_AddUndoItem();
    addItem.mPageIndex = this.mPageIndex;
    addItem.mNM = this.mNM;
    addItem.mColor = this.mColor;
    addItem.mOpacity = this.mOpacity;
    addItem.mFont = this.mFont;
    addItem.mFontSize = this.mFontSize;
    addItem.mBBox = this.mBBox;
    addItem.mAuthor = this.mAuthor;
    addItem.mContents = this.mContents;
    // The add item is stamped with the current time. RestoreDeletedAnnotCallback also stamps its
    // own date on the rebuilt annotation.
    addItem.mModifiedDate = CommonUtil.nowPdfDate();
    addItem.mComposedText = this.mComposedText;
    addItem.mTextLineCount = this.mTextLineCount;
    TW_AddAnnotEvent event = new TW_AddAnnotEvent(addItem);
    event.mTag = 1;
    event.mPageIndex = this.mPageIndex;
    event.mNM = this.mNM;
    AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextTypewriter", event, new RestoreDeletedAnnotCallback(this));
    return true;
  }
}
