package com.ralderia.home.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.view.filebrowser.adapter.FileItem;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the home window on a fresh process state with the first-run splash already seen, makes
 * PDFs under external storage, and works the Documents page as a user does.
 */
final class BrowserTestSupport {
    private BrowserTestSupport() {
    }

    static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    static File pdf(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(file);
        }
        return file;
    }

    /**
     * A fresh AppInstance and click guard (statics outlive one test), the splash flag set as after a
     * first start, then the launcher activity.
     */
    static MainActivity startHome() throws Exception {
        Constructor<AppInstance> ctor = AppInstance.class.getDeclaredConstructor();
        ctor.setAccessible(true);
        Field field = AppInstance.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, ctor.newInstance());
        Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        FolderScanTask.cancelCurrent();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
                .putBoolean("app_first_open_starting", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    static LocalFilesTab tab() {
        return (LocalFilesTab) AppInstance.getInstance().findPlugin("local");
    }

    static ListView list() {
        return (ListView) tab().fileBrowser.getContentView();
    }

    /**
     * Lets the background scans, copies and thumbnails finish and runs what they posted.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        settle();
    }

    /** The names of the rows the list shows (a folder header row shows its path). */
    static List<String> shownNames() {
        ListView list = list();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((FileItem) list.getAdapter().getItem(i)).displayName);
        }
        return names;
    }

    static FileItem row(String name) {
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            FileItem item = (FileItem) list.getAdapter().getItem(i);
            if (name.equals(item.displayName)) {
                return item;
            }
        }
        throw new AssertionError("no row " + name + " in " + shownNames());
    }

    /** A tap on the row showing name. */
    static void tapRow(String name) throws InterruptedException {
        ListView list = list();
        FileItem item = row(name);
        int position = tab().fileItems.indexOf(item);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** A tap on the part (view id) of the row showing name. */
    static void tapInRow(String name, int partId) throws InterruptedException {
        ListView list = list();
        int position = tab().fileItems.indexOf(row(name));
        View rowView = list.getAdapter().getView(position, null, list);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rowView.findViewById(partId).performClick();
        settle();
    }

    /** Whether a shown view of the window has the text. */
    static boolean showsText(Activity activity, String text) {
        for (android.widget.TextView v : Views.find(activity.getWindow().getDecorView(), android.widget.TextView.class)) {
            if (v.isShown() && text.contentEquals(v.getText())) {
                return true;
            }
        }
        return false;
    }

    /** A tap on the toolbar button with the given id. */
    static void tapButton(Activity activity, int id) throws InterruptedException {
        View button = activity.findViewById(id);
        if (button == null) {
            throw new AssertionError("no toolbar button " + activity.getResources().getResourceEntryName(id));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        button.performClick();
        settle();
    }

    /** Opens the browse mode (More, Show normal) and goes to folder from the storage root. */
    static void browseTo(Activity activity, String folder) throws InterruptedException {
        tapButton(activity, com.Zaltero.Mobile.PDF.pad.R.id.fb_local_item_more);
        pickMenu(activity, com.Zaltero.Mobile.PDF.pad.R.string.fm_show_normal);
        tab().fileBrowser.navigateTo(storage().getPath());
        settle();
        tapRow(folder);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types text into the latest dialog's input box. */
    static void type(String text) {
        android.widget.EditText edit = Views.find(dialog().getWindow().getDecorView(), android.widget.EditText.class).get(0);
        edit.setText(text);
    }

    /** A tap on the latest dialog's button with the given text. */
    static void tapDialogButton(String text) throws InterruptedException {
        for (android.widget.Button b : Views.find(dialog().getWindow().getDecorView(), android.widget.Button.class)) {
            if (text.contentEquals(b.getText())) {
                if (!b.isEnabled()) {
                    throw new AssertionError("button " + text + " is disabled");
                }
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                b.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no dialog button " + text);
    }

    /** A tap on the row of the latest dialog's list showing name. */
    static void tapDialogRow(String name) throws InterruptedException {
        ListView list = Views.find(dialog().getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((FileItem) list.getAdapter().getItem(i)).displayName)) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + name + " in the dialog");
    }

    /** In edit mode, a tap on each named row selects it. */
    static void select(Activity activity, String... names) throws InterruptedException {
        tapButton(activity, com.Zaltero.Mobile.PDF.pad.R.id.fb_local_item_edit);
        for (String name : names) {
            tapRow(name);
        }
    }

    /** Picks the entry with the given text in the popup menu shown last. */
    static void pickMenu(Activity activity, int textRes) throws InterruptedException {
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = ((com.ralderia.home.view.PopupListView) popup.getContentView()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItemId(i) == textRes) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, textRes);
                settle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + activity.getString(textRes));
    }
}
