/*
 * Answers permission questions for an open document and holds its shared state: page entries,
 * current and last annotation, modified flag, file descriptor and form flags. Every permission
 * check that starts from the file check first requires canModifyFile() or canSaveAsFile(), which
 * subclasses supply. Then any signature handler from the handler manager can veto using
 * mSignPermissions. After that, a non-null mSecurityHandler decides alone from
 * mSecurityPermissions; otherwise the share-review flag, mIsOwner and the bits of mOrigPermissions
 * decide. Rendering, page loading, search and engine events are left to subclasses, mostly through
 * BackgroundTask callbacks.
 */
package com.ralderia.doc.model;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.SparseArray;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.DocumentBase;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.PermissionPolicy;
import com.ralderia.doc.manager.DocumentManager;
import com.ralderia.doc.manager.HandlerManager;

import java.util.ArrayList;

public abstract class DM_Document extends DocumentBase {

    public DocumentDescriptor mFileDescriptor;
    /**
     * Bit flags consulted only when there is no security handler and mIsOwner is false; each check
     * tests its own set of bits.
     */
    protected int mOrigPermissions;
    protected boolean mIsOwner;
    protected PermissionPolicy mSecurityHandler;
    /**
     * Handed unchanged to the security handler's checks; ignored when mSecurityHandler is null.
     */
    protected int mSecurityPermissions;
    protected String mSecurityName;
    protected int mSecurityType;
    /**
     * Handed unchanged to the signature handler's checks whenever a signature handler exists,
     * before any other rule is applied.
     */
    protected int mSignPermissions;
    public int mPageCount;
    protected boolean mModified;
    public DocInfo mDocInfo;

    /**
     * Keyed by int; _removeAllAnnotsFromJava assumes it has been assigned and throws
     * NullPointerException if it is still null.
     */
    protected SparseArray<DM_Page> mPageInfos;
    protected DM_Annot mCurAnnot;
    protected DM_Annot mLastAnnot;
    protected String mConnectReviewId;
    protected ArrayList<byte[]> mIdArray;
    /**
     * Only zero versus non-zero matters; haveForm and haveXfaForm report non-zero as true.
     */
    protected int mHaveForm, mHaveXfaForm;

    /**
     * Field initializers run before the constructor body, so mApp is already set when the
     * constructor reads the reader's managers.
     */
    public AppInstance mApp = AppInstance.getInstance();
    protected DocumentManager mDocMgr;
    public HandlerManager mHandlerMgr;

    public DM_Document()
    {
        // Both casts throw ClassCastException if the reader returns manager objects of other
        // types, so a document can only be built once the app's reader exists.
        mDocMgr = (DocumentManager) mApp.getReader().getDocumentManager();
        mHandlerMgr = (HandlerManager) mApp.getReader().getHandlerManager();
        mIdArray = new ArrayList<byte[]>();
    }

    /**
     * Visits entries from the last index down to the first and asks each page to drop its
     * annotations; with no entries nothing happens.
     */
    protected void _removeAllAnnotsFromJava()
    {
        int count = mPageInfos.size();
        for (int i = count - 1; i >= 0; --i) {
            DM_Page info = mPageInfos.valueAt(i);
            info._removeAllAnnotsFromJava();
        }
    }

    /**
     * Order matters: the file check and signature veto run first, so a security handler can never
     * grant what they refuse. Example: no handlers, not owner, mOrigPermissions 0x0024 gives
     * 0x0024 & 0x0020 != 0, so true.
     */
    public boolean canAddAnnot()
    {
        boolean perm = (canModifyFile() || canSaveAsFile());
        // A null signature handler means no veto; the handler is fetched again for the call rather
        // than kept in a local.
        if (mApp.getReader().getHandlerManager().getSignatureHandler() != null)
            perm = perm && mApp.getReader().getHandlerManager().getSignatureHandler().canAddAnnot(mSignPermissions);
        if (!perm)
            return false;
        // Once a security handler exists its answer is final; mIsOwner and mOrigPermissions are
        // not consulted.
        if (mSecurityHandler != null)
            return mSecurityHandler.canAddAnnot(mSecurityPermissions);
        else if (mIsOwner)
            return true;
        else if ((mOrigPermissions & 0x0020) != 0)
            return true;
        else
            return false;
    }

