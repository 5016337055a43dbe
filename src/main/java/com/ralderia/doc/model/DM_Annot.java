package com.ralderia.doc.model;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.manager.HandlerManager;

import java.util.ArrayList;

/**
 * One annotation of a page: the general PDF annotation entries in fields, type-specific data in
 * mDatas. The opacity is kept as the alpha byte of mColor, so the sixteen general fields of
 * ndkSetGeneralInfo carry it too.
 */
public class DM_Annot implements Cloneable {
    /** Bits of AnnotProperties.getModifiedFlags, one per general field. */
    static final long FLAG_NM = 0x1L;
    static final long FLAG_BBOX = 0x2L;
    static final long FLAG_COLOR = 0x4L;
    static final long FLAG_OPACITY = 0x8L;
    static final long FLAG_LINEWIDTH = 0x10L;
    static final long FLAG_FLAGS = 0x20L;
    static final long FLAG_SUBJECT = 0x40L;
    static final long FLAG_AUTHOR = 0x80L;
    static final long FLAG_CREATIONDATE = 0x100L;
    static final long FLAG_MODIFIEDDATE = 0x200L;
    static final long FLAG_INTENT = 0x400L;
    static final long FLAG_BORDERSTYLE = 0x800L;
    static final long FLAG_CONTENTS = 0x1000L;
    static final long FLAG_DASHES = 0x2000L;
    static final long FLAG_REPLYTO = 0x4000L;
    static final long FLAG_REPLYTYPE = 0x8000L;

    protected DM_Page mPage;
    protected String mType;
    protected DM_RectF mRect = new DM_RectF();
    protected int mColor = 0xFF000000;
    protected float mLineWidth;
    protected int mFlags;
    protected String mSubject;
    protected String mNM;
    protected String mAuthor;
    protected String mCreationDate;
    protected String mModifiedDate;
    protected String mContents;
    protected String mIntent;
    protected String mBorderStyle;
    protected ArrayList<Float> mDashes;
    protected String mReplyTo;
    protected String mReplyType;
    protected AppParams mDatas = new AppParams();

    /**
     * The page may be null for an annotation that is not on a page yet.
     */
    public DM_Annot(DM_Page page, String type) {
        mPage = page;
        mType = type;
    }

    public DM_Page getPage() {
        return mPage;
    }

    public String getType() {
        return mType;
    }

    /**
     * The handler registered for this annotation's type, or null.
     */
    public AnnotHandler getAnnotHandler() {
        HandlerManager handlers = (HandlerManager) AppInstance.getInstance().getReader().getHandlerManager();
        return handlers == null ? null : handlers.getAnnotHandler(mType);
    }

    /**
     * A copy of the box; changing it does not change the annotation.
     */
    public DM_RectF getBBox() {
        return new DM_RectF(mRect);
    }

    public void setBBox(DM_RectF rect) {
        mRect = new DM_RectF(rect);
    }

    /**
     * The colour with full alpha; the alpha byte of the stored colour is the opacity.
     */
    public int getColor() {
        return mColor | 0xFF000000;
    }

    public void setColor(int color) {
        mColor = (mColor & 0xFF000000) | (color & 0x00FFFFFF);
    }

    /**
     * Opacity as an alpha value, 0 to 255.
     */
    public int getOpacity() {
        return mColor >>> 24;
    }

