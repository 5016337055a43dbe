/*
 * Shows a two-choice list (protect or none) with OK and Cancel, and reports the answer to an
 * EncryptDialogCallback. The starting choice comes from the fragment arguments. The current choice
 * lives in a one-element array shared by the list and OK handlers. The answered flag keeps
 * onDismiss from reporting a cancel after OK.
 */
package com.ralderia.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.Zaltero.Mobile.PDF.pad.R;

/**
 * Asks whether to protect the document with a rights template or leave it unprotected; the
 * choice given to newInstance is checked first. OK tells the callback the checked choice, Cancel
 * (or Back) tells it onCancel.
 */
public class EncryptDialogFragment extends DialogFragment {
    private static final String ENCRYPT = "encrypt";
    private EncryptDialogCallback listener;
    private boolean answered;

    public static EncryptDialogFragment newInstance(boolean encrypt) {
        EncryptDialogFragment fragment = new EncryptDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ENCRYPT, encrypt);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(EncryptDialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Index 0 is protect and 1 is none, so onConfirm gets true only when the first row is
        // checked.
        final int[] checked = { getArguments().getBoolean(ENCRYPT) ? 0 : 1 };
        String[] choices = { getString(R.string.annotcore_encrypt_protect), getString(R.string.annotcore_encrypt_none) };
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.annotcore_encrypt_title)
                .setSingleChoiceItems(choices, checked[0], (dialog, which) -> checked[0] = which)
                .setPositiveButton(R.string.fx_string_ok, (dialog, which) -> {
                    // Set before the dismiss that follows this click, so onDismiss sees it.
                    answered = true;
                    if (listener != null)
                        listener.onConfirm(checked[0] == 0);
                })
                .setNegativeButton(R.string.fx_string_cancel, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismiss follows OK, Cancel and Back alike; only a close without OK counts as a cancel.
        if (!answered && listener != null)
            listener.onCancel();
    }
}
