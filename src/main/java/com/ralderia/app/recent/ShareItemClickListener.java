/*
 * Handles a tap in the share dialog. It clears the open-dialog flag, dismisses the dialog and
 * launches the tapped app with the shared intent made explicit. For default shares that went to a
 * mail-like app, it also records the app's label through the listener hub.
 */
package com.ralderia.app.recent;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;

import com.ralderia.app.AppInstance;

class ShareItemClickListener implements AdapterView.OnItemClickListener
{
    final ShareHelper shareHelper;
    final Dialog dialog;
    final Intent intent;
    final Context context;
    final int shareType;
    
    ShareItemClickListener(ShareHelper shareHelper, final Dialog dialog, final Intent intent, Context context, int shareType)
    {
        this.shareHelper = shareHelper;
        this.dialog = dialog;
        this.intent = intent;
        this.context = context;
        this.shareType = shareType;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Cleared here because dismiss does not fire the cancel listener that would otherwise
        // reset it.
        shareHelper.dialogShowing = false;
        dialog.dismiss();
        // ShareAdapter.getItem returns ActivityInfo, which is what makes this cast hold.
        ActivityInfo info = (ActivityInfo) adapterView.getItemAtPosition(position);
        ComponentName name = new ComponentName(info.packageName, info.name);
        // Setting the component sends the intent straight to the chosen activity instead of
        // letting the system resolve it.
        intent.setComponent(name);
        // Launch modes are not intent flags; the target's manifest launch mode applies on its own.
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
        
        // 1 is the default share type; email shares are not recorded here.
        if (shareType == 1)
        {
            // Uses the same test as ShareHelper's email filter: "mail" in the class name or
            // "outlook" in the package, ignoring case.
            if ((info.name != null && info.name.toLowerCase().contains("mail")) || info.packageName.toLowerCase().contains("outlook"))
            {
                String shareApp = info.loadLabel(context.getPackageManager()).toString();
                AppInstance.getInstance().getListenerHub().recordShareApp(null, shareApp);
            }
        }
    }
}
