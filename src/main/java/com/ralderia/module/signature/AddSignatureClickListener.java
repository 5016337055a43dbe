/*
 * Opens the sign fragment to add a new signature when the list popup's add button is tapped. It
 * closes the popup first, then looks up the fragment tagged "InkSignFragment" or creates a new
 * one. It prepares that fragment for the popup's source and then shows it or attaches it.
 */
package com.ralderia.module.signature;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralderia.app.AppInstance;

class AddSignatureClickListener implements View.OnClickListener {                // Add signature.
    final SignatureListPopup popup;

    AddSignatureClickListener(SignatureListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Dismissing clears the popup's items and bitmap cache; only popup.source is read
        // afterwards, and dismiss does not touch it.
        popup.dismiss();

        FragmentActivity fragmentActivity = (FragmentActivity) AppInstance.getInstance().getReader().getMainFrame().getActivity();
        // The edit listener looks up the same tag, so adding and editing share one fragment
        // instance.
        SignFragment signFragment = (SignFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("InkSignFragment");
        if (signFragment == null)
            signFragment = new SignFragment();
        // initForAdd runs before the transaction is built, so the fragment is configured before it
        // is shown or attached.
        signFragment.initForAdd(popup.source);
        // An already added fragment is shown. Otherwise it is added into rd_main_id and
        // pushed on the back stack, so Back pops it.
        if (signFragment.isAdded())
            fragmentActivity.getSupportFragmentManager().beginTransaction().show(signFragment).commit();
        else
            fragmentActivity.getSupportFragmentManager().beginTransaction().add(com.Zaltero.Mobile.PDF.pad.R.id.rd_main_id, signFragment, "InkSignFragment").addToBackStack(null).commit();
    }
}
