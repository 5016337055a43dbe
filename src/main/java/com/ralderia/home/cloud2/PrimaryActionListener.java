/*
 * Handles a click by hiding the keyboard and switching the ZalteroCloud page to its sign-up view.
 */
package com.ralderia.home.cloud2;

import android.view.View;

class PrimaryActionListener implements View.OnClickListener
{
    final ZalteroCloud page;

    PrimaryActionListener(ZalteroCloud page)
    {
        this.page = page;
    }

    public void onClick(View v)
    {
        page.hideKeyboard();
        page.showSignUpView();
    }
}