    public void setOpacity(int opacity) {
        mColor = ((opacity & 0xFF) << 24) | (mColor & 0x00FFFFFF);
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public int getFlags() {
        return mFlags;
    }

    public void setFlags(int flags) {
        mFlags = flags;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public String getNM() {
        return mNM;
    }

    public void setNM(String nm) {
        mNM = nm;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public String getCreationDate() {
        return mCreationDate;
    }

    public void setCreationDate(String date) {
        mCreationDate = date;
    }

    public String getModifiedDate() {
        return mModifiedDate;
    }

    public void setModifiedDate(String date) {
        mModifiedDate = date;
    }

    public String getContents() {
        return mContents;
    }

    public void setContents(String contents) {
        mContents = contents;
    }

    public String getIntent() {
        return mIntent;
    }

    public void setIntent(String intent) {
        mIntent = intent;
    }

    public String getBorderStyle() {
        return mBorderStyle;
    }

    public void setBorderStyle(String borderStyle) {
        mBorderStyle = borderStyle;
    }

    public ArrayList<Float> getDashes() {
        return mDashes;
    }

    public String getReplyTo() {
        return mReplyTo;
    }

    public void setReplyTo(String replyTo) {
        mReplyTo = replyTo;
    }

    public String getReplyType() {
        return mReplyType;
    }

    /**
     * Sets the general fields at once; the engine fills loaded annotations through this, and
     * clone copies with it.
     */
    protected void ndkSetGeneralInfo(String type, DM_RectF rect, int color, float lineWidth, int flags,
            String subject, String nm, String author, String creationDate, String modifiedDate,
            String contents, String intent, String borderStyle, ArrayList<Float> dashes,
            String replyTo, String replyType) {
        mType = type;
        mRect = rect == null ? new DM_RectF() : new DM_RectF(rect);
        mColor = color;
        mLineWidth = lineWidth;
        mFlags = flags;
        mSubject = subject;
        mNM = nm;
        mAuthor = author;
        mCreationDate = creationDate;
        mModifiedDate = modifiedDate;
        mContents = contents;
        mIntent = intent;
        mBorderStyle = borderStyle;
        mDashes = dashes == null ? null : new ArrayList<Float>(dashes);
        mReplyTo = replyTo;
        mReplyType = replyType;
    }

    /**
     * Copies the general fields onto a new annotation of the same page. Subclasses override this
     * and copy their own data slots.
     */
    @Override
    public DM_Annot clone() {
        DM_Annot annot = new DM_Annot(mPage, mType);
        annot.ndkSetGeneralInfo(mType, mRect, mColor, mLineWidth, mFlags, mSubject, mNM, mAuthor,
                mCreationDate, mModifiedDate, mContents, mIntent, mBorderStyle, mDashes, mReplyTo,
                mReplyType);
        return annot;
    }

    /**
     * Takes the properties whose bit is set in getModifiedFlags (see the FLAG_ constants).
     */
    public void setProperties(AnnotProperties properties) {
        long flags = properties.getModifiedFlags();
        if ((flags & FLAG_NM) != 0)
            mNM = properties.getNM();
        if ((flags & FLAG_BBOX) != 0)
            setBBox(properties.getBBox());
        if ((flags & FLAG_COLOR) != 0)
            setColor(properties.getColor());
        if ((flags & FLAG_OPACITY) != 0)
            setOpacity(properties.getOpacity());
        if ((flags & FLAG_LINEWIDTH) != 0)
            mLineWidth = properties.getLineWidth();
        if ((flags & FLAG_FLAGS) != 0)
            mFlags = properties.getFlags();
        if ((flags & FLAG_SUBJECT) != 0)
            mSubject = properties.getSubject();
        if ((flags & FLAG_AUTHOR) != 0)
            mAuthor = properties.getAuthor();
        if ((flags & FLAG_CREATIONDATE) != 0)
            mCreationDate = properties.getCreationDate();
        if ((flags & FLAG_MODIFIEDDATE) != 0)
            mModifiedDate = properties.getModifiedDate();
        if ((flags & FLAG_INTENT) != 0)
            mIntent = properties.getIntent();
        if ((flags & FLAG_BORDERSTYLE) != 0)
            mBorderStyle = properties.getBorderStyle();
        if ((flags & FLAG_CONTENTS) != 0)
            mContents = properties.getContents();
        if ((flags & FLAG_DASHES) != 0)
            mDashes = properties.getDashes();
        if ((flags & FLAG_REPLYTO) != 0)
            mReplyTo = properties.getReplyTo();
        if ((flags & FLAG_REPLYTYPE) != 0)
            mReplyType = properties.getReplyType();
    }

    /**
     * Takes the undo item's general values: its old ones when useOld is set, else its current
     * ones; an item built from AnnotProperties holds, and so sets, only the flagged ones.
     * Subclasses take their own data slots.
     */
    public void setProperties(DM_UndoItem item, boolean useOld) {
        long flags = useOld ? item.mOldModifiedFlags : item.mModifiedFlags;
        if ((flags & FLAG_NM) != 0)
            mNM = item.mNM;
        if ((flags & FLAG_BBOX) != 0)
            setBBox(useOld ? item.mOldBBox : item.mBBox);
        if ((flags & FLAG_COLOR) != 0)
            setColor(useOld ? item.mOldColor : item.mColor);
        if ((flags & FLAG_OPACITY) != 0)
            setOpacity(useOld ? item.mOldOpacity : item.mOpacity);
        if ((flags & FLAG_LINEWIDTH) != 0)
            mLineWidth = useOld ? item.mOldLineWidth : item.mLineWidth;
        if ((flags & FLAG_FLAGS) != 0)
            mFlags = useOld ? item.mOldFlags : item.mFlags;
        if ((flags & FLAG_SUBJECT) != 0)
            mSubject = useOld ? item.mOldSubject : item.mSubject;
        if ((flags & FLAG_AUTHOR) != 0)
            mAuthor = useOld ? item.mOldAuthor : item.mAuthor;
        if ((flags & FLAG_CREATIONDATE) != 0)
            mCreationDate = useOld ? item.mOldCreationDate : item.mCreationDate;
        if ((flags & FLAG_MODIFIEDDATE) != 0)
            mModifiedDate = useOld ? item.mOldModifiedDate : item.mModifiedDate;
        if ((flags & FLAG_INTENT) != 0)
            mIntent = useOld ? item.mOldIntent : item.mIntent;
        if ((flags & FLAG_BORDERSTYLE) != 0)
            mBorderStyle = useOld ? item.mOldBorderStyle : item.mBorderStyle;
        if ((flags & FLAG_CONTENTS) != 0)
            mContents = useOld ? item.mOldContents : item.mContents;
        if ((flags & FLAG_DASHES) != 0)
            mDashes = useOld ? item.mOldDashes : item.mDashes;
        if ((flags & FLAG_REPLYTO) != 0)
            mReplyTo = useOld ? item.mOldReplyTo : item.mReplyTo;
        if ((flags & FLAG_REPLYTYPE) != 0)
            mReplyType = useOld ? item.mOldReplyType : item.mReplyType;
    }
}
