/*
 * Helpers that drive the home window's Cloud page from tests. startHome resets the app's
 * process-wide state and launches MainActivity. The click helpers find views by shown text or row
 * name and tap them, and waitFor repeatedly drains the main looper while worker threads run. Each
 * tap is followed by idle(), so posted work has run before the next lookup. Tests set servers with
 * useServer, then call startHome, then openCloudPage or addAccount, and only then look up rows and
 * dialogs.
 */
package com.ralderia.home.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.home.imp.MainActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the home window's Cloud page as a user does: starts the app on a fresh process state,
 * taps texts and list rows, plays the browser for the sign-in page, waits for the worker threads.
 */
final class CloudTestSupport {
    private CloudTestSupport() {
    }

    /** Points a service at a replacement server through its setting. */
    static void useServer(String service, String baseUrl) {
        // Stored under the key "<service> server" in the "cloud" preferences; commit() writes
        // before returning, so the app sees the value at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloud", Context.MODE_PRIVATE).edit()
                .putString(service + " server", baseUrl).commit();
    }

    static Activity startHome() throws Exception {
        // Puts a new AppInstance into its static instance field through reflection, so each start
        // begins with a fresh instance rather than the one the previous start left.
        Constructor<AppInstance> ctor = AppInstance.class.getDeclaredConstructor();
        ctor.setAccessible(true);
        Field field = AppInstance.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, ctor.newInstance());
        // taskList is static; clearing it makes each start's first task index 0, which the tests'
        // taskList.get(n) checks rely on.
        Field tasks = CloudHomeModule.class.getDeclaredField("taskList");
        tasks.setAccessible(true);
        ((List<?>) tasks.get(null)).clear();
        // Written before the activity is built, so its first-open check reads false.
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
                .putBoolean("app_first_open_starting", false).commit();
        // Registers block counts for external storage so that stat queries on it return numbers
        // under the shadowed file system.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Opens the Cloud page from the drawer. */
    static CloudHomeModule openCloudPage(Activity activity) {
        click(activity, "Cloud");
        return (CloudHomeModule) AppInstance.getInstance().findPlugin("cloud");
    }

    /**
     * Five passes let work posted by a task that just ran on the main looper run too.
     */
    static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Polls up to 800 times with 25 ms sleeps, about 20 s plus idle time, draining the looper
     * before each check; when time runs out, one last check fails with the description.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the first shown view whose text is text (or the clickable parent holding it). */
    static void click(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        // Unlike views(), this includes hidden views, so text in a view that is not VISIBLE can be
        // matched.
        collect(root(activity), TextView.class, found, false);
        for (TextView view : found) {
            if (text.contentEquals(view.getText())) {
                View target = view;
                // Climbs to the nearest ancestor with a click listener; if none has one, the
                // topmost View ancestor is clicked.
                while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                idle();
                return;
            }
        }
        // On failure the message lists every text found, in tree order, to show what was on
        // screen.
        StringBuilder shown = new StringBuilder();
        for (TextView view : found) {
            shown.append('[').append(view.getText()).append(']');
        }
        throw new AssertionError("no view shows " + text + "; shown: " + shown);
    }

    /** Taps the row of a shown list whose row view shows text. */
    static void clickRow(Activity activity, String text) {
        for (ListView list : views(root(activity), ListView.class)) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Row views are built fresh from the adapter for every position, so rows outside
                // the visible area are found too; the first matching TextView in any shown list
                // wins.
                View row = list.getAdapter().getView(i, null, list);
                for (TextView t : views(row, TextView.class)) {
                    if (t.getText().toString().equals(text)) {
                        list.performItemClick(row, i, list.getAdapter().getItemId(i));
                        idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no list row shows " + text);
    }

    /** Plays the browser: loads the page the WebView was sent to and follows its redirect. */
    static void signInThroughWebView(Activity activity) throws Exception {
        waitFor("the sign-in page", () -> !views(root(activity), WebView.class).isEmpty());
        WebView webView = views(root(activity), WebView.class).get(0);
        // A browser sends the spaces of a typed-in address as %20.
        String url = shadowOf(webView).getLastLoadedUrl().replace(" ", "%20");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the Location header holds the address the sign-in page
        // sends the browser to; that address is handed to the WebViewClient as the finished page.
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, location);
        idle();
    }

    static int accountRows(String service) {
        // Counts the cloudserver rows whose servername equals service; the cursor is closed before
        // the count is returned.
        Cursor c = AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ?",
                new String[]{service}, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found, true);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found, boolean shownOnly) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so children of a
        // hidden parent are never returned.
        if (shownOnly && view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found, shownOnly);
            }
        }
    }

    /** Signs in to a service from the Cloud page's "add server" list and waits for its root. */
    static CloudHomeModule addAccount(Activity activity, String service) throws Exception {
        CloudHomeModule cloud = openCloudPage(activity);
        clickRow(activity, "+ Add server");
        clickRow(activity, cloud.findServer(service).getDisplayName());
        signInThroughWebView(activity);
        // The wait does not check the listing's items, so callers that need a row wait for it
        // themselves.
        waitFor("the new account's root listing", () -> cloud.currentServer != null
                && cloud.currentServer.account.getName().equals(service) && cloud.viewMode == 2);
        return cloud;
    }

    /** Types into the latest dialog's text field (when given) and taps its button showing label. */
    static void answerDialog(String input, String label) {
        // Uses the latest dialog, and the first EditText under its window gets the input.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        if (input != null) {
            views(content, android.widget.EditText.class).get(0).setText(input);
        }
        for (android.widget.Button button : views(content, android.widget.Button.class)) {
            if (label.contentEquals(button.getText())) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog button " + label);
    }

    /** Taps a view (by id) inside the file list row of the item named name. */
    static void clickInRow(CloudHomeModule cloud, String name, int id) {
        ListView list = views(cloud.fileBrowser.getContentView(), ListView.class).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((com.ralderia.view.filebrowser.adapter.FileItem) list.getAdapter().getItem(i)).displayName)) {
                View row = list.getAdapter().getView(i, null, list);
                // Id 0 taps the row itself through the list, as for opening a folder or file; any
                // other id taps that view inside the row.
                if (id == 0) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                } else {
                    row.findViewById(id).performClick();
                }
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Picks an entry of the cloud page's More menu (phone). */
    static void clickMoreMenu(Activity activity, CloudHomeModule cloud, int textRes) {
        activity.findViewById(R.id.fb_local_item_more).performClick();
        idle();
        ListView list = views(cloud.popupMenu.getContentView(), ListView.class).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Menu entries are matched by item id, which here must equal the entry's string
            // resource id; the click passes no view.
            if (list.getAdapter().getItemId(i) == textRes) {
                list.performItemClick(null, i, textRes);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + textRes);
    }

    /** Uploads the file of that name in the device's storage from the More menu's picker. */
    static void uploadFromMoreMenu(Activity activity, CloudHomeModule cloud, String name) {
        clickMoreMenu(activity, cloud, R.string.cloud_toolbar_more_upload);
        ListView picker = views(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < picker.getCount(); i++) {
            // Picker items are compared with the name by equals, so they must be the file names
            // themselves; each match is clicked before OK.
            if (name.equals(picker.getItemAtPosition(i))) {
                picker.performItemClick(null, i, i);
            }
        }
        answerDialog(null, "OK");
    }
}
