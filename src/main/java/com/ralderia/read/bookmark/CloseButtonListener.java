package com.ralderia.read.bookmark;

import android.view.View;

/**
 * The close button of the bookmark panel's top bar: hides the side panel.
 */
class CloseButtonListener implements View.OnClickListener
{
    final BookmarkPanel panel;

    CloseButtonListener(BookmarkPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(View v)
    {
        panel.reader.getMainFrame().hidePanel();
    }
}
