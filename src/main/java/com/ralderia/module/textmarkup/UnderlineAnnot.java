/*
 * Underline markup over the current selection. Its selection, page and author getters go through
 * the AddUnderlineTask, MarkupTypeCallback and TextSelectMenuListener chain to the TextSelectTool,
 * so they return the tool's values at the time of each call.
 */
package com.ralderia.module.textmarkup;

import com.ralderia.annot.textmarkup.TextMarkupAnnotBase;
import com.ralderia.annot.textmarkup.TextSelection;

class UnderlineAnnot extends TextMarkupAnnotBase
{

    UnderlineAnnot(AddUnderlineTask task)
    {
        parent = task;
    }

    @Override
    public TextSelection getSelection()
    {
        return parent.parent.parent.module.selection;
    }

    @Override
    public int getPageIndex()
    {
        return parent.parent.parent.module.pageNum;
    }

    @Override
    public String getType()
    {
        return "Underline";
    }

    @Override
    public String getAuthor()
    {
        return com.ralderia.app.util.CommonUtil.getReviewTitle(parent.parent.parent.module.docManager.getDocument());
    }

    final AddUnderlineTask parent;
}
