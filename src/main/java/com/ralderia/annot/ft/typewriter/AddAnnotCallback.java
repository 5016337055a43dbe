/*
 * Finishes adding a typewriter annotation once the document event reports its result; on failure
 * nothing happens. On success it builds a TW_Annot from the page, the bounds and the tool's
 * current style, gives it the undo item's NM, adds it to the page, marks the document modified and
 * records the undo item. If a page view exists for the undo item's page, the annotation stays in
 * tool.editingAnnot while that area refreshes, and a TypewriterCommitCallback runs afterwards.
 * Otherwise the tool's editing state is torn down here.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class AddAnnotCallback implements AnnotEventCallback {
  final TypewriterTool tool;

  /**
   * bounds is the box after hitTestRect conversion and becomes the annotation rectangle; rect is
   * the same box before that conversion and is only used as the refresh area.
   */
  AddAnnotCallback(TypewriterTool tool, DM_Page page, RectF bounds, TW_AddUndoItem undoItem,
      DM_RectF rect) {
    this.tool = tool;
    this.page = page;
    this.bounds = bounds;
    this.undoItem = undoItem;
    this.rect = rect;
  }

  private final DM_Page page;
  private final RectF bounds;
  private final TW_AddUndoItem undoItem;
  private final DM_RectF rect;

  @Override
  public void onResult(DM_Event _event, boolean success, final DM_Page _page) {
    if (success) {
      // Color, font, size and contents are read from the tool fields when the callback runs, not
      // from the undo item's copies.
      TW_Annot annot = new TW_Annot(page, "FreeTextTypewriter", new DM_RectF(
          bounds.left, bounds.top, bounds.right, bounds.bottom), CommonUtil.convertColor(tool.color),
          tool.fontName, tool.fontSize);
      annot.setAuthor(CommonUtil.getAuthor(tool.readerModule.getRenderer().getDocument()));
      annot.setOpacity(CommonUtil.convertOpacity(tool.opacity));
      annot.setModifiedDate(CommonUtil.currentDate());
      annot.setCreationDate(CommonUtil.currentDate());
      annot.setContents(tool.text);
      // Sharing the undo item's NM links the undo entry to this annotation.
      annot.setNM(undoItem.mNM);
      // print flag
      annot.setFlags(4);
      page.addAnnot(annot);
      tool.readerModule.getRenderer().getDocument().setModified(true);
      tool.readerModule.getRenderer().getDocument().addUndoItem(undoItem);
      PageView _pv = tool.readerModule.getRenderer().getPageView(undoItem.mPageIndex);
      if (_pv != null) {
        // While editingAnnot is set, TypewriterTool.onDraw keeps painting this annotation through
        // the composer.
        tool.editingAnnot = annot;
        _pv.refresh(new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom),
            true, false, new TypewriterCommitCallback(this, annot, _pv));
      } else {
        // Without a page view, the editor is closed here: keyboard hidden, view removed, box size
        // zeroed and the cursor blinker stopped.
        tool.text = "";
        tool.downPoint.set(0, 0);
        tool.dragOffset.set(0, 0);
        tool.activePage = -1;
        ClickGuard.hideKeyboard(tool.editor);
        tool.readerModule.getController().getRootLayout().removeView(tool.editor);
        tool.editor = null;
        tool.boxHeight = tool.boxWidth = 0.0f;
        tool.editing = false;
        tool.composer.getCursorBlinker()
            .removeCallbacks(tool.composer.getCursorBlinker());
      }
    }

  }
}
