/*
 * Starts the home window in a fresh process without marking the splash as seen. It checks that the
 * splash shows, that the first-open flag is written, that each drawer item is present, and that
 * the quick-start guide is written to ReaderDocs. It then opens a second home window in the same
 * process and checks that the splash does not show again and the Help item appears only once.
 */
package com.ralderia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.home.imp.MainActivity;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

/**
 * H1: the launcher opens the home window with each registered page's drawer item; the splash
 * shows on the first open only; the quick-start guide is joined from the assets into ReaderDocs.
 */
@RunWith(AppTestRunner.class)
public class HomeStartJobTest {
    @Test
    public void firstOpenShowsSplashDrawerAndGuideThenNoSplash() throws Exception {
        // splashSeen is not called, so this counts as the first open.
        HomeTestSupport.freshProcess();
        MainActivity first = HomeTestSupport.startHome().get();
        View decor = first.getWindow().getDecorView();
        String welcome = first.getString(R.string.splash_vp_item_first_title);

        assertEquals(1, HomeTestSupport.findTexts(decor, welcome).size());
        // The flag is read with true as its fallback, so false proves the app itself wrote the
        // flag.
        assertFalse(first.getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .getBoolean("app_first_open_starting", true));
        for (int item : new int[]{R.string.hm_document, R.string.hm_recent, R.string.cloud_modeltitle,
                R.string.fm_wifi_title, R.string.fm_help, R.string.setting}) {
            assertFalse(first.getString(item), HomeTestSupport.findTexts(decor, first.getString(item)).isEmpty());
        }

        File guide = new File(Environment.getExternalStorageDirectory(), "ReaderDocs/Quick Start Guide.pdf");
        // The expected size is the sum of the three asset parts. The guide file is complete when
        // its length equals that sum.
        long expected = 0;
        for (String part : new String[]{"a", "b", "c"}) {
            try (InputStream in = first.getAssets().open("quickguide/guide_part_" + part)) {
                expected += in.readAllBytes().length;
            }
        }
        // Polls up to 100 times with 50 ms pauses, about 5 seconds, running the main looper each
        // time. The assertion after the loop reports a guide that never reached full length.
        for (int i = 0; i < 100 && guide.length() != expected; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, guide.length());

        // A second window in the same process: no splash, and the pages are not registered again.
        MainActivity second = HomeTestSupport.startHome().get();
        View secondDecor = second.getWindow().getDecorView();
        // Without the splash the welcome text must be absent from the second window.
        assertTrue(HomeTestSupport.findTexts(secondDecor, welcome).isEmpty());
        // Exactly one Help item shows; registering the pages a second time would show it twice.
        assertEquals(1, HomeTestSupport.findTexts(secondDecor, second.getString(R.string.fm_help)).size());
    }
}
