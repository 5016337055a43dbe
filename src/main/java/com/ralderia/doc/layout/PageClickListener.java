/*
 * Turns a tap on one grid thumbnail into a whole-document page index and passes it to the viewer
 * controller's page-select listener.
 */
package com.ralderia.doc.layout;

import android.view.View;

class PageClickListener implements View.OnClickListener
{
    /**
     * The row of thumbnails the tapped view belongs to; its startIndex and owner are read at tap
     * time, not at construction.
     */
    final PageContainer container;

    /**
     * Position of the thumbnail within its row, from 0 up to gridColumns - 1.
     */
    final int pageIndex;

    PageClickListener(PageContainer container, int pageIndex)
    {
        this.container = container;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(View v)
    {
        // The row's first page is gridColumns × startIndex, so with 3 columns, row 2 and slot 1
        // the selected page is 3 × 2 + 1 = 7.
        int target = container.owner.gridColumns * container.startIndex + pageIndex;
        container.owner.docView.getController().pageSelectListener.onPageSelected(target);
    }
}
