package com.ralderia.annot.link;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event of the link handler ("Link"). mType 201 activates the link mNM of page
 * mPageIndex: the engine answers in mTag, 1 for a destination in this document (mDestPage,
 * mDestX, mDestY in PDF space), 2 for a URI and 3 for a mail address (mDestUri), 0 for none.
 * mType 202 switches link highlighting on (mTag 1) or off (mTag 0).
 */
public class LA_Event extends DM_Event {
    public int mDestPage = -1;
    public float mDestX;
    public float mDestY;
    public String mDestUri;

    public LA_Event() {
    }

    public int getDestPage() {
        return mDestPage;
    }

    public float getDestX() {
        return mDestX;
    }

    public float getDestY() {
        return mDestY;
    }

    public String getDestUri() {
        return mDestUri;
    }
}
