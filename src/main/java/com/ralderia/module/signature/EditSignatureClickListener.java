/*
 * Opens the shared sign fragment to edit one saved signature when that row's edit button is
 * tapped. It loads the entry's stored data, closes the list, and configures the fragment with the
 * popup's source and that entry.
 */
package com.ralderia.module.signature;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralderia.app.AppInstance;

class EditSignatureClickListener implements View.OnClickListener {
    final SignItemAdapter adapter;
    final SignatureEntry item;

    EditSignatureClickListener(SignItemAdapter adapter, SignatureEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // This must run before dismiss, which clears popup.items. The entry itself stays
        // referenced by this listener, so the bitmap, rect, color and diameter filled in here are
        // still there for initForEdit.
        adapter.popup.loadItemInfo(item);
        adapter.popup.dismiss();

        FragmentActivity fragmentActivity = (FragmentActivity) AppInstance.getInstance().getReader().getMainFrame().getActivity();
        SignFragment signFragment = (SignFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("InkSignFragment");
        if (signFragment == null)
            signFragment = new SignFragment();
        // The fragment is reused under the tag "InkSignFragment" if it exists, so its previous add
        // or edit setup is replaced by this call.
        signFragment.initForEdit(adapter.popup.source, item);
        // A reused fragment is shown; a new one is added into rd_main_id on the back stack.
        if (signFragment.isAdded())
            fragmentActivity.getSupportFragmentManager().beginTransaction().show(signFragment).commit();
        else
            fragmentActivity.getSupportFragmentManager().beginTransaction().add(com.Zaltero.Mobile.PDF.pad.R.id.rd_main_id, signFragment, "InkSignFragment").addToBackStack(null).commit();
    }
}
