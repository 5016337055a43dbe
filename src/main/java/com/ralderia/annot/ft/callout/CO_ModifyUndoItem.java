/*
 * Undo of a callout edit builds a fresh modify item from the mLast values and sends it to the
 * engine as a modify event. Redo and the out-of-memory redo send this item itself. Only undo
 * stamps a new modified date and recounts the lines. The result goes to CalloutRestoreTask on undo
 * and CalloutApplyTask on redo; the OOM path passes no callback.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Undo entry for a callout edit. The plain fields hold the new values and the mLast fields the
 * values before the change; undo sends the mLast values, redo the new ones.
 */
class CO_ModifyUndoItem extends CO_UndoItem {
    private static final long serialVersionUID = 1L;
    public int mLastColor;
    public int mLastOpacity;
    public String mLastFont;
    public float mLastFontSize;
    public int mLastBorderType;
    public DM_RectF mLastBBox;
    public DM_RectF mLastTextBBox;
    public DM_PointF mLastStartingPt;
    public DM_PointF mLastKneePt;
    public DM_PointF mLastEndingPt;
    public String mLastContent;
    /**
     * Starts empty, so if no earlier lines are added, undo sends a line count of 0.
     */
    public ArrayList<String> mLastComposedText = new ArrayList<>();

    @Override
    public boolean undo() {
        // A new item is built instead of swapping fields in place, so this entry keeps both the
        // old and new values across any number of undo and redo rounds.
        CO_ModifyUndoItem item = new CO_ModifyUndoItem();
        item.mPageIndex = mPageIndex;
        item.mNM = mNM;
        item.mAuthor = mAuthor;
        item.mColor = mLastColor;
        item.mOpacity = mLastOpacity;
        item.mFont = mLastFont;
        item.mFontSize = mLastFontSize;
        item.mBorderType = mLastBorderType;
        item.mBBox = mLastBBox;
        item.mTextBBox = mLastTextBBox;
        item.mStartingPt = mLastStartingPt;
        item.mKneePt = mLastKneePt;
        item.mEndingPt = mLastEndingPt;
        item.mContents = mLastContent;
        // The list is shared with this item, not copied.
        item.mComposedText = mLastComposedText;
        // The line count follows the restored text, so three stored lines give 3.
        item.mTextLineCount = mLastComposedText.size();
        // The modified date is the time of the undo, not the date from before the edit.
        item.mModifiedDate = CommonUtil.nowPdfDate();
        CO_ModifyAnnotEvent event = new CO_ModifyAnnotEvent(item);
        event.mPageIndex = mPageIndex;
        AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextCallout", event, new CalloutRestoreTask(this));
        return true;
    }

    @Override
    public boolean redo() {
        CO_ModifyAnnotEvent event = new CO_ModifyAnnotEvent(this);
        event.mPageIndex = mPageIndex;
        AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextCallout", event, new CalloutApplyTask(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        CO_ModifyAnnotEvent event = new CO_ModifyAnnotEvent(this);
        event.mPageIndex = mPageIndex;
        AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEventForOOM(2, "FreeTextCallout", event, null);
        return true;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
