/*
 * Handles a click by hiding the keyboard and switching the ZalteroCloud page to its web login
 * view.
 */
package com.ralderia.home.cloud2;

import android.view.View;

class SignInAltListener  implements View.OnClickListener
{
    final ZalteroCloud page;

    SignInAltListener(ZalteroCloud page)
    {
        this.page = page;
    }

    public void onClick(View v)
    {
        page.hideKeyboard();
        page.showWebLoginView();
    }
}