    public boolean canAssemble()
    {
        boolean perm = (canModifyFile() || canSaveAsFile());
        if (mApp.getReader().getHandlerManager().getSignatureHandler() != null)
            perm = perm && mApp.getReader().getHandlerManager().getSignatureHandler().canAssemble(mSignPermissions);
        if (!perm)
            return false;
        if (mSecurityHandler != null)
            return mSecurityHandler.canAssemble(mSecurityPermissions);
        // The share-review refusal applies only without a security handler, since that handler has
        // already returned above.
        if (this.isShareReviewFile())
            return false;
        if (mIsOwner)
            return true;
        // Either bit is enough. Example: mOrigPermissions 0x0008 gives true here, and the same
        // value also satisfies canFillForm and canModifyContents.
        if ((mOrigPermissions & 0x0400) != 0 || (mOrigPermissions & 0x0008) != 0)
            return true;
        return false;
    }

    public boolean canCopy()
    {
        // Copying does not depend on canModifyFile or canSaveAsFile, so it starts from true and
        // only the signature handler can veto before the later rules.
        boolean perm = true;
        if (mApp.getReader().getHandlerManager().getSignatureHandler() != null)
            perm = mApp.getReader().getHandlerManager().getSignatureHandler().canCopy(mSignPermissions);
        if (!perm)
            return false;
        if (mSecurityHandler != null)
            return mSecurityHandler.canCopy(mSecurityPermissions);
        if (mIsOwner)
            return true;
        if ((mOrigPermissions & 0x0010) != 0)
            return true;
        return false;
    }

    public boolean canCopyForAssess()
    {
        boolean perm = true;
        if (mApp.getReader().getHandlerManager().getSignatureHandler() != null)
            perm = mApp.getReader().getHandlerManager().getSignatureHandler().canCopyForAssess(mSignPermissions);
        if (!perm)
            return false;
        if (mSecurityHandler != null)
            return mSecurityHandler.canCopyForAssess(mSecurityPermissions);
        if (mIsOwner)
            return true;
        // Accepts the same bit as canCopy as well as its own, so any value that allows canCopy
        // also allows this when no handler intervenes.
        if ((mOrigPermissions & 0x0200) != 0 || (mOrigPermissions & 0x0010) != 0)
            return true;
        return false;
    }

    public abstract boolean canModifyFile();

    public boolean canFillForm()
    {
        boolean perm = (canModifyFile() || canSaveAsFile());
        if (mApp.getReader().getHandlerManager().getSignatureHandler() != null)
            perm = perm && mApp.getReader().getHandlerManager().getSignatureHandler().canFillForm(mSignPermissions);
        if (!perm)
            return false;
        if (mSecurityHandler != null)
            return mSecurityHandler.canFillForm(mSecurityPermissions);
        if (this.isShareReviewFile())
            return false;
        if (mIsOwner)
            return true;
        // Any one of three bits grants form filling; 0x0020 is also the bit that lets canAddAnnot
        // succeed.
        if ((mOrigPermissions & 0x0100) != 0 || (mOrigPermissions & 0x0020) != 0
                || (mOrigPermissions & 0x0008) != 0)
            return true;
        return false;
    }

    public boolean canModifyContents()
    {
        boolean perm = (canModifyFile() || canSaveAsFile());
        if (mApp.getReader().getHandlerManager().getSignatureHandler() != null)
            perm = perm && mApp.getReader().getHandlerManager().getSignatureHandler().canModifyContents(mSignPermissions);
        if (!perm)
            return false;
        if (mSecurityHandler != null)
            return mSecurityHandler.canModifyContents(mSecurityPermissions);
        if (this.isShareReviewFile())
            return false;
        if (mIsOwner)
            return true;
        if ((mOrigPermissions & 0x0008) != 0)
            return true;
        return false;
    }

