/*
 * Presents an existing annotation through AnnotProperties and forwards most values to the wrapped
 * annotation. It substitutes three values of its own: the name given at construction as contents,
 * the current time as modified date, and a fixed flag mask. Subclasses supply whatever
 * AnnotProperties members this abstract class leaves unimplemented.
 */
package com.ralderia.view.annotreply;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

public abstract class AnnotWrapper implements AnnotProperties
{
    final DM_Annot annot;
    /**
     * Returned by getContents in place of the wrapped annotation's own contents.
     */
    final String name;
    
    public AnnotWrapper(final DM_Annot annot, final String name) {
        super();
        this.annot = annot;
        this.name = name;
    }
    
    @Override
    public String getNM() {
        return this.annot.getNM();
    }
    
    @Override
    public DM_RectF getBBox() {
        return this.annot.getBBox();
    }
    
    @Override
    public int getColor() {
        return this.annot.getColor();
    }
    
    @Override
    public int getOpacity() {
        return this.annot.getOpacity();
    }
    
    /**
     * The same fixed mask ReplyAnnotBase returns, independent of the wrapped annotation's state.
     */
    @Override
    public long getModifiedFlags() {
        return 72057590816702463L;
    }
    
    @Override
    public float getLineWidth() {
        return this.annot.getLineWidth();
    }
    
    @Override
    public int getFlags() {
        return this.annot.getFlags();
    }
    
    @Override
    public String getSubject() {
        return this.annot.getSubject();
    }
    
    @Override
    public String getCreationDate() {
        return this.annot.getCreationDate();
    }
    
    /**
     * Computed on each call, so two calls can return different stamps.
     */
    @Override
    public String getModifiedDate() {
        return CommonUtil.nowPdfDate();
    }
    
    @Override
    public String getContents() {
        return this.name;
    }
    
    @Override
    public String getIntent() {
        return this.annot.getIntent();
    }
    
    @Override
    public String getBorderStyle() {
        return this.annot.getBorderStyle();
    }
    
    @Override
    public ArrayList<Float> getDashes() {
        return this.annot.getDashes();
    }
    
    @Override
    public String getReplyTo() {
        return this.annot.getReplyTo();
    }
    
    @Override
    public String getReplyType() {
        return this.annot.getReplyType();
    }
    
    /**
     * Reads through the annotation's page, so the wrapped annotation must be attached to a page
     * when this is called.
     */
    @Override
    public int getPageIndex() {
        return this.annot.getPage().getPageIndex();
    }
    
    @Override
    public String getType() {
        return this.annot.getType();
    }
}
