/*
 * One test sets the system brightness, the screen-off timeout and the keep-screen-on preferences,
 * opens a PDF and drives the view-settings bar: follow-system brightness and the slider, day/night
 * and the screen-lock choice. It checks window brightness and the keep-screen-on flag, reads the
 * stored orientation from the app database and reopens the file to see brightness and orientation
 * come back. row finds a bar row by its label; brightness, keptOn and findList read window
 * attributes and search a dialog's views.
 */
package com.ralderia.read.display;

import static com.ralderia.readertools.ToolsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderView;
import com.ralderia.view.propertybar.PropertyBar;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * R8: the view settings bar sets the reader brightness (kept for the next start), day/night and
 * the screen orientation; keep-screen-on holds the screen for the set time.
 */
@RunWith(AppTestRunner.class)
public class ViewSettingsJobTest {
    @Test
    public void brightnessDayNightOrientationAndKeepScreenOn() throws Exception {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Manual mode at level 50 gives a known system brightness, seen in the window as 50/255
        // once follow-system is off.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 50);
        // The 60000 ms system timeout is shorter than the 120 s keep-on time set below, the case
        // the keep-screen-on check needs.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        AppInstance.getInstance().setContext(RuntimeEnvironment.getApplication());
        AppInstance.getInstance().getSyncManager().setScreenOn(true);
        AppInstance.getInstance().getSyncManager().setScreenOnTime(120);

        File pdf = save(makeDoc("settings"), "settings.pdf");
        ActivityController<RD_ReadActivity> reader = open(pdf);
        ReaderView frame = (ReaderView) AppInstance.getInstance().getReader().getMainFrame();
        PropertyBar bar = frame.getPropertyBar();
        bar.show(frame.getRootLayout());

        // follow-system is on at first: the window keeps the system brightness
        assertEquals(-1f, brightness(reader), 0.001f);
        ((CheckBox) row(bar, 3)).setChecked(false);
        // Unticking follow-system puts the system level into the window: 50/255.
        assertEquals(50 / 255f, brightness(reader), 0.001f);
        SeekBar slider = (SeekBar) ((android.view.ViewGroup) row(bar, 1)).getChildAt(1);
        // The slider's listener is called directly with progress 200 and fromUser true, giving
        // 200/255.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 200, true);
        assertEquals(200 / 255f, brightness(reader), 0.001f);

        // the row ticked in day mode says so; unticking it turns night on
        CheckBox day = (CheckBox) row(bar, 2);
        // The day row starts ticked and its label begins with Day.
        assertTrue(day.isChecked() && day.getText().toString().startsWith("Day"));
        day.performClick();
        // Unticking the day row sets day/night to 1.
        assertEquals(1, AppInstance.getInstance().getSyncManager().getDayNight());

        // 7 is not 1, 2 or 3, so row falls through to the screen-lock label.
        row(bar, 7).performClick();
        ListView choices = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The first choice in the dialog's list locks the screen to sensor landscape.
        choices.performItemClick(null, 0, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, reader.get().getRequestedOrientation());

        // keep screen on: 120 s wanted, the system turns off after 60 s, so the flag goes at 60 s
        assertTrue(keptOn(reader));
        // The flag is still set at the start; advancing the main looper 61 s passes the 60 s
        // system timeout, after which it must be cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(keptOn(reader));
        close(reader);
        // the lock is stored in the recent entry's orientation column, for the next start
        java.io.File db = AppInstance.getInstance().getContext().getDatabasePath("Zaltero_Reader.db");
        // The recent-files row is matched by the file's canonical path; 2 is the value expected
        // for the landscape lock chosen above.
        try (android.database.sqlite.SQLiteDatabase sql = android.database.sqlite.SQLiteDatabase.openDatabase(db.getPath(), null, 0);
             android.database.Cursor row = sql.rawQuery("SELECT _screen_orientation FROM history_1_5 WHERE _path = ?",
                     new String[] { pdf.getCanonicalPath() })) {
            assertTrue(row.moveToFirst());
            assertEquals(2, row.getInt(0));
        }

        // with the setting that keeps each document's orientation on, the lock comes back with it
        AppInstance.getInstance().getSyncManager().setScreenRotation(true);
        reader = open(pdf);
        // Brightness 200/255 set with the slider comes back on reopen.
        assertEquals(200 / 255f, brightness(reader), 0.001f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, reader.get().getRequestedOrientation());
        close(reader);
    }

    /** The bar's row of a property, found by its label. */
    private static android.view.View row(PropertyBar bar, int id) {
        // Maps 1, 2 and 3 to the brightness, day and system-brightness labels; any other id, such
        // as 7, to the screen-lock label.
        int label = id == 1 ? R.string.rd_property_brightness : id == 2 ? R.string.rd_property_day
                : id == 3 ? R.string.rd_property_system_brightness : R.string.rd_property_screen_lock;
        String text = RuntimeEnvironment.getApplication().getString(label);
        android.view.ViewGroup content = (android.view.ViewGroup) bar.getContentView();
        for (int i = 0; i < content.getChildCount(); i++) {
            android.view.View row = content.getChildAt(i);
            // A row is either a TextView itself or a group whose first child holds the label;
            // anything else gives null and is skipped.
            android.view.View named = row instanceof android.widget.TextView ? row
                    : row instanceof android.view.ViewGroup ? ((android.view.ViewGroup) row).getChildAt(0) : null;
            // contentEquals compares with the CharSequence as it is, without converting it to a
            // String first.
            if (named instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) named).getText()))
                return row;
        }
        throw new AssertionError("no row " + id);
    }

    private static float brightness(ActivityController<RD_ReadActivity> reader) {
        // -1 means the window follows the system brightness; set values are fractions from 0 to 1.
        return reader.get().getWindow().getAttributes().screenBrightness;
    }

    private static boolean keptOn(ActivityController<RD_ReadActivity> reader) {
        return (reader.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * Depth-first search that returns the first ListView found, or null if there is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView)
            return (ListView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
