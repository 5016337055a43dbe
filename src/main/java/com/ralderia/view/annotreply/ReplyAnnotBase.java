/*
 * Supplies the properties of a new reply text annotation from five constructor values and fixes
 * the rest. The fixed values are type Text, reply type "reply", module ReplyModule, zero color,
 * opacity and line width, and no subject, intent, border style or dashes. Subclasses add the
 * remaining members, such as the author.
 */
package com.ralderia.view.annotreply;

import com.ralderia.annot.text.TextAnnotProperties;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

abstract class ReplyAnnotBase implements TextAnnotProperties {
    private DM_RectF rect = new DM_RectF();
    private int pageIndex;
    private String author;
    private String replyTo;
    private String contents;

    /**
     * The value passed as contents is what getNM returns, and the value passed as author is what
     * getContents returns. The slot a caller fills therefore decides which property carries each
     * value.
     */
    public ReplyAnnotBase(final DM_RectF rect, final int pageIndex, final String contents, final String replyTo, final String author) {
        super();
        this.rect = rect;
        this.pageIndex = pageIndex;
        this.author = author;
        this.replyTo = replyTo;
        this.contents = contents;
    }

    @Override
    public String getIconName() {
        return "";
    }

    @Override
    public String getModuleName() {
        return "ReplyModule";
    }

    @Override
    public String getNM() {
        return this.contents;
    }

    @Override
    public DM_RectF getBBox() {
        return this.rect;
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public long getModifiedFlags() {
        return 72057590816702463L;
    }

    @Override
    public float getLineWidth() {
        return 0.0f;
    }

    @Override
    public int getFlags() {
        return 4;
    }

    @Override
    public String getSubject() {
        return null;
    }

    /**
     * Both dates are taken at call time, so reading the same object twice can give different
     * stamps.
     */
    @Override
    public String getCreationDate() {
        return CommonUtil.nowPdfDate();
    }

    @Override
    public String getModifiedDate() {
        return CommonUtil.nowPdfDate();
    }

    @Override
    public String getContents() {
        return this.author;
    }

    @Override
    public String getIntent() {
        return null;
    }

    @Override
    public String getBorderStyle() {
        return null;
    }

    @Override
    public ArrayList<Float> getDashes() {
        return null;
    }

    @Override
    public String getReplyTo() {
        return this.replyTo;
    }

    @Override
    public String getReplyType() {
        return "reply";
    }

    @Override
    public int getPageIndex() {
        return this.pageIndex;
    }

    @Override
    public String getType() {
        return "Text";
    }
}
