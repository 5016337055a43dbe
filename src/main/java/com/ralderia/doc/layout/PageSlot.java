/*
 * Plain holder pairing a rendered document with an index and a dirty flag.
 */
package com.ralderia.doc.layout;

class PageSlot {
    RenderedDocument page;
    int index;
    boolean dirty;

    PageSlot(RenderedDocument page, int index, boolean dirty) {
        this.page = page;
        this.index = index;
        this.dirty = dirty;
    }
}
