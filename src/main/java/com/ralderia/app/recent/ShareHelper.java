/*
 * Shares files by building a send intent and letting the user pick a target app from a custom
 * dialog. shareFile and shareFiles build ACTION_SEND or ACTION_SEND_MULTIPLE intents carrying file
 * URIs typed as PDF. shareByEmail builds an attachment send or a bare mailto intent. Both end in
 * shareByApp, which queries matching activities, filters them by share type and shows them through
 * ShareAdapter. ShareItemClickListener launches the chosen app. dialogShowing is shared state that
 * the cancel and click listeners reset and that shareByEmail checks before starting another share.
 */
package com.ralderia.app.recent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtil;
import com.ralderia.app.util.ThemeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper
{
    /**
     * The default type's value 1 is also the literal that ShareItemClickListener compares against.
     */
    private final int shareTypeDefault = 1;
    private final int shareTypeEmail = 2;

    private List<ResolveInfo> queryShareTargets(Context context, Intent pAppIntent)
    {
        // Adds the category to the caller's own intent, so the intent later launched also carries
        // it.
        pAppIntent.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(pAppIntent, PackageManager.GET_ACTIVITIES);
        return apps;
    }
    
    private ShareAdapter shareAdapter;
    /**
     * Set while the dialog is open and cleared by ShareCancelListener or ShareItemClickListener;
     * only shareByEmail checks it.
     */
    boolean dialogShowing = false;
    private void shareByApp(final Context context, final int shareType, final Intent intent)
    {
        Logger.log("rowan", "shareByApp");
        
        List<ResolveInfo> apps = queryShareTargets(context, intent);
        if (apps != null && apps.size() > 0)
        {
            // Drop targets that do not fit the share type
            for (int i = apps.size()-1; i >= 0; i--)
            {
                // Walking from the end means remove(i) shifts only entries that were already
                // checked.
                ResolveInfo info = apps.get(i);
                // Default shares drop entries with no package name and two fixed package names.
                if (shareType == shareTypeDefault)
                {
                    String infoPackageName = info.activityInfo.packageName;
                    if (infoPackageName == null
                            || "com.adobe.reader".equals(infoPackageName)
                            || "com.android.mms".equals(infoPackageName))
                    {
                        apps.remove(i);
                    }
                }
                else if (shareType == shareTypeEmail)
                {
                    // Email shares keep an entry when its activity class name contains "mail" or
                    // its package contains "outlook", ignoring case; e.g. a class ending in
                    // ComposeMailActivity stays.
                    String infoName = info.activityInfo.name;
                    String infoPacageName = info.activityInfo.packageName;
                    if ((infoName == null || !infoName.toLowerCase().contains("mail")) && !infoPacageName.toLowerCase().contains("outlook"))
                    {
                        apps.remove(i);
                    }
                }
            }
            
            // Filtering can empty the list, which gives the same toast as an empty query.
            if (apps.size() > 0)
            {
                final Dialog dialog = new Dialog(context, ThemeUtil.getDialogThemeId());
                View view = View.inflate(context, AppResource.getResourceId(AppResource.R2.layout, "fm_share", R.layout._30500_fm_share), null);
                // The dialog is full screen width; its height wraps content unless capped below.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppInstance.getInstance().getPageLoader().getScreenWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Estimates 48 dp per row; e.g. 30 apps at 3 px per dp need 4320 px, so on a 2400
                // px screen the height is capped at 2400.
                if (apps.size()* AppInstance.getInstance().getPageLoader().dp2px(48) > AppInstance.getInstance().getPageLoader().getScreenHeight())
                    lp.height = AppInstance.getInstance().getPageLoader().getScreenHeight();
                ListView list = (ListView) view.findViewById(AppResource.getResourceId(AppResource.R2.id, "fm_share_listview", R.id.fm_share_listview));
                // One adapter per ShareHelper, reused with fresh data by later dialogs.
                if (shareAdapter == null)
                    shareAdapter = new ShareAdapter(this);
                // The adapter gets the application context, while the click listener keeps the
                // caller's context for startActivity.
                shareAdapter.setData(context.getApplicationContext(), apps);
                list.setAdapter(shareAdapter);
                list.setOnItemClickListener(new ShareItemClickListener(this, dialog, intent, context, shareType));
                dialog.setContentView(view, lp);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                AppInstance.getInstance().getDataManager().showDialog(dialog , null);
                // The flag is set only after showDialog returns, and the cancel listener is
                // attached after that.
                dialogShowing = true;
                dialog.setOnCancelListener(new ShareCancelListener(this));
            }
            else
            {
                Toast.makeText(context, AppResource.getString("fm_no_app_share", R.string.fm_no_app_share), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(context, AppResource.getString("fm_no_app_share", R.string.fm_no_app_share), Toast.LENGTH_SHORT).show();
        }
    }
    
    public void shareFile(final Context context, final String filePath)
    {
        // Wraps the single path in a list, so shareFiles sends it with ACTION_SEND.
        ArrayList<String> filePaths = new ArrayList<String>(1);
        filePaths.add(filePath);
        shareFiles(context, filePaths);
    }

    public void shareByEmail(
        final Context context,
        final String attachFilePath,
        final String addrTo,
        final String addrCc,
        final String addrBcc,
        final String subj,
        final String body)
    {
        // Does nothing while a share dialog is already open.
        if( dialogShowing )
            return;
        
        Logger.log("rowan", "AppShare: emial");
        
        Intent emailIntent;
        // An existing attachment gives ACTION_SEND with the file as EXTRA_STREAM; a null, empty or
        // missing path gives ACTION_SENDTO with a bare mailto: URI and no attachment.
        if (attachFilePath != null && attachFilePath.length() > 0)
        {
            File file = new File(attachFilePath);
            if (file.exists())
            {
                emailIntent = new Intent(Intent.ACTION_SEND);
                String suffix = FileUtil.getExtension(attachFilePath);
                // equalsIgnoreCase maps both .FDF and .fdf to application/vnd.fdf; every other
                // extension is sent as PDF.
                if (suffix.equalsIgnoreCase("fdf"))
                    emailIntent.setType("application/vnd.fdf");
                else
                    emailIntent.setType("application/pdf");
                Uri uri = Uri.fromFile(file);
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            else
            {
                emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
            }
        }
        else
        {
            emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
        }
        
        // Address lists are split on ";", so "a;b" becomes two recipients; null or empty fields
        // add no extra.
        if (addrTo != null && addrTo.length() > 0)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, addrTo.split(";"));
        if (addrCc != null && addrCc.length() > 0)
            emailIntent.putExtra(Intent.EXTRA_CC, addrCc.split(";"));
        if (addrBcc != null && addrBcc.length() > 0)
            emailIntent.putExtra(Intent.EXTRA_BCC, addrBcc.split(";"));
        if (subj != null && subj.length() > 0)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subj);
        if (body != null && body.length() > 0)
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        
        // NEW_TASK lets the later startActivity run from a context that is not an Activity.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareByApp(context, shareTypeEmail, emailIntent);
    }
    
    public void shareFiles(final Context context, final List<String> filePaths)
    {
        // filePaths must hold at least one path, because a single entry is read with get(0); files
        // are not checked for existence, and dialogShowing is not consulted.
        ArrayList<Uri> uriArray = new ArrayList<Uri>();
        for (int i = 0; i < filePaths.size(); i++)
        {
            File file = new File(filePaths.get(i));
            uriArray.add(Uri.fromFile(file));
        }
        
        Intent intent;
        boolean multiSend = uriArray.size() > 1 ? true : false;
        if (multiSend)
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        else
            intent = new Intent(Intent.ACTION_SEND);
        
        if (multiSend)
        {
            // Both branches type the intent as application/pdf; only the action and the shape of
            // EXTRA_STREAM differ.
            intent.setType("application/pdf");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArray);
        }
        else
        {
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, uriArray.get(0));
        }
        
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareByApp(context, shareTypeDefault, intent);
    }

    public void share(Context context, List<String> filePaths) { shareFiles(context, filePaths); }

    public void share(Context context, String attachFilePath, String addrTo, String addrCc, String addrBcc, String subj, String body) { shareByEmail(context, attachFilePath, addrTo, addrCc, addrBcc, subj, body); }

    /**
     * Forwards to shareFile, so it shows the share dialog for that one file.
     */
    public void open(Context context, String filePath) { shareFile(context, filePath); }
}
