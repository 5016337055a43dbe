package com.ralderia.read.bookmark;

import java.util.TimerTask;

/**
 * Opens the keyboard for the rename field once the rename dialog has taken focus.
 */
class ShowKeyboardTask extends TimerTask
{
    final BookmarkPanel panel;

    ShowKeyboardTask(BookmarkPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        panel.inputManager.showSoftInput(panel.renameEdit, 0);
    }
}
