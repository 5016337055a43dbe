/*
 * Registers an activity that accepts ACTION_SEND of application/pdf with Robolectric's package
 * manager, so the share chooser has exactly one app to list. The test opens a one-page PDF, checks
 * the share item is enabled, taps Share in the More menu and picks the only row in the chooser
 * dialog. It then takes the next started activity and checks it is a send intent to that activity
 * with the PDF's file URI as its stream.
 */
package com.ralderia.read.display;

import static com.ralderia.readertools.ToolsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** R9: More > Share opens the app chooser and sends the PDF; the item is disabled for protected files (ReaderPasswordTest). */
@RunWith(AppTestRunner.class)
public class ShareJobTest {
    @Test
    public void shareOpensChooserAndSendsFile() throws Exception {
        ComponentName target = new ComponentName("org.example.mailer", "org.example.mailer.SendActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // The default category is added because implicit activity intents only match filters that
        // include it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(target, filter);

        File pdf = save(makeDoc("share me"), "share.pdf");
        ActivityController<RD_ReadActivity> reader = open(pdf);
        // The plugin is looked up by its registered name ShareModel.
        ShareModule share = (ShareModule) AppInstance.getInstance().findPlugin("ShareModel");
        assertTrue(share.shareItem.getView().isEnabled());

        assertTrue(tapMoreItem(R.string.fx_string_share));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull("chooser shown", chooser);
        ListView apps = (ListView) chooser.findViewById(R.id.fm_share_listview);
        // Exactly one entry: the activity registered above.
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(target, sent.getComponent());
        // EXTRA_STREAM must be the file URI of the opened PDF itself.
        assertEquals(Uri.fromFile(pdf), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        close(reader);
    }
}
