package com.microsoft.rightsmanagement.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

/**
 * Stands in for the RMS UI library's e-mail screen (the library is not served): a dialog over the
 * given activity asks for the user's e-mail address; OK with an address (something@domain) gives
 * it to the callback, Cancel cancels. Being a dialog, it leaves no activity result behind.
 */
public final class EmailActivity {
    private EmailActivity() {
    }

    public static void show(int requestCode, final Activity activity, final CompletionCallback<String> callback,
            final String defaultEmail) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EditText input = new EditText(activity);
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                input.setHint("name@organisation.example");
                if (defaultEmail != null)
                    input.setText(defaultEmail);
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("Enter your e-mail address")
                        .setView(input)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                callback.onCancel();
                            }
                        })
                        .setCancelable(false)
                        .create();
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                    String email = input.getText().toString().trim();
                    int at = email.indexOf('@');
                    if (at <= 0 || at == email.length() - 1) {
                        input.setError("Enter an address like name@organisation.example");
                        return;
                    }
                    dialog.dismiss();
                    callback.onSuccess(email);
                });
            }
        });
    }

    /** Nothing to route: the dialog answers its callback itself. */
    public static void onActivityResult(int resultCode, Intent data) {
    }
}
