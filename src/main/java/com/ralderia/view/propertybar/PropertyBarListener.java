package com.ralderia.view.propertybar;

/**
 * Listens to one property of a PropertyBar (getType gives its id) and is told when the user
 * changes it and when the bar closes; as the action listener of the bar's menu it is told which
 * menu item was picked (onItemClick).
 */
public interface PropertyBarListener
{
    default int getType() { return 0; }

    default void onValueChanged(int type, Object value) {}

    default void onDismiss() {}

    /** The menu item of that id (PropertyBar.setMenuItems) was picked. */
    default void onItemClick(int itemId) {}
}
