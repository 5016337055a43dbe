package com.ralderia.home;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderia.home.imp.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the home window as the launcher does (AppTestRunner gives each test a fresh process), and
 * finds views the way a user sees them: by their text.
 */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /**
     * A device with its storage mounted (Robolectric reports it removed); AppTestRunner makes the new process.
     */
    public static void freshProcess() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * The splash was seen on an earlier open.
     */
    public static void splashSeen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
                .putBoolean("app_first_open_starting", false).commit();
    }

    public static ActivityController<MainActivity> startHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    public static List<TextView> findTexts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }

    public static <T extends View> List<T> findViews(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collectType(root, type, found);
        return found;
    }

    private static <T extends View> void collectType(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectType(group.getChildAt(i), type, found);
            }
        }
    }

    /**
     * Clicks the first clickable view that holds the text (the text itself or its item layout); a
     * title that shows the same text is not clickable and is passed over.
     */
    public static void clickText(Activity activity, String text) {
        List<TextView> views = findTexts(activity.getWindow().getDecorView(), text);
        for (TextView view : views) {
            View v = view;
            while (v != null && !v.hasOnClickListeners()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v != null) {
                tap(v);
                return;
            }
        }
        throw new AssertionError("no clickable view shows \"" + text + "\"");
    }

    /**
     * A user's tap: a second after the last one (the app drops clicks closer than its guard
     * interval), then whatever the click posted runs.
     */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        idle();
    }
}
