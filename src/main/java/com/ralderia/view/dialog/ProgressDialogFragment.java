/*
 * Shows an indeterminate progress dialog with a message carried in the fragment arguments. The
 * static show and dismiss work through a fixed fragment tag: show first removes any dialog under
 * that tag, so this path keeps at most one per activity, and dismiss closes it. Instances made by
 * newInstance are shown by the caller, and the static dismiss finds them only if they were shown
 * under the same tag.
 */
package com.ralderia.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * A spinner with a message shown while a file task runs; at most one per activity.
 */
public class ProgressDialogFragment extends DialogFragment {
    private static final String TAG = "ProgressDialogFragment";
    private static final String MESSAGE = "message";
    private ProgressDialogListener listener;

    /** A progress dialog with message, for the caller to show (cancelable: Back closes it). */
    public static ProgressDialogFragment newInstance(String message, boolean cancelable) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    /** Told when the dialog closes. */
    public void setListener(ProgressDialogListener listener) {
        this.listener = listener;
    }

    public static void show(FragmentActivity activity, String message) {
        if (activity == null) {
            return;
        }
        // Closes any earlier dialog so two spinners never stack.
        dismiss(activity);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        // showNow adds the fragment at once, so a dismiss right after can already find it by tag;
        // this dialog cannot be cancelled with Back.
        fragment.showNow(activity.getSupportFragmentManager(), TAG);
    }

    public static void dismiss(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        // dismissAllowingStateLoss still works after the activity has saved its state; a null
        // activity or a missing fragment does nothing.
        if (fragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString(MESSAGE));
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every close, including the one from the static dismiss.
        if (listener != null)
            listener.onDismiss(dialog);
    }
}
