/*
 * Handles the property bar over a text selection. Item 1 copies the selected text to the
 * clipboard, clears the selection and redraws the area it covered. Any other id prompts for an
 * author name and passes the id to MarkupTypeCallback, which maps ids 7 to 10 to a markup type.
 * Both paths end selecting and close the bar.
 */
package com.ralderia.module.textmarkup;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.ClipboardManager;

import com.ralderia.doc.PageView;
import com.ralderia.view.propertybar.PropertyBarListener;

class TextSelectMenuListener implements PropertyBarListener
{
    final TextSelectTool module;

    final PageView pageView;

    TextSelectMenuListener(TextSelectTool selectTool, PageView view)
    {
        module = selectTool;
        pageView = view;
    }

    // 1 copies the selected text, the other ids add a text markup annotation
    @Override
    public void onItemClick(int itemId)
    {
        if(itemId == 1)
        {
            ((ClipboardManager)module.context.getSystemService("clipboard")).setText(module.selection.extractText(pageView.getPage()));
            com.ralderia.app.util.AnnotUtil.showCopyTip(module.context);
            // The bounds are copied before reset clears the selection. They are then mapped with
            // mapToPage, merged with module.bounds, rounded outward and padded for the handles, so
            // the invalidated area covers the old selection together with its handles.
            RectF dirtyRect = new RectF(module.selection.getBounds());
            module.selection.reset();
            module.docManager.getPageView(module.pageNum).mapToPage(dirtyRect);
            dirtyRect = module.mergeRects(dirtyRect, module.bounds);
            
            Rect rect = new Rect();
            dirtyRect.roundOut(rect);
            
            module.padForHandles(rect);
            
            module.docManager.getPageView(module.pageNum).invalidate(rect);
            module.selecting = false;
            module.propertyBar.dismiss();
        } else
        {
            com.ralderia.app.util.AnnotUtil.promptAuthorName(module.reader.getMainFrame().getActivity(), new MarkupTypeCallback(this, itemId));
            module.selecting = false;
            module.propertyBar.dismiss();
        }
    }
}
