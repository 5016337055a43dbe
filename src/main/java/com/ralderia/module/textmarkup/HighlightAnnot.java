/*
 * Highlight markup built on TextMarkupAnnotBase. It reaches the TextSelectTool through its task,
 * the MarkupTypeCallback and the TextSelectMenuListener to read the selection, page number and
 * document. Unlike the other markup classes, it keeps the loaded page, so that getSelection can
 * store the extracted text in the shared selection before returning it.
 */
package com.ralderia.module.textmarkup;

import com.ralderia.annot.textmarkup.TextMarkupAnnotBase;
import com.ralderia.annot.textmarkup.TextSelection;
import com.ralderia.doc.model.DM_Page;

class HighlightAnnot extends TextMarkupAnnotBase
{

    HighlightAnnot(AddHighlightTask task, DM_Page sourcePage)
    {
        parent = task;
        page = sourcePage;
    }

    @Override
    public TextSelection getSelection()
    {
        TextSelection selection = parent.parent.parent.module.selection;
        String text = selection.extractText(page);
        selection.setText(text);
        return selection;
    }

    @Override
    public int getPageIndex()
    {
        return parent.parent.parent.module.pageNum;
    }

    @Override
    public String getType()
    {
        return "Highlight";
    }

    @Override
    public String getAuthor()
    {
        return com.ralderia.app.util.CommonUtil.getReviewTitle(parent.parent.parent.module.docManager.getDocument());
    }

    final AddHighlightTask parent;

    final DM_Page page;
}
