package com.ralderia.module.textmarkup;

import com.ralderia.app.util.NameCallback;

/**
 * Result of the author-name prompt for a markup item. It picks the annotation type from the item
 * id and ignores the entered name.
 */
class MarkupTypeCallback implements NameCallback
{

    MarkupTypeCallback(TextSelectMenuListener menuListener, int type)
    {
        parent = menuListener;
        markupType = type;
    }

    @Override
    public void onResult(String name)
    {
        // 7 is highlight, 8 underline, 9 strikeout and 10 squiggly. Any other id adds nothing.
        if(markupType == 7)
        {
            parent.module.docManager.getDocument().getPage(parent.module.pageNum, new AddHighlightTask(this));
        } else
        if(markupType == 8)
            parent.module.docManager.getDocument().getPage(parent.module.pageNum, new AddUnderlineTask(this));
        else
        if(markupType == 9)
            parent.module.docManager.getDocument().getPage(parent.module.pageNum, new AddStrikeOutTask(this));
        else
        if(markupType == 10)
            parent.module.docManager.getDocument().getPage(parent.module.pageNum, new AddSquigglyTask(this));
    }

    final TextSelectMenuListener parent;

    final int markupType;
}