    public boolean canPrint()
    {
        // Like canCopy, printing skips the file modify/save check.
        boolean perm = true;
        if (mApp.getReader().getHandlerManager().getSignatureHandler() != null)
            perm = mApp.getReader().getHandlerManager().getSignatureHandler().canPrint(mSignPermissions);
        if (!perm)
            return false;
        if (mSecurityHandler != null)
            return mSecurityHandler.canPrint(mSecurityPermissions);
        if (mIsOwner)
            return true;
        if ((mOrigPermissions & 0x0004) != 0)
            return true;
        return false;
    }

    public boolean canPrintHighQuality()
    {
        boolean perm = true;
        if (mApp.getReader().getHandlerManager().getSignatureHandler() != null)
            perm = mApp.getReader().getHandlerManager().getSignatureHandler().canPrintHighQuality(mSignPermissions);
        if (!perm)
            return false;
        if (mSecurityHandler != null)
            return mSecurityHandler.canPrintHighQuality(mSecurityPermissions);
        if (mIsOwner)
            return true;
        // Accepts the plain print bit too, so any value for which canPrint succeeds also succeeds
        // here when no handler intervenes.
        if ((mOrigPermissions & 0x0800) != 0 || (mOrigPermissions & 0x0004) != 0)
            return true;
        return false;
    }

    public abstract boolean canSaveAsFile();

    /**
     * After its own signature veto and security handler, signing is allowed if annotating, form
     * filling or content editing is allowed. Each of those repeats the file check and signature
     * veto with their own methods.
     */
    public boolean canSigning()
    {
        boolean perm = true;
        if (mApp.getReader().getHandlerManager().getSignatureHandler() != null)
            perm = mApp.getReader().getHandlerManager().getSignatureHandler().canSigning(mSignPermissions);
        if (!perm)
            return false;
        if (mSecurityHandler != null)
            return mSecurityHandler.canSigning(mSecurityPermissions);
        if (this.isShareReviewFile())
            return false;
        if (canAddAnnot())
            return true;
        if (canFillForm())
            return true;
        if (canModifyContents())
            return true;
        return false;
    }

    /**
     * Without a security handler there is no way to become owner, so this is false.
     */
    public boolean canUpgradeToOwner()
    {
        if (mSecurityHandler != null)
            return mSecurityHandler.canUpgradeToOwner();
        else
            return false;
    }

    public abstract String getPassword();

    public PermissionPolicy getSecurityHandler()
    {
        return mSecurityHandler;
    }

    public int getSecurityPermissions()
    {
        return mSecurityPermissions;
    }

    public int getSecurityType()
    {
        return mSecurityType;
    }

    public abstract String getShareReviewTitle();

    public int getSignaturePermisisons()
    {
        return mSignPermissions;
    }

    public boolean haveForm()
    {
        return mHaveForm != 0;
    }

    @Override
    public abstract boolean haveModifyTasks();

    public boolean haveXfaForm()
    {
        return mHaveXfaForm != 0;
    }

    public abstract boolean isClosed();

    public boolean isModified()
    {
        return mModified;
    }

    /**
     * A signature handler can deny ownership even when mIsOwner is true; otherwise the security
     * handler's answer replaces mIsOwner.
     */
    public boolean isOwner()
    {
        boolean perm = true;
        if (mApp.getReader().getHandlerManager().getSignatureHandler() != null)
            perm = mApp.getReader().getHandlerManager().getSignatureHandler().isOwner(mSignPermissions);
        if (!perm)
            return false;
        if (mSecurityHandler != null)
            return mSecurityHandler.isOwner(mSecurityPermissions);
        else
            return mIsOwner;
    }

    public abstract boolean isOpened();

    public abstract boolean isShareReviewFile();

    /**
     * Without a security handler the callback finishes at once with false on the calling thread;
     * callback must not be null on that path.
     */
    public void upgradeToOwner(BackgroundTask<Void, Void, Void> callback)
    {
        if (mSecurityHandler != null)
            mSecurityHandler.upgradeToOwner(callback);
        else
            callback.onFinished(false, null, null, null);
    }

