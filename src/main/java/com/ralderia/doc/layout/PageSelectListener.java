/*
 * Callback that receives the index of a page chosen by the user.
 */
package com.ralderia.doc.layout;

public interface PageSelectListener
{
    void onPageSelected(int index);
}
