package com.microsoft.rightsmanagement.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.microsoft.rightsmanagement.Consent;

import java.util.Collection;

/**
 * Stands in for the RMS UI library's consent screen (the library is not served): a dialog over the
 * given activity asks whether to open content of the other organisations; Allow marks the
 * consents accepted and answers them, Cancel cancels.
 */
public final class ConsentActivity {
    private ConsentActivity() {
    }

    public static void show(int requestCode, final Activity activity, final Collection<Consent> consents,
            final CompletionCallback<Collection<Consent>> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder domains = new StringBuilder();
                for (Consent c : consents)
                    domains.append(domains.length() == 0 ? "" : ", ").append(c.getDomain());
                new AlertDialog.Builder(activity)
                        .setTitle("Allow access")
                        .setMessage("This content is protected by " + domains + ". Allow it to be opened?")
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (Consent c : consents)
                                    c.setAccepted(true);
                                callback.onSuccess(consents);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onCancel();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }

    /** Nothing to route: the dialog answers its callback itself. */
    public static void onActivityResult(int resultCode, Intent data) {
    }
}
