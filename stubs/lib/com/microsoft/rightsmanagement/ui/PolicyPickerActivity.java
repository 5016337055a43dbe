package com.microsoft.rightsmanagement.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.microsoft.rightsmanagement.TemplateDescriptor;

import java.util.List;

/**
 * Stands in for the RMS UI library's policy picker (the library is not served): a dialog over the
 * given activity lists "No protection" and the templates by name, the current one checked; a tap
 * answers a template result (null descriptor for no protection), Cancel cancels.
 */
public final class PolicyPickerActivity {
    public static final String NO_PROTECTION = "No protection";

    private PolicyPickerActivity() {
    }

    public static void show(int requestCode, final Activity activity, final List<TemplateDescriptor> templates,
            final TemplateDescriptor selected, final CompletionCallback<PolicyPickerActivityResult> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] names = new String[templates.size() + 1];
                names[0] = NO_PROTECTION;
                int checked = 0;
                for (int i = 0; i < templates.size(); i++) {
                    names[i + 1] = templates.get(i).getName();
                    if (selected != null && selected.getTemplateId().equals(templates.get(i).getTemplateId()))
                        checked = i + 1;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("Choose permissions")
                        .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PolicyPickerActivityResult result = new PolicyPickerActivityResult();
                                result.mResultType = PolicyPickerActivityResult.PolicyPickerActivityResultType.Template;
                                result.mTemplateDescriptor = which == 0 ? null : templates.get(which - 1);
                                callback.onSuccess(result);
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
