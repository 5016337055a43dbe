package com.ralderia.module.textmarkup;

import com.ralderia.app.util.NameCallback;

/**
 * Result of the author-name prompt for menu item 11. The entered name s is not used; it only
 * starts loading the page that gets the note.
 */
class TextSelectPageCallback implements NameCallback
{
    TextSelectPageCallback(MenuActionListener menuactionlistener)
    {
        parent = menuactionlistener;
    }

    @Override
    public void onResult(String s)
    {
        parent.module.docManager.getDocument().getPage(parent.module.pageNum, new AddTextSelectAnnotTask(this));
    }

    final MenuActionListener parent;
}
