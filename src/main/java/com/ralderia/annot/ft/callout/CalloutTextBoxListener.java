/*
 * Keeps an existing callout in step with its editor while it is edited. Width changes only update
 * tool.minWidth, offsets are stored after pageViewToPdf, and the selection is clamped to the text.
 * A height change beyond the annot's text box makes the box taller downward and moves the leader
 * points to fit. The new points, text box and bounding box are then written back to the annot and
 * the covered area is repainted.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.ft.common.AnnotGeometry;
import com.ralderia.annot.ft.common.EditAreaListener;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_PointF;

/**
 * Reacts to text box updates while an existing callout is being edited.
 *
 * <p>When the text grows taller than the callout's text box, the box and its leader points are recomputed, written
 * back to the annot, and the affected area is repainted.
 */
class CalloutTextBoxListener implements EditAreaListener {
    final FreeTextCalloutHandler tool;
    final DM_Annot annot;

    CalloutTextBoxListener(FreeTextCalloutHandler tool, DM_Annot annot) {
        this.tool = tool;
        this.annot = annot;
    }

    @Override
    public void onWidthChanged(float width) {
        // Width is only stored; no geometry changes for it.
        if (tool.minWidth != width) {
            tool.minWidth = width;
        }
    }

    @Override
    public void onOffsetChanged(float x, float y) {
        PageView pageView = tool.readerController.getPageLoader().getPageView(annot.getPage().getPageIndex());
        PointF point = new PointF(x, y);
        pageView.pageViewToPdf(point);
        // Stored after conversion, not as the raw view offset.
        tool.pendingOffset.set(point.x, point.y);
    }

    @Override
    public void onSelectionChanged(int position) {
        // Same clamp as for new callouts: a position past the end goes to the text length and sets
        // useSelectionEnd. With "hi", position 4 becomes 2.
        if (position >= tool.editText.getText().length()) {
            position = tool.editText.getText().length();
            tool.useSelectionEnd = true;
        } else {
            tool.useSelectionEnd = false;
        }

        tool.editText.setSelection(position);
    }

    @Override
    public void onHeightChanged(float height) {
        // A repeated height is ignored, so the recompute runs once for each real change.
        if (tool.minHeight != height) {
            tool.minHeight = height;
            // The text box is read from the annot and passed to the renderer before its height is
            // compared with minHeight.
            RectF textBox = ((CO_Annot) annot).getTextBBox().toRectF();
            tool.readerController.getRenderer().isRectInPage(annot.getPage().getPageIndex(), textBox);
            PageView pageView = tool.readerController.getPageLoader().getPageView(annot.getPage().getPageIndex());
            // The box only grows: a height at or below the current box height leaves the annot
            // alone.
            if (pageView != null && tool.minHeight > textBox.height()) {
                DM_PointF startingPt = ((CO_Annot) annot).getStartingPt();
                DM_PointF kneePt = ((CO_Annot) annot).getKneePt();
                DM_PointF endingPt = ((CO_Annot) annot).getEndingPt();
                pageView.hitTestDMPoint(startingPt);
                pageView.hitTestDMPoint(kneePt);
                pageView.hitTestDMPoint(endingPt);
                // Left, top and right stay the same; the bottom becomes top + minHeight, so top
                // 100 with minHeight 60 gives bottom 160.
                textBox.set(textBox.left, textBox.top, textBox.right, textBox.top + tool.minHeight);
                AnnotGeometry.adjustCalloutPoints(tool.readerController.getPageLoader(), annot.getPage().getPageIndex(), textBox, startingPt, kneePt, endingPt);
                // The bounding box covers all three leader points, then the text box is added by
                // union.
                RectF bounds = AnnotGeometry.calculateBounds(startingPt.x, startingPt.y, kneePt.x, kneePt.y, endingPt.x, endingPt.y);
                bounds.union(textBox);
                // Copies are taken before the in-place pageViewToPdf calls below, so invalidate
                // and isRectVisible get the unconverted values.
                RectF dirtyRect = new RectF(bounds);
                RectF textRect = new RectF(textBox);
                pageView.toDocDMPoint(startingPt);
                pageView.toDocDMPoint(kneePt);
                pageView.toDocDMPoint(endingPt);
                pageView.pageViewToPdf(textBox);
                pageView.pageViewToPdf(bounds);
                ((CO_Annot) annot).setStartingPt(startingPt);
                ((CO_Annot) annot).setKneePt(kneePt);
                ((CO_Annot) annot).setEndingPt(endingPt);
                ((CO_Annot) annot).setTextBBox(CommonUtil.toDMRectF(textBox));
                annot.setBBox(CommonUtil.toDMRectF(bounds));
                // Grown on each side by padding plus margin; padding 4 and margin 6 add 10 to
                // every edge.
                dirtyRect.inset(-tool.padding - tool.margin, -tool.padding - tool.margin);
                pageView.invalidate(CommonUtil.toRect(dirtyRect));
                // The text rectangle is passed to isRectVisible only while the popup bar is
                // showing.
                if (tool.propertyBar.isShowing()) {
                    tool.readerController.getRenderer().isRectVisible(pageView.getPageIndex(), textRect);
                }
            }
        }

    }
}
