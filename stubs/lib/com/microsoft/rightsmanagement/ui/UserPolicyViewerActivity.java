package com.microsoft.rightsmanagement.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.microsoft.rightsmanagement.UserPolicy;

import java.util.Set;

/**
 * Stands in for the RMS UI library's policy viewer (the library is not served): a dialog over the
 * given activity shows who the policy was issued to, its owner and the given rights; OK answers 0.
 */
public final class UserPolicyViewerActivity {
    private UserPolicyViewerActivity() {
    }

    public static void show(int requestCode, final Activity activity, final UserPolicy policy, final Set<String> rights,
            int options, final CompletionCallback<Integer> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder text = new StringBuilder();
                text.append("Issued to: ").append(policy.getIssuedTo()).append('\n');
                text.append("Owner: ").append(policy.getOwner()).append('\n');
                text.append("Rights: ").append(String.join(", ", rights));
                new AlertDialog.Builder(activity)
                        .setTitle("Permissions")
                        .setMessage(text)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onSuccess(0);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.onCancel();
                            }
                        })
                        .show();
            }
        });
    }

    /** Nothing to route: the dialog answers its callback itself. */
    public static void onActivityResult(int resultCode, Intent data) {
    }
}
