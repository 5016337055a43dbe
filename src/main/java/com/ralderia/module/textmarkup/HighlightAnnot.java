package com.ralderia.module.textmarkup;

import com.ralderia.annot.textmarkup.TextMarkupAnnotBase;
import com.ralderia.annot.textmarkup.TextSelection;
import com.ralderia.doc.model.DM_Page;

/**
 * Highlight over the module's shared selection. The selection and page index are read when asked
 * for, not when the annotation is built.
 */
class HighlightAnnot extends TextMarkupAnnotBase
{

    HighlightAnnot(AddHighlightTask addhighlighttask, DM_Page dm_page)
    {
        parent = addhighlighttask;
        page = dm_page;
    }

    @Override
    public TextSelection getSelection()
    {
        // Stores the text extracted from page into the shared selection object itself, not into a
        // copy.
        TextSelection textselection = parent.parent.parent.module.selection;
        String s = textselection.extractText(page);
        textselection.setText(s);
        return textselection;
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
