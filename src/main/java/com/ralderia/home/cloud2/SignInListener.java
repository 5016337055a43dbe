/*
 * Handles a click by hiding the keyboard and switching the ZalteroCloud page to its web login
 * view.
 */
package com.ralderia.home.cloud2;

import android.view.View;

class SignInListener implements View.OnClickListener
{
    final ZalteroCloud page;

    SignInListener(ZalteroCloud page)
    {
        this.page = page;
    }

    public void onClick(View v)
    {
        page.hideKeyboard();
        page.showWebLoginView();
    }
}
