package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * A note ("Text" annotation): the general fields plus the icon type (1 to 7, in the order of
 * TextAnnotModule's icon labels).
 */
public class TA_Annot extends DM_Annot {
    protected int mIcon;

    public TA_Annot(DM_Page page, String type, DM_RectF bbox, int color, int iconType) {
        super(page, type);
        setBBox(bbox);
        setColor(color);
        mIcon = iconType;
    }

    public int getIconType() {
        return mIcon;
    }

    public void setIconType(int iconType) {
        mIcon = iconType;
    }
}
