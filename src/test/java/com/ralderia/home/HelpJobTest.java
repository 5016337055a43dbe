/*
 * Starts the home window with the splash already seen and opens the drawer's Help item. It checks
 * the version text on the Help menu, which guide and about page load into the single WebView, that
 * those asset files exist, and that Back returns from a page to the menu. A second test repeats
 * this under a German locale with a country.
 */
package com.ralderia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.home.imp.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * H9: from the drawer's Help item, the quick guide and the about page load from the assets, the
 * menu shows the version, and Back returns from a page to the menu.
 */
@RunWith(AppTestRunner.class)
public class HelpJobTest {
    @Test
    public void guideAndAboutLoadFromAssetsAndBackReturnsToMenu() throws Exception {
        HomeTestSupport.freshProcess();
        HomeTestSupport.splashSeen();
        MainActivity activity = HomeTestSupport.startHome().get();
        View decor = activity.getWindow().getDecorView();

        HomeTestSupport.clickText(activity, activity.getString(R.string.fm_help));
        // The menu is expected to show the version label followed by this exact version number.
        String version = activity.getString(R.string.hm_help_version) + " 4.0.1.0112";
        assertEquals(1, HomeTestSupport.findTexts(decor, version).size());

        HomeTestSupport.clickText(activity, activity.getString(R.string.hm_quick_guide));
        assertEquals("file:///android_asset/help/en.html", loadedUrl(decor));
        // Opening and closing the asset fails if the file is missing, so the loaded URL is known
        // to point to a real asset.
        activity.getAssets().open("help/en.html").close();

        // onKeyDown must report that Back was handled. The page's WebView is then gone and the
        // menu text is back.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(HomeTestSupport.findViews(decor, WebView.class).isEmpty());
        assertFalse(HomeTestSupport.findTexts(decor, version).isEmpty());

        HomeTestSupport.clickText(activity, activity.getString(R.string.fx_string_about));
        assertEquals("file:///android_asset/about/about_en.html", loadedUrl(decor));
        activity.getAssets().open("about/about_en.html").close();
    }

    /**
     * German with the exact country gets its own guide and about page.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void germanLocaleLoadsGermanPages() throws Exception {
        HomeTestSupport.freshProcess();
        HomeTestSupport.splashSeen();
        MainActivity activity = HomeTestSupport.startHome().get();
        View decor = activity.getWindow().getDecorView();
        HomeTestSupport.clickText(activity, activity.getString(R.string.fm_help));
        HomeTestSupport.clickText(activity, activity.getString(R.string.hm_quick_guide));
        // The guide is picked by language alone, while the about page below uses the language with
        // its country.
        assertEquals("file:///android_asset/help/de.html", loadedUrl(decor));
        // Here the Back result is not checked; the key press only returns to the menu so that
        // About can be clicked.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        HomeTestSupport.clickText(activity, activity.getString(R.string.fx_string_about));
        assertEquals("file:///android_asset/about/about_de-DE.html", loadedUrl(decor));
    }

    /**
     * Requires exactly one WebView in the window and returns the URL last loaded into it, as
     * recorded by the Robolectric shadow.
     */
    private static String loadedUrl(View decor) {
        List<WebView> webViews = HomeTestSupport.findViews(decor, WebView.class);
        assertEquals(1, webViews.size());
        return shadowOf(webViews.get(0)).getLastLoadedUrl();
    }
}
