/*
 * Reacts to the selected underline's context-menu items, identified by numeric id. It copies the
 * annotation's contents, deletes it with undo, opens the color bar, or shows its comments or reply
 * view. Each listener is bound to one annotation and document when the handler selects that
 * annotation.
 */
package com.ralderia.annot.textmarkup.underline;

import android.content.Context;
import android.graphics.RectF;
import android.text.ClipboardManager;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.annotreply.ReplyUtil;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyBarListener;

class UnderlinePropertyListener implements PropertyBarListener {
	final DM_Annot annot;
	final UnderlineHandler handler;
	final DM_Document document;
	UnderlinePropertyListener(UnderlineHandler handler, DM_Annot annot, DM_Document document) {
		this.handler = handler;
		this.annot = annot;
		this.document = document;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(int menuType) {
		if (menuType == 1) {
			// Copy puts the annotation's contents text, not the underlined page text, on the
			// clipboard, shows a tip and deselects.
			ClipboardManager cm = (ClipboardManager) handler.context.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(annot.getContents());
			AnnotUtil.showCopyTip(handler.context);
			document.setCurrentAnnot(null, true);
		} else if (menuType == 2) {
			// Deletion goes through the handler with undo recorded and no chained callback.
			handler.deleteAnnot(annot, true, null);
		} else if (menuType == 6) {
			// The color bar replaces the menu. Its first swatch is the stored custom color, and it
			// is loaded with the annotation's color in Android order and its opacity as a
			// percentage.
			handler.menu.dismiss();
			handler.customColorPicked = true;
			System.arraycopy(ColorBar.DEFAULT_COLORS, 0, handler.colorItems, 0, handler.colorItems.length);
			handler.colorItems[0] = handler.getCustomColor();
			handler.colorBar.setColors(handler.colorItems);
			handler.colorBar.setProperty(1L, CommonUtil.swapRedBlue(annot.getColor()));
			handler.colorBar.setProperty(2L, CommonUtil.alphaToPercent(annot.getOpacity()));
			handler.colorBar.setDisplayItems(3L);
			RectF rect = annot.getBBox().toRectF();
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(annot.getPage().getPageIndex());
			if (pageView != null) {
				pageView.pdfToPageViewRect(rect);
				// The rectangle is converted to view coordinates only when the page has a view;
				// otherwise the bar is placed using the raw PDF box.
				AppInstance.getInstance().getReader().getRenderer().isRectVisible(pageView.getPageIndex(), rect);
			}
			handler.colorBar.show(rect, false);
			handler.colorBar.setPropertyListener(handler.mPropertyBar);
		} else if (menuType == 3) {
			// The selection is cleared, both through the bound document and the renderer's
			// document, before the comment view opens, so the menu and frame are dismissed.
			document.setCurrentAnnot(null, true);
			AppInstance.getInstance().getReader().getRenderer().getDocument().setCurrentAnnot(null, true);
			ReplyUtil.showComments(annot);
		} else if (menuType == 4) {
			document.setCurrentAnnot(null, true);
			AppInstance.getInstance().getReader().getRenderer().getDocument().setCurrentAnnot(null, true);
			ReplyUtil.showReply(annot);
		}

	}
}
