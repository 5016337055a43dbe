/*
 * Record DialogManager keeps for each tracked window: the window object and its optional dismiss
 * callback.
 */
package com.ralderia.app.recent;

class StackEntry
{
    Object target;
    final DialogManager manager;
    DismissCallback callback;

    StackEntry(DialogManager dialogManager, Object tg, DismissCallback call)
    {
        this.manager = dialogManager;
        this.target = tg;
        this.callback = call;
    }
}
