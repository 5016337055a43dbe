/*
 * Checks the settings page: each switch and the screen-timeout picker write to the "Settings"
 * preferences, keep-screen-on sets and clears the window's keep-screen-on flag, and the annotation
 * author is cut to 15 characters. Before each test, HomeTestSupport starts MainActivity and taps
 * the R.string.setting text to open the page. The tests find the page's controls in the activity's
 * decor view and read results straight from the preferences file, so they see what was committed
 * rather than what the page shows. The screen-hold cases move the main looper's clock forward to
 * check when the hold ends.
 */
package com.ralderia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.home.imp.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * H8: each settings switch and the timeout picker store their value where the reader reads it
 * ("Settings" preferences), keep-screen-on holds the home window awake, and the annotation author
 * is cut to 15 characters.
 */
@RunWith(AppTestRunner.class)
public class SettingsJobTest {
    private MainActivity activity;
    /**
     * Root of the activity's view tree; the settings controls are looked up here by id.
     */
    private View decor;

    @Before
    public void openSettings() throws Exception {
        HomeTestSupport.freshProcess();
        HomeTestSupport.splashSeen();
        activity = HomeTestSupport.startHome().get();
        decor = activity.getWindow().getDecorView();
        HomeTestSupport.clickText(activity, activity.getString(R.string.setting));
    }

    /**
     * A fresh lookup on each call reads the same application-wide "Settings" file in private mode
     * that the page writes to.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    /**
     * Goes through HomeTestSupport.tap on the control found by id in the decor view, so a tap acts
     * as it would for a user.
     */
    private void click(int id) {
        HomeTestSupport.tap(decor.findViewById(id));
    }

    @Test
    public void switchesAndTimeoutAreStoredAndKeepScreenOnHoldsTheWindow() {
        // Each id is tapped once. Each read below passes a default opposite to the expected value,
        // so a key that was never written fails the test.
        click(R.id.setting_page_mode);
        click(R.id.setting_remember_last_pos);
        click(R.id.setting_highlight_link);
        click(R.id.setting_highlight_form);
        click(R.id.setting_data_statistic_track);
        assertEquals(2, prefs().getInt("page_layout_mode", 1));
        assertFalse(prefs().getBoolean("remember_last_position", true));
        assertFalse(prefs().getBoolean("highlight_links", true));
        assertFalse(prefs().getBoolean("highlight_form", true));
        // The statistic switch stores the string "true", not a boolean, so a missing key reads as
        // "none".
        assertEquals("true", prefs().getString("data_statistic", "none"));

        click(R.id.setting_screen_hold);
        assertTrue(prefs().getBoolean("screen_on", false));
        // Opens the timeout picker. It is read as the latest dialog, so no other dialog may open
        // between the tap and the read.
        click(R.id.setting_screen_timeout_layout);
        Dialog picker = ShadowDialog.getLatestDialog();
        HomeTestSupport.tap(picker.findViewById(R.id.time_layout_5));
        assertFalse(picker.isShowing());
        // 600 matches the "10 minutes" label as 10 × 60, which is also the span idled below.
        assertEquals(600, prefs().getInt("screen_on_time", 0));
        assertEquals("10 minutes", ((TextView) decor.findViewById(R.id.setting_screen_timeout)).getText().toString());
        assertTrue(keptOn());
        // The hold ends when the chosen time is up.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        // After 10 minutes of main-looper time, the flag is cleared.
        assertFalse(keptOn());

        // A second tap turns the hold off. The pref reads false even though its default is true,
        // and the flag clears at once.
        click(R.id.setting_screen_hold);
        assertFalse(prefs().getBoolean("screen_on", true));
        assertFalse(keptOn());
    }

    @Test
    public void neverTimeoutHoldsTheScreenWithoutEnd() {
        click(R.id.setting_screen_hold);
        click(R.id.setting_screen_timeout_layout);
        HomeTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.time_layout_8));
        // The picker's eighth entry stores -1, shown as "Never".
        assertEquals(-1, prefs().getInt("screen_on_time", 0));
        assertEquals("Never", ((TextView) decor.findViewById(R.id.setting_screen_timeout)).getText().toString());
        // Two hours is twelve times the 10-minute case, and the flag is still set afterwards.
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
        assertTrue(keptOn());
    }

    private boolean keptOn() {
        // Masks only the keep-screen-on bit, so other window flags do not change the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void authorNameIsCutTo15Characters() {
        click(R.id.setting_annot_author_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // Types 20 letters, a to t, into the dialog's first EditText.
        HomeTestSupport.findViews(root, EditText.class).get(0).setText("abcdefghijklmnopqrst");
        HomeTestSupport.tap(HomeTestSupport.findTexts(root, activity.getString(android.R.string.ok)).get(0));

        // Only the first 15 letters, a to o, are stored and shown on the page; the null default
        // fails if nothing was saved.
        assertEquals("abcdefghijklmno", prefs().getString("Author", null));
        assertEquals("abcdefghijklmno", ((TextView) decor.findViewById(R.id.setting_annot_author)).getText().toString());
    }
}
