/*
 * Minimal content for a "Text" note from the text-select module. Only the type, the empty
 * contents, the module name, the page index and a point-sized box carry data; the other getters
 * return zero or null. The point and page are fixed when the object is built and do not change
 * afterwards.
 */
package com.ralderia.module.textmarkup;

import android.graphics.PointF;

import com.ralderia.annot.text.TextAnnotContent;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class TextSelectPlaceholderAnnot
    implements TextAnnotContent
{
     private PointF point;
     private int pageIndex;
     
    @Override
    public long getTimestamp()
    {
        return 0;
    }

    @Override
    public int getColor()
    {
        return 0;
    }

    @Override
    public int getFlags()
    {
        return 4;
    }

    @Override
    public String getIntent()
    {
        return null;
    }

    @Override
    public String getRichContents()
    {
        return null;
    }

    @Override
    public String getCreationDate()
    {
        return null;
    }

    @Override
    public String getModifiedDate()
    {
        return null;
    }

    @Override
    public int getOpacity()
    {
        return 0;
    }

    @Override
    public String getSubject()
    {
        return null;
    }

    @Override
    public String getUniqueId()
    {
        return null;
    }

    @Override
    public String getReplyTo()
    {
        return null;
    }

    @Override
    public float getLineWidth()
    {
        return 0;
    }

    @Override
    public String getFontName()
    {
        return null;
    }

    @Override
    public String getIconName()
    {
        return null;
    }

    @Override
    public ArrayList<Float> getDashes()
    {
        return null;
    }

    @Override
    public String getType()
    {
        return "Text";
    }

    @Override
    public String getContents()
    {
        return "";
    }

    @Override
    public String getModuleName()
    {
        return "TextSelectModule";
    }

    // Zero-size rectangle at the given point
    @Override
    public DM_RectF getBBox()
    {
        return new DM_RectF(point.x, point.y, point.x, point.y);
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public int getPageIndex()
    {
        
        return pageIndex;
        
    }
    
    public TextSelectPlaceholderAnnot(PointF p, int index){
        // The coordinates are copied into a new PointF instead of keeping p, so later changes to
        // the caller's point do not move the note; a null p throws NullPointerException.
        point = new PointF();
        point.set(p.x, p.y); 
        pageIndex =  index;
    }
    
    
}