    // file attrs
    public String getFileId()
    {
        // Throws NullPointerException if setFileDescriptor has not supplied a descriptor.
        return mFileDescriptor.key;
    }

    public ArrayList<byte[]> getIdArray()
    {
        return mIdArray;
    }

    public void setFileDescriptor(DocumentDescriptor fileDescriptor)
    {
        mFileDescriptor = fileDescriptor;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public abstract void setCurrentAnnot(DM_Annot annot, boolean modified);

    public DM_Annot getCurrentAnnot()
    {
        return mCurAnnot;
    }

    protected DM_Annot getLastAnnot() {
        return mLastAnnot;
    }

    /**
     * Returns the previous value and notifies listeners only on a change. Example: false then
     * setModified(true) notifies and returns false; calling setModified(true) again returns true
     * without notifying. The descriptor is marked dirty on every call, even when clearing.
     */
    public boolean setModified(boolean modified) {
        boolean _mModified = mModified;
        mModified = modified;
        if (mFileDescriptor != null) {
            mFileDescriptor.dirty = true;
        }
        if (_mModified != modified) {
            AppInstance.getInstance().getListenerHub().notifyModifiedChanged(this);
        }
        return _mModified;
    }

    public DocInfo getDocumentInfo() {
        return mDocInfo;
    }

    public String getDisplayFileName() {
        // A document opened from a data source, or one with no path, shows an empty name; a null
        // descriptor throws NullPointerException.
        if (mFileDescriptor.dataSource != null || mFileDescriptor.path == null)
            return "";
        else
            return FileUtil.getFileName(mFileDescriptor.path);
    }

    public DocumentDescriptor getFileDescriptor() {
        return mFileDescriptor;
    }

    public String getConnectReviewId() {
        return mConnectReviewId;
    }

    public abstract boolean isEmailReviewFile();

    public abstract boolean isCloudReadingFile();

    public abstract DM_Page getPage(int index);

    public abstract void getPage(int index, BackgroundTask<DM_Page, Void, Void> callback);

    public abstract void renderPage(int index, int sx, int sy, int width, int height,
            int additionRotate, int renderFlags, BackgroundTask<Bitmap, Void, Void> callback);

    public abstract void removeAllCaches();

    public abstract void getOutlineInfo(OutlineItem info,
            BackgroundTask<OutlineItem, Void, Void> callback);

    public abstract void jumpToAnnot(int pageIndex, String name);

    public abstract void getJsScript(String script, BackgroundTask<String, Void, Void> callback);

    public abstract void handleJniEvent(int what, String name, DM_Event info, AnnotEventCallback eventHandler);

    public abstract void handleJniEventSync(int what, String name, DM_Event info, AnnotEventCallback eventHandler);

    public abstract void handleJniEventForOOM(int what, String name, DM_Event info, AnnotEventCallback eventHandler);

    public abstract void searchPage(int pageIndex, String reg,
                                    BackgroundTask<Integer, String, ArrayList<SearchResult>> task);

    public abstract void handleTestTest(int code, AppParams input, AppParams output);

    /**
     * One entry of the document outline as the engine fills it: its title, the target page and
     * position, and its child entries.
     */
    public static class OutlineItem {
        public String mTitle;
        /**
         * Stays -1 unless a target page is filled in, so callers can tell an entry without a page
         * index.
         */
        public int mPageIndex = -1;
        public float mX;
        public float mY;
        /**
         * Starts empty, so a leaf entry can be iterated without a null check.
         */
        public ArrayList<OutlineItem> mChildren = new ArrayList<OutlineItem>();
    }

    /**
     * One match of a search on a page: the page, the match's rects in page space, and the text
     * around it.
     */
    public static class SearchResult {
        public int mPageIndex;
        /**
         * Starts empty; a match may add one rect per piece of its text.
         */
        public ArrayList<RectF> mRects = new ArrayList<RectF>();
        public String mSentence;
    }
}
