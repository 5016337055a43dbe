package com.ralderia.doc.model;

import java.util.ArrayList;

/**
 * One loaded page of a document: its annotations and its text. The engine fills it in
 * DN_Core.loadPage through the ndk hooks. Holders retain and release it; the document unloads
 * pages nobody holds, after which the page counts as expired.
 */
public class DM_Page {
    protected DM_Document mDocument;
    protected int mPageIndex;
    protected ArrayList<DM_Annot> mAnnots = new ArrayList<DM_Annot>();
    protected DM_TextPage mTextPage = new DM_TextPage();
    protected int mRefCount;
    protected boolean mExpired;
    protected boolean mAdPage;
    protected boolean mDamaged;

    public DM_Page(DM_Document document, int pageIndex) {
        mDocument = document;
        mPageIndex = pageIndex;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void retain() {
        mRefCount++;
    }

    public void release() {
        if (mRefCount > 0)
            mRefCount--;
    }

    public int getRefCount() {
        return mRefCount;
    }

    /**
     * Called when the document takes the page into its cache.
     */
    public void onLoaded() {
        mExpired = false;
    }

    /**
     * Called when the document drops the page from its cache; the page then counts as expired.
     */
    public void unload() {
        mExpired = true;
        mAnnots.clear();
        mTextPage.ndkClearInfo();
    }

    public boolean isExpiried() {
        return mExpired;
    }

    /**
     * True when the engine could not read the page's content completely; such a page takes no new
     * annotations.
     */
    public boolean isDamaged() {
        return mDamaged;
    }

    /**
     * Marks a page inserted by an ad document rather than read from the file.
     */
    public void setAdPage(boolean adPage) {
        mAdPage = adPage;
    }

    public int getAnnotCount() {
        return mAnnots.size();
    }

    public DM_Annot getAnnot(int index) {
        return (index < 0 || index >= mAnnots.size()) ? null : mAnnots.get(index);
    }

    /**
     * The annotation with the given NM, or null.
     */
    public DM_Annot getAnnot(String nm) {
        if (nm == null)
            return null;
        for (DM_Annot annot : mAnnots) {
            if (nm.equals(annot.getNM()))
                return annot;
        }
        return null;
    }

    public int getAnnotIndex(DM_Annot annot) {
        return mAnnots.indexOf(annot);
    }

    /**
     * Puts the annotation on this page and tells the document's annotation listeners.
     */
    public void addAnnot(DM_Annot annot) {
        annot.mPage = this;
        mAnnots.add(annot);
        if (mDocument != null && mDocument.mDocMgr != null)
            mDocument.mDocMgr.onAnnotAdded(this, annot);
    }

    /**
     * Adds an annotation of the given properties to this page through the handler registered for
     * their type (with an undo item when addUndo); the callback gets the result. Without such a
     * handler nothing is added and the callback is told so.
     */
    public void addAnnot(AnnotProperties properties, boolean addUndo, AnnotEventCallback callback) {
        com.ralderia.doc.AnnotHandler handler = com.ralderia.app.AppInstance.getInstance().getReader()
                .getDocument().getAnnotHandler(properties.getType());
        if (handler == null || mDamaged) {
            if (callback != null)
                callback.onResult(null, false, this);
            return;
        }
        handler.addAnnotFromProperties(mPageIndex, properties, addUndo, callback);
    }

    /** The page's annotations of that type whose bbox meets rect (PDF space). */
    public ArrayList<DM_Annot> getAnnotsInteractRect(DM_RectF rect, String type) {
        ArrayList<DM_Annot> found = new ArrayList<DM_Annot>();
        for (DM_Annot annot : mAnnots) {
            if (annot.getType().equals(type) && annot.getBBox() != null && annot.getBBox().intercts(rect))
                found.add(annot);
        }
        return found;
    }

    public void removeAnnot(DM_Annot annot) {
        if (mAnnots.remove(annot) && mDocument != null && mDocument.mDocMgr != null)
            mDocument.mDocMgr.onAnnotRemoved(this, annot);
    }

    /**
     * Tells the document's annotation listeners that an annotation of this page has changed.
     */
    public void annotModified(DM_Annot annot) {
        if (mDocument != null && mDocument.mDocMgr != null)
            mDocument.mDocMgr.onAnnotUpdated(this, annot);
    }

    public DM_TextPage getTextPage() {
        return mTextPage;
    }

    protected void _removeAllAnnotsFromJava() {
        mAnnots.clear();
    }

    /**
     * Engine hook used while loading: marks the page as not read completely.
     */
    protected void ndkSetDamaged(boolean damaged) {
        mDamaged = damaged;
    }

    /**
     * Engine hook used while loading: adds an annotation without telling any listener.
     */
    protected void ndkAddAnnot(DM_Annot annot) {
        annot.mPage = this;
        mAnnots.add(annot);
    }
}
