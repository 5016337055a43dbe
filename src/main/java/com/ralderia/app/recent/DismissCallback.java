/*
 * Callback DialogManager runs from dismissAll, or when showing a window fails.
 */
package com.ralderia.app.recent;

public interface DismissCallback
{
    void onDismiss();
}
