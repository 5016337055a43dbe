package com.ralderia.module.textmarkup;

import com.ralderia.app.util.NameCallback;

/**
 * Result of the author-name prompt for menu item 11. The entered name is not used; it only
 * starts loading the page that gets the note.
 */
class TextSelectPageCallback implements NameCallback
{
    TextSelectPageCallback(MenuActionListener actionListener)
    {
        parent = actionListener;
    }

    @Override
    public void onResult(String name)
    {
        parent.module.docManager.getDocument().getPage(parent.module.pageNum, new AddTextSelectAnnotTask(this));
    }

    final MenuActionListener parent;
}
