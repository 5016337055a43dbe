/*
 * Runs a three-page onboarding pager over either the home activity or the reader activity, shown
 * once per stored flag. showSplashIfFirstOpen checks and clears a stored first-open flag, fixes
 * the orientation, registers the listener classes and calls setupViews. setupViews inflates the
 * pages and dots, lays them out and adds the root view to the host container. The listener classes
 * in this package read and write this instance's package-private fields, such as activity, view,
 * savedOrientation and dataStatisticsEnabled. layoutPages runs again on tablet rotation, and
 * EnterClickListener detaches the view and calls resetState, after which the instance holds no
 * views or activity.
 */
package com.ralderia.module.splash;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocumentEventListener;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.app.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SplashScreen {
    Context context;
    FragmentActivity activity;
    LinearLayout dotsLayout;
    ViewPager viewPager;

    ImageView checkBox;

    /**
     * Two dot drawables: setupViews gives index 0 to the first dot and index 1 to every other dot.
     */
    int[] dotImages;
    /**
     * The page arrays, titleResIds and contentResIds are indexed by page position;
     * phonePageImages.length (3) sets the page count in every loop, so each array and pageViews
     * must have that length.
     */
    private int[] phonePageImages;
    private int[] padPortraitImages;
    private int[] padLandscapeImages;
    private int[] titleResIds;
    private int[] contentResIds;
    private List<View> pageViews;

    private PageAdapter pagerAdapter;

    /**
     * Opt-in state toggled by CheckClickListener and saved by EnterClickListener; setupViews sets
     * it back to true.
     */
    boolean dataStatisticsEnabled = true;
    int pageIndex = 0;
    /**
     * Orientation to restore on the reader path, written by DocumentListener; on the home path it
     * stays 0 and is not read.
     */
    int savedOrientation;
    String privacyPolicyUrl = "https://www.vendor.example/company/privacy-policy.php";

    /**
     * Root splash view added to the host container; ActivityListener finds it with indexOfChild
     * and EnterClickListener removes it.
     */
    View view;

    /**
     * Both listeners hold this instance; showSplashIfFirstOpen registers them for the matching
     * activity type and EnterClickListener unregisters them.
     */
    DocumentEventListener documentListener = new DocumentListener(this);
    com.ralderia.app.event.ActivityListener activityListener = new ActivityListener(this);

    /**
     * Chooses one of four drawables by device class and checked state, e.g. a phone with isChecked
     * false gets the plain phone checkbox.
     */
    void setCheckImage(ImageView checkbox, boolean isChecked) {
        if (AppInstance.getInstance().getPageLoader().isPad()) {
            if (isChecked) {
                checkbox.setImageResource(AppResource.getResId(AppResource.R2.drawable, "_30700_splash_checkbox_pad_checked", R.drawable._30700_splash_checkbox_pad_checked));
            } else {
                checkbox.setImageResource(AppResource.getResId(AppResource.R2.drawable, "_30700_splash_checkbox_pad_checked", R.drawable._30700_splash_checkbox_pad));
            }
        } else {
            if (isChecked) {
                checkbox.setImageResource(AppResource.getResId(AppResource.R2.drawable, "_30700_splash_checkbox_pad_checked", R.drawable._30700_splash_checkbox_phone_checked));
            } else {
                checkbox.setImageResource(AppResource.getResId(AppResource.R2.drawable, "_30700_splash_checkbox_pad_checked", R.drawable._30700_splash_checkbox_phone));
            }
        }
    }

    /**
     * context and activity point to the same object; resetState nulls both, and nothing here sets
     * them again, so the instance is done once reset.
     */
    public SplashScreen(FragmentActivity activity) {
        this.context = activity;
        this.activity = activity;
    }

    /**
     * Releases the splash after EnterClickListener has detached it. It needs setupViews to have
     * run, since it reads pageViews and every array. It first replaces each page's picture with a
     * color resource, then zeroes every resource-id array, and finally drops the views, adapter
     * and activity.
     */
    final void resetState() {
        for (int i = 0; i < phonePageImages.length; i++) {
            View pageView = pageViews.get(i);

            ImageView imageView = null;
            // The last page (i == 2 for three pages) comes from a different layout, so its picture
            // has a different id.
            if (i == phonePageImages.length - 1) {
                imageView = (ImageView) pageView.findViewById(R.id.starting_vp_item_last_pic);
            } else {
                imageView = (ImageView) pageView.findViewById(R.id.starting_vp_item_first_pic);
            }

            imageView.setImageResource(AppResource.getResId(AppResource.R2.color, "ux_color_red", R.color.ux_color_red));
        }

        for (int i = 0; i < dotImages.length; i++) {
            dotImages[i] = 0;
        }

        for (int i = 0; i < phonePageImages.length; i++) {
            phonePageImages[i] = 0;
        }

        for (int i = 0; i < padPortraitImages.length; i++) {
            padPortraitImages[i] = 0;
        }

        for (int i = 0; i < padLandscapeImages.length; i++) {
            padLandscapeImages[i] = 0;
        }

        for (int i = 0; i < titleResIds.length; i++) {
            titleResIds[i] = 0;
        }

        for (int i = 0; i < contentResIds.length; i++) {
            contentResIds[i] = 0;
        }

        context = null;
        activity = null;
        view = null;

        pageViews.clear();
        viewPager = null;
        pagerAdapter = null;

        dotsLayout = null;
        checkBox = null;
    }

    /**
     * Places the page dots for the current device and orientation: centered on phones and in
     * tablet portrait, right-aligned with a right margin of dp2px(27) in tablet landscape. Every
     * dot after the first gets a left margin of dp2px(5) on tablets or dp2px(3) on phones, so
     * three dots get two gaps and the first dot has no left margin.
     */
    private void updateDotsLayout() {
        LinearLayout.LayoutParams params;
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) dotsLayout.getLayoutParams();
        AppInstance.getInstance().getPageLoader().dp2px(3.0f);
        int size;
        if (AppInstance.getInstance().getPageLoader().isPad()) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                dotsLayout.setGravity(Gravity.CENTER);
                linearLayoutParams.rightMargin = AppInstance.getInstance().getPageLoader().dp2px(0.0f);
                dotsLayout.setPadding(0, 0, 0, AppInstance.getInstance().getPageLoader().dp2px(25.0f));
            } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dotsLayout.setGravity(Gravity.RIGHT);
                linearLayoutParams.rightMargin = AppInstance.getInstance().getPageLoader().dp2px(27.0f);
                dotsLayout.setPadding(0, 0, 0, AppInstance.getInstance().getPageLoader().dp2px(19.0f));
            }
            size = AppInstance.getInstance().getPageLoader().dp2px(5.0f);
        } else {
            dotsLayout.setGravity(Gravity.CENTER);
            linearLayoutParams.rightMargin = AppInstance.getInstance().getPageLoader().dp2px(0.0f);
            dotsLayout.setPadding(0, 0, 0, AppInstance.getInstance().getPageLoader().dp2px(19.0f));
            size = AppInstance.getInstance().getPageLoader().dp2px(3.0f);
        }

        // Edited layout params take effect only once they are set back on the view, here and for
        // each dot below.
        dotsLayout.setLayoutParams(linearLayoutParams);
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            if (i > 0) {
                ImageView iv = (ImageView) dotsLayout.getChildAt(i);
                params = (LinearLayout.LayoutParams) iv.getLayoutParams();
                params.leftMargin = size;
                iv.setLayoutParams(params);
            }
        }
    }

    /**
     * Applies margins, text sizes, images and text to every page for the current device class and
     * orientation. setupViews calls it once, and ActivityListener calls it again on each tablet
     * rotation, so each branch overwrites the values the other orientation set. It reads context
     * and the arrays, so it must not run after resetState.
     */
    final void layoutPages() {
        for (int i = 0; i < phonePageImages.length; i++) {
            View pageView = pageViews.get(i);

            ImageView imageView;
            TextView titleView;
            TextView contentView;
            // Last page: picture, title, terms text, checkbox row and enter button in one column.
            if (i == phonePageImages.length - 1) {
                imageView = (ImageView) pageView.findViewById(R.id.starting_vp_item_last_pic);
                titleView = (TextView) pageView.findViewById(R.id.starting_vp_item_last_title);
                contentView = (TextView) pageView.findViewById(R.id.starting_vp_item_last_content);

                LinearLayout topAll = (LinearLayout) pageView.findViewById(R.id.starting_vp_item_last_topall);
                LinearLayout ll_check = (LinearLayout) pageView.findViewById(R.id.starting_vp_item_last_ll_check);
                TextView tv_check = (TextView) pageView.findViewById(R.id.starting_vp_item_last_tv_check);
                LinearLayout ll_in = (LinearLayout) pageView.findViewById(R.id.starting_vp_item_last_ll_in);
                TextView tv_in = (TextView) pageView.findViewById(R.id.starting_vp_item_last_tv_in);

                LinearLayout.LayoutParams paramsImage = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                LinearLayout.LayoutParams paramsTitle = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                LinearLayout.LayoutParams paramsContent = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                LinearLayout.LayoutParams paramsCheck = (LinearLayout.LayoutParams) ll_check.getLayoutParams();
                LinearLayout.LayoutParams paramsIn = (LinearLayout.LayoutParams) ll_in.getLayoutParams();

                // On tablets the spacing depends on orientation; a configuration that is neither
                // portrait nor landscape leaves the earlier margins as they were.
                if (AppInstance.getInstance().getPageLoader().isPad()) {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        topAll.setGravity(Gravity.CENTER_HORIZONTAL);
                        paramsImage.topMargin = AppInstance.getInstance().getPageLoader().dp2px(164.0f);
                        paramsTitle.topMargin = AppInstance.getInstance().getPageLoader().dp2px(88.0f);
                        paramsContent.topMargin = AppInstance.getInstance().getPageLoader().dp2px(24.0f);
                        contentView.setLineSpacing(AppInstance.getInstance().getPageLoader().dp2px(13.0f), 1.0f);
                        paramsCheck.topMargin = AppInstance.getInstance().getPageLoader().dp2px(49.0f);
                        tv_check.setLineSpacing(AppInstance.getInstance().getPageLoader().dp2px(16.0f), 1.0f);
                        paramsIn.bottomMargin = AppInstance.getInstance().getPageLoader().dp2px(83.0f);
                    } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        topAll.setGravity(Gravity.CENTER);
                        paramsImage.topMargin = AppInstance.getInstance().getPageLoader().dp2px(0.0f);
                        paramsTitle.topMargin = AppInstance.getInstance().getPageLoader().dp2px(40.0f);
                        paramsContent.topMargin = AppInstance.getInstance().getPageLoader().dp2px(23.0f);
                        contentView.setLineSpacing(AppInstance.getInstance().getPageLoader().dp2px(10.0f), 1.0f);
                        paramsCheck.topMargin = AppInstance.getInstance().getPageLoader().dp2px(39.0f);
                        tv_check.setLineSpacing(AppInstance.getInstance().getPageLoader().dp2px(10.0f), 1.0f);
                        paramsIn.bottomMargin = AppInstance.getInstance().getPageLoader().dp2px(70.0f);
                    }

                    // These sizes and the button box are the same in both tablet orientations,
                    // e.g. the enter button becomes dp2px(244) by dp2px(54).
                    tv_check.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                    tv_in.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);

                    paramsIn.width = AppInstance.getInstance().getPageLoader().dp2px(244.0f);
                    paramsIn.height = AppInstance.getInstance().getPageLoader().dp2px(54.0f);
                } else {
                    topAll.setGravity(Gravity.CENTER);
                    paramsImage.topMargin = AppInstance.getInstance().getPageLoader().dp2px(0.0f);
                    paramsTitle.topMargin = AppInstance.getInstance().getPageLoader().dp2px(56.0f);
                    paramsContent.topMargin = AppInstance.getInstance().getPageLoader().dp2px(16.0f);
                    contentView.setLineSpacing(AppInstance.getInstance().getPageLoader().dp2px(5.0f), 1.0f);
                    paramsCheck.topMargin = AppInstance.getInstance().getPageLoader().dp2px(35.0f);
                    tv_check.setLineSpacing(AppInstance.getInstance().getPageLoader().dp2px(5.0f), 1.0f);
                    // On phones the checkbox text takes its pixel size from the
                    // ux_text_height_body1 dimension rather than a fixed dip value.
                    tv_check.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResource.getResId(AppResource.R2.dimen, "ux_text_height_body1", R.dimen.ux_text_height_body1)));
                    tv_in.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);

                    paramsIn.width = AppInstance.getInstance().getPageLoader().dp2px(162.0f);
                    paramsIn.height = AppInstance.getInstance().getPageLoader().dp2px(36.0f);
                    paramsIn.bottomMargin = AppInstance.getInstance().getPageLoader().dp2px(60.0f);
                }

                // The params were edited in place above; setting them back makes the edits take
                // effect.
                imageView.setLayoutParams(paramsImage);
                titleView.setLayoutParams(paramsTitle);
                contentView.setLayoutParams(paramsContent);
                // On tablets this size does not last, because the shared image step below sets the
                // content to 15 dip.
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResource.getResId(AppResource.R2.dimen, "ux_text_height_body1", R.dimen.ux_text_height_body1)));
                ll_check.setLayoutParams(paramsCheck);
                ll_in.setLayoutParams(paramsIn);
            } else {

                // Other pages: a root LinearLayout split by weight into a picture part and a text
                // part.
                imageView = (ImageView) pageView.findViewById(R.id.starting_vp_item_first_pic);
                titleView = (TextView) pageView.findViewById(R.id.starting_vp_item_first_title);
                contentView = (TextView) pageView.findViewById(R.id.starting_vp_item_first_content);

                LinearLayout.LayoutParams paramsImage = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                LinearLayout.LayoutParams paramsTitle = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                LinearLayout.LayoutParams paramsContent = (LinearLayout.LayoutParams) contentView.getLayoutParams();

                LinearLayout ll_root = (LinearLayout) pageView.findViewById(R.id.starting_vp_item_ll_root);
                LinearLayout ll_part1 = (LinearLayout) pageView.findViewById(R.id.starting_vp_item_ll_part1);
                LinearLayout.LayoutParams paramsPart1 = (LinearLayout.LayoutParams) ll_part1.getLayoutParams();
                LinearLayout ll_part2 = (LinearLayout) pageView.findViewById(R.id.starting_vp_item_ll_part2);
                LinearLayout.LayoutParams paramsPart2 = (LinearLayout.LayoutParams) ll_part2.getLayoutParams();

                if (AppInstance.getInstance().getPageLoader().isPad()) {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ll_root.setOrientation(LinearLayout.VERTICAL);

                        // Height 0 with weights 52 and 48 splits the vertical space, e.g. 1000 px
                        // of free height gives about 520 px to the picture part and 480 to the
                        // text part.
                        paramsPart1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        paramsPart1.height = 0;
                        paramsPart1.weight = 52.0f;

                        // Only the first page sets its picture to the bottom of its part with a
                        // small gap; later pages center it.
                        if (i == 0) {
                            ll_part1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                            paramsImage.bottomMargin = AppInstance.getInstance().getPageLoader().dp2px(6.0f);
                        } else {
                            ll_part1.setGravity(Gravity.CENTER);

                            paramsImage.bottomMargin = 0;
                        }

                        paramsImage.topMargin = 0;

                        paramsPart2.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        paramsPart2.height = 0;
                        paramsPart2.weight = 48.0f;
                    } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Landscape turns the split sideways: width 0 with weights 54 and 46
                        // shares the width instead of the height.
                        ll_root.setOrientation(LinearLayout.HORIZONTAL);

                        paramsPart1.width = 0;
                        paramsPart1.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        paramsPart1.weight = 54.0f;

                        // isPad() is already true in this branch, so only i == 0 decides; the
                        // first page's picture is pushed down by dp2px(165).
                        if (i == 0 && AppInstance.getInstance().getPageLoader().isPad()) {
                            ll_part1.setGravity(Gravity.CENTER_HORIZONTAL);

                            paramsImage.topMargin = AppInstance.getInstance().getPageLoader().dp2px(165.0f);
                        } else {
                            ll_part1.setGravity(Gravity.CENTER);

                            paramsImage.topMargin = 0;
                        }

                        paramsImage.bottomMargin = 0;

                        paramsPart2.width = 0;
                        paramsPart2.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        paramsPart2.weight = 46.0f;
                    }
                } else {
                    ll_root.setOrientation(LinearLayout.VERTICAL);

                    paramsPart1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    paramsPart1.height = 0;
                    paramsPart1.weight = 52.0f;

                    ll_part1.setGravity(Gravity.CENTER);

                    paramsImage.bottomMargin = 0;

                    paramsImage.topMargin = 0;

                    paramsPart2.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    paramsPart2.height = 0;
                    paramsPart2.weight = 48.0f;
                }

                ll_part1.setLayoutParams(paramsPart1);
                ll_part2.setLayoutParams(paramsPart2);

                imageView.setLayoutParams(paramsImage);

                // Title and content margins depend only on device and orientation, not on the page
                // index.
                if (AppInstance.getInstance().getPageLoader().isPad()) {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        paramsTitle.topMargin = AppInstance.getInstance().getPageLoader().dp2px(114.0f);
                        paramsContent.topMargin = AppInstance.getInstance().getPageLoader().dp2px(22.0f);
                    } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        paramsTitle.topMargin = AppInstance.getInstance().getPageLoader().dp2px(221.0f);
                        paramsContent.topMargin = AppInstance.getInstance().getPageLoader().dp2px(28.0f);
                    }
                    contentView.setLineSpacing(AppInstance.getInstance().getPageLoader().dp2px(10.0f), 1.0f);
                } else {
                    paramsTitle.topMargin = AppInstance.getInstance().getPageLoader().dp2px(79.0f);
                    paramsContent.topMargin = AppInstance.getInstance().getPageLoader().dp2px(16.0f);
                    contentView.setLineSpacing(AppInstance.getInstance().getPageLoader().dp2px(5.0f), 1.0f);
                    // Phone content on the non-last pages gets 11 dip, while the last page keeps
                    // the body dimension set above.
                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
                }

                titleView.setLayoutParams(paramsTitle);
                contentView.setLayoutParams(paramsContent);
            }

            //set page image
            if (AppInstance.getInstance().getPageLoader().isPad()) {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Tablets choose the image array by orientation, so a rotation swaps the
                    // pictures as well as the spacing.
                    imageView.setImageResource(padPortraitImages[i]);
                } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    imageView.setImageResource(padLandscapeImages[i]);
                }
                // These tablet sizes override the sizes set earlier in both page branches.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f);
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            } else {
                imageView.setImageResource(phonePageImages[i]);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResource.getResId(AppResource.R2.dimen, "ux_text_height_title", R.dimen.ux_text_height_title)));
            }

            //set title
            titleView.setText(context.getResources().getString(AppResource.getResId(AppResource.R2.string, "splash_vp_item_first_title", titleResIds[i])));

            //set content
            if (i == phonePageImages.length - 1) {
                // The last page's content contains the terms phrase; only that substring is made
                // tappable and colored.
                String allContent = context.getResources().getString(AppResource.getResId(AppResource.R2.string, "splash_vp_item_first_title", contentResIds[i]));
                String clickContentTemp = context.getResources().getString(AppResource.getResId(AppResource.R2.string, "splash_vp_item_last_terms_of_service", R.string.splash_vp_item_last_terms_of_service));

                SpannableString spClickContent = new SpannableString(allContent);
                // Both spans cover [start, start + length), e.g. a phrase found at index 40 with
                // length 16 spans 40 to 56. If the phrase is absent, the text is set plain and no
                // movement method is installed.
                if (allContent.indexOf(clickContentTemp) >= 0) {
                    spClickContent.setSpan(new TermsClickSpan(this), allContent.indexOf(clickContentTemp), allContent.indexOf(clickContentTemp) + clickContentTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spClickContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(AppResource.getResId(AppResource.R2.color, "ux_color_splashscreen_link_color", R.color.ux_color_splashscreen_link_color))), allContent.indexOf(clickContentTemp), allContent.indexOf(clickContentTemp) + clickContentTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The click span only receives taps when LinkMovementMethod is set on the
                    // view.
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    contentView.setText(spClickContent);
                } else {
                    contentView.setText(allContent);
                }
            } else {
                contentView.setText(context.getResources().getString(AppResource.getResId(AppResource.R2.string, "splash_vp_item_first_title", contentResIds[i])));
            }
        }
        // The dots depend on the same orientation, so they are refreshed together with the pages.
        updateDotsLayout();
    }

    /**
     * The app_first_open_starting value defaults to true when absent and is set to false before
     * anything is shown, so a later launch skips the splash even if enter was never pressed.
     * Listeners are registered only for the home or reader activity; for any other activity the
     * views are still built but never attached.
     */
    public void showSplashIfFirstOpen() {
        if (AppInstance.getInstance().getCacheStore().getBoolean(AppSettings.settingsName, "app_first_open_starting", true)) {
            AppInstance.getInstance().getCacheStore().putBoolean(AppSettings.settingsName, "app_first_open_starting", false);
            if (activity != null && activity instanceof MainActivity) {
                // Tablets may rotate on the home screen; phones stay in portrait until
                // EnterClickListener releases them.
                if (AppInstance.getInstance().getPageLoader().isPad()) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                AppInstance.getInstance().getHomeModule().registerActivityEventListener(activityListener);
            } else if (activity != null && activity instanceof RD_ReadActivity) {
                if (AppInstance.getInstance().getPageLoader().isPad()) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                } else {
                    Logger.log("==/", "SplashScreen2/showSplashView()/SCREEN_ORIENTATION_PORTRAIT");
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // The reader path also watches document opening, because DocumentListener saves
                // the orientation and forces it again at that point.
                AppInstance.getInstance().getReader().getDocManager().registerDocEventListener(documentListener);
                // -2 means no orientation has been saved yet
                savedOrientation = -2;
                AppInstance.getInstance().getReader().registerActivityEventListener(activityListener);
            }
            setupViews();
        } else if (activity != null && activity instanceof MainActivity) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Builds the three pages and the pager, lays them out, sets up the dots, and attaches the root
     * view to the host last. showSplashIfFirstOpen calls it after registering the listeners, so
     * they are in place before the view exists.
     */
    public void setupViews() {
        if (AppInstance.getInstance().getPageLoader().isPad()) {
            dotImages = new int[]{R.drawable._30700_splash_pad_p_page_selected, R.drawable._30700_splash_pad_p_page_point};
        } else {
            dotImages = new int[]{R.drawable._30700_splash_phone_page_selected, R.drawable._30700_splash_phone_page_point};
        }

        phonePageImages = new int[]{R.drawable._30700_splash_phone_page1, R.drawable._30700_splash_phone_page2, R.drawable._30700_splash_phone_pagelast};

        padPortraitImages = new int[]{R.drawable._30700_splash_pad_p_page1, R.drawable._30700_splash_pad_p_page2, R.drawable._30700_splash_pad_p_pagelast};

        padLandscapeImages = new int[]{R.drawable._30700_splash_pad_l_page1, R.drawable._30700_splash_pad_l_page2, R.drawable._30700_splash_pad_p_pagelast};

        titleResIds = new int[]{R.string.splash_vp_item_first_title, R.string.splash_vp_item_second_title, R.string.splash_vp_item_last_title};

        contentResIds = new int[]{R.string.splash_vp_item_first_content, R.string.splash_vp_item_second_content, R.string.splash_vp_item_last_content};

        LayoutInflater inflater = LayoutInflater.from(context);
        pageViews = new ArrayList<>();
        pageViews.clear();
        // Only the last page gets the enter button and the checkbox row; their listeners share
        // this instance's state.
        for (int i = 0; i < phonePageImages.length; i++) {
            View pageView;
            if (i == phonePageImages.length - 1) {
                pageView = inflater.inflate(R.layout._30700_starting_vp_item_last, null, false);

                TextView tv_in = (TextView) pageView.findViewById(R.id.starting_vp_item_last_tv_in);
                LinearLayout ll_check = (LinearLayout) pageView.findViewById(R.id.starting_vp_item_last_ll_check);
                checkBox = (ImageView) pageView.findViewById(R.id.starting_vp_item_last_iv_check);

                // Each setup starts opted in, matching the checked image drawn next.
                dataStatisticsEnabled = true;
                setCheckImage(checkBox, dataStatisticsEnabled);

                tv_in.setOnClickListener(new EnterClickListener(this));
                ll_check.setOnClickListener(new CheckClickListener(this));
            } else {
                pageView = inflater.inflate(R.layout._30700_starting_vp_item_first, null, false);
            }
            pageViews.add(pageView);
        }

        view = inflater.inflate(R.layout._30700_activity_starting, null, false);
        dotsLayout = (LinearLayout) view.findViewById(R.id.app_starting_ll_dots);
        viewPager = (ViewPager) view.findViewById(R.id.app_starting_vp);
        // The adapter receives the same pageViews list that resetState later clears.
        pagerAdapter = new PageAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        // Layout runs before the view is attached, so the first drawn frame already uses the
        // values for this device and orientation.
        layoutPages();

        ImageView iv;
        // Each dot's tag is its index, for DotClickListener; dot 0 starts with dotImages[0] and
        // the rest with dotImages[1].
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            iv = (ImageView) dotsLayout.getChildAt(i);
            iv.setTag(i);
            iv.setOnClickListener(new DotClickListener(this));
            if (i == 0) {
                iv.setImageResource(dotImages[0]);
            } else {
                iv.setImageResource(dotImages[1]);
            }
        }

        if (activity != null) {
            if (activity instanceof MainActivity) {
                // The home content is disabled while the splash covers it; EnterClickListener
                // enables it again.
                AppInstance.getInstance().getHomeModule().getMainFrame().setContentEnabled(false);

                // The view goes into the same container that ActivityListener searches and
                // EnterClickListener removes it from.
                AppInstance.getInstance().getHomeModule().getMainFrame().getContainer().addView(view);
            } else if (activity instanceof RD_ReadActivity) {
                AppInstance.getInstance().getReader().getMainFrame().getRootLayout().addView(view);
            }
        }
    }
}
