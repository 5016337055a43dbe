package com.ralderia.doc.model;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.DocumentDescriptor;

/**
 * A request handed to the engine through DM_Document.handleJniEvent. mType 101 adds, 102 deletes
 * and 103 modifies the annotation mNM on page mPageIndex from mUndoItem (its old values when
 * mUseOldValue is set); other types belong to the handler named in the call. Data the engine
 * passes in or out goes in mDatas.
 */
public class DM_Event {
    public int mType;
    public int mPageIndex = -1;
    public String mNM;
    public int mTag;
    public DM_UndoItem mUndoItem;
    public boolean mUseOldValue;
    public AppParams mDatas = new AppParams();

    public DM_Event() {
    }

    public DM_Event(int type) {
        mType = type;
    }

    /**
     * Adding, deleting and modifying an annotation change the document; such events are never
     * cancelled.
     */
    public boolean isModifyDocument() {
        return mType == 101 || mType == 102 || mType == 103;
    }

    /**
     * True for events that change the document's security; the document's permissions are read
     * again after them.
     */
    public boolean isModifySecurity() {
        return false;
    }

    /**
     * For security events: the descriptor to read the document from afterwards, or null to keep
     * the current one.
     */
    public DocumentDescriptor reloadFileDescriptor() {
        return null;
    }
}
