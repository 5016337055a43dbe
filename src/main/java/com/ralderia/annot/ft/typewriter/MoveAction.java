/*
 * Deferred action that commitText runs to reopen the edit box at a new tap point. It repeats the
 * down-press placement from TypewriterTool.onTouchEvent: clamp, convert, claim the page. It then
 * shows the keyboard again if an editor still exists.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.PointF;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.PageView;

class MoveAction implements PendingAction {
  final TypewriterTool tool;

  MoveAction(TypewriterTool tool, PointF point, PageView pageView) {
    this.tool = tool;
    this.point = point;
    this.pageView = pageView;
  }

  private final PointF point;
  private final PageView pageView;

  @Override
  public void finish() {
    tool.downPoint.set(point.x, point.y);
    tool.clampToPage(pageView, tool.downPoint);
    tool.boxOrigin.set(tool.downPoint.x, tool.downPoint.y);
    tool.readerModule.getRenderer().hitTestPoint(pageView.getPageIndex(),
        tool.boxOrigin);
    // commitText sets activePage to -1 just before calling finish, so the tapped page is claimed
    // here.
    if (tool.activePage == -1) {
      tool.activePage = pageView.getPageIndex();
    }
    tool.pageIndex = pageView.getPageIndex();
    if (tool.editor != null) {
      ClickGuard.showKeyboard(tool.editor);
    }
  }
}
