package com.ralderia.annot.ink;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;

/**
 *
 * The listener that respond to selecting the ink tool.
 */
class InkClickListener implements View.OnClickListener {
    final InkDrawTool owner;

    InkClickListener(InkDrawTool owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Toggle the ink tool on or off
        if (AppInstance.getInstance().getReader().getToolManager().getCurrentTool() != owner) {
            AppInstance.getInstance().getReader().getToolManager().setTool(owner);
        } else {
            // Clicking while the ink tool is already active leaves no tool selected.
            AppInstance.getInstance().getReader().getToolManager().setTool(null);
        }
    }

    // The reader's document and views, as the eraser reaches them.

    static DM_Document getDocumentManager() {
        return AppInstance.getInstance().getReader().getDocViewer().getDocument();
    }

    static ViewGroup getRootView() {
        return AppInstance.getInstance().getReader().getController().getRootLayout();
    }

    static PageView getPageView(int pageIndex) {
        return AppInstance.getInstance().getReader().getDocViewer().getPageView(pageIndex);
    }

    /** Page-view pixels of the page to document-view pixels. */
    static boolean convertPageViewPtToDisplayViewPt(int pageIndex, PointF point) {
        return AppInstance.getInstance().getReader().getDocViewer().pageViewToDisplay(pageIndex, point);
    }
}
