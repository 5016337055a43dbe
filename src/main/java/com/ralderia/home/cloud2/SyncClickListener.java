/*
 * Handles a click by hiding the keyboard and switching the ZalteroCloud page back to its sign-in
 * view.
 */
package com.ralderia.home.cloud2;

import android.view.View;

class SyncClickListener implements View.OnClickListener
{
    final ZalteroCloud page;

    SyncClickListener(ZalteroCloud page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View v)
    {
        page.hideKeyboard();
        page.showSignInView();
    }
}
