/*
 * Builds and drives the home screen's settings tab. It inflates the settings layout, reads each
 * option from the app's sync manager or cache store, paints on/off switch images, and writes the
 * flipped value back when a row is tapped. onClick dispatches by view id, and from there runs the
 * toggles, the author rename dialog, the screen timeout picker and the RMS sign-in flow. The
 * timeout picker shares state with the Timeout*Listener classes through package-visible fields:
 * timeoutSeconds, timeoutOptions, timeoutValueView and timeoutDialog. loadModule registers the tab
 * and back-key listener, initialize builds the views and toolbars, and onShow rebuilds the views
 * whenever it is called.
 */
package com.ralderia.home.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.config.FeatureFlags;
import com.ralderia.home.HomeModule;
import com.ralderia.module.emailreview.Setting_TrackerListFragment;
import com.ralderia.module.sharedreview.ShareReviewDialog;
import com.ralderia.security.rms.RmsUserManager;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.bars.ToolBarDefault;
import com.ralderia.view.toolbar.bars.ToolbarBarLayout;
import com.ralderia.view.toolbar.bars.ToolbarItem;

/**
 * Acts as the click listener for every setting row, as a home tab and as a module. onShow, onHide
 * and onResume use settingsButton, and createTabView uses toolBar, which only initialize assigns,
 * so initialize must run before any of them.
 */
public class SettingPage implements View.OnClickListener, HomeTab, HomeModule {
    @Override
    public void onClick(View v) {
        // A blocked click returns before any setting is read or written, so neither the icon nor
        // the stored value changes.
        if (ClickGuard.isBlocked())
            return;

        // Each id is resolved through AppResource.getResourceId with the R constant as fallback,
        // the same lookup initViews uses to find and wire that view, so each branch matches the
        // view it was attached to.
        int i = v.getId();

        if (i == AppResource.getResourceId(AppResource.R2.id, "setting_remember_last_pos", R.id.setting_remember_last_pos)) {

            // Each simple toggle paints the icon with the negated current value first, then stores
            // that same negation, so the icon and the stored setting agree afterwards. For
            // example, a stored true paints "off" and then writes false. The link, toolbar, scale,
            // PSI, rotation and form branches below follow the same pattern.
            setSwitchImage(!AppInstance.getInstance().getSyncManager().getRememberLastPosition(), rememberPosIcon);

            AppInstance.getInstance().getSyncManager().setRememberLastPosition(!AppInstance.getInstance().getSyncManager().getRememberLastPosition());

        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_highlight_link", R.id.setting_highlight_link)) {
            setSwitchImage(!AppInstance.getInstance().getSyncManager().getHighlightLinks(), highlightLinkIcon);
            AppInstance.getInstance().getSyncManager().setHighlightLinks(!AppInstance.getInstance().getSyncManager().getHighlightLinks());

        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_edit_toolbar", R.id.setting_edit_toolbar)) {
            setSwitchImage(!AppInstance.getInstance().getSyncManager().getEditToolBar(), editToolbarIcon);
            AppInstance.getInstance().getSyncManager().setEditToolBar(!AppInstance.getInstance().getSyncManager().getEditToolBar());

        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_keep_scale", R.id.setting_keep_scale)) {

            setSwitchImage(!AppInstance.getInstance().getSyncManager().getKeepScale(), keepScaleIcon);

            AppInstance.getInstance().getSyncManager().setKeepScale(!AppInstance.getInstance().getSyncManager().getKeepScale());

        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_screen_hold", R.id.setting_screen_hold)) {
            // Screen hold reads its current state once. Turning it on shows the timeout row and
            // pushes the remembered timeoutSeconds to the services manager before enabling;
            // turning it off only hides the row.
            boolean screenOn = AppInstance.getInstance().getSyncManager().getScreenOn();
            setSwitchImage(!screenOn, screenHoldIcon);
            if (!screenOn) {
                timeoutLayout.setVisibility(View.VISIBLE);
                AppInstance.getInstance().getServicesManager().setScreenOnTime(timeoutSeconds);
            } else {
                timeoutLayout.setVisibility(View.GONE);
            }

            // The new on/off state is written through the services manager together with the
            // current activity, unlike the other toggles, which call sync manager setters
            // directly.
            AppInstance.getInstance().getServicesManager().setScreenOn(!screenOn, AppInstance.getInstance().getHomeModule().getActivity());
        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_page_mode", R.id.setting_page_mode)) {

            // Page mode is kept in a local flag: single page maps to layout mode 1 and continuous
            // to 2. A stored 0, which initViews also treats as single page, therefore becomes 2 on
            // the first tap and 1 on the next.
            singlePageMode = !singlePageMode;
            int pageMode = singlePageMode ? 1 : 2;

            setSwitchImage(singlePageMode, pageModeIcon);
            if (singlePageMode)
                pageModeDescView.setText(AppResource.getResourceId(AppResource.R2.string, "setting_page_mode_description_single_page", R.string.setting_page_mode_description_single_page));
            else
                pageModeDescView.setText(AppResource.getResourceId(AppResource.R2.string, "setting_page_mode_description_continue_page", R.string.setting_page_mode_description_continue_page));

            // The description text and icon are updated before the numeric mode is stored.
            AppInstance.getInstance().getSyncManager().setPageLayoutMode(pageMode);
        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_page_flipping_by_touch_border", R.id.setting_page_flipping_by_touch_border)) {

            // The touch-border flag lives in the cache store under the settings name, not in the
            // sync manager. initViews reads the same key back with a default of false.
            touchBorderFlip = !touchBorderFlip;

            setSwitchImage(touchBorderFlip, touchBorderIcon);
            if (touchBorderFlip)
                touchBorderDescView.setText(AppResource.getResourceId(AppResource.R2.string, "setting_page_flipping_by_touch_border_on_description", R.string.setting_page_flipping_by_touch_border_on_description));
            else
                touchBorderDescView.setText(AppResource.getResourceId(AppResource.R2.string, "setting_page_flipping_by_touch_border_off_description", R.string.setting_page_flipping_by_touch_border_off_description));
            AppInstance.getInstance().getCacheStore().saveBoolean(AppSettings.settingsName, "page_flipping_by_touch_border", touchBorderFlip);

        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_annot_author_layout", R.id.setting_annot_author_layout)) {
            // Opens the rename dialog for the annotation author. The title is set and then its
            // view hidden. Input is capped at 15 characters by a LengthFilter, and the current
            // author is preselected so typing replaces it.
            final AnnotInputDialog annotDialog = new AnnotInputDialog(AppInstance.getInstance().getHomeModule().getActivity());
            annotDialog.setTitle(AppResource.getResourceId(AppResource.R2.string, "fx_string_rename", R.string.fx_string_rename));
            annotDialog.getTitleView().setVisibility(View.GONE);
            final EditText editText = annotDialog.getInputView();
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            editText.setText(annotAuthor);
            editText.selectAll();
            annotDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Confirm accepts any text, including empty text, and updates the field, the
                    // visible label and the sync manager together.
                    String author = editText.getText().toString();
                    annotAuthor = author;
                    annotDialog.dismiss();
                    annotAuthorView.setText(annotAuthor);
                    AppInstance.getInstance().getSyncManager().setAuthor(annotAuthor);
                }
            });
            annotDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel clears only the edit box; annotAuthor and the stored author keep
                    // their previous value.
                    editText.setText("");
                    annotDialog.dismiss();
                }
            });
            annotDialog.show();
            // The keyboard is requested after show(), once the dialog's window exists.
            ClickGuard.showKeyboard(editText);
        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_screen_timeout_layout", R.id.setting_screen_timeout_layout)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AppInstance.getInstance().getHomeModule().getActivity());
            // Builds a label for each of the eight options and finds the index whose value equals
            // timeoutSeconds. A value not in the list, such as 90, leaves index 0, the 30-second
            // row.
            int count = timeoutOptions.length;
            int selectedIndex = 0;
            String[] strs = new String[timeoutOptions.length];

            for (int j = 0; j < count; j++) {
                strs[j] = formatTimeoutLabel(timeoutOptions[j], timeoutLabels);
                if (timeoutSeconds == timeoutOptions[j])
                    selectedIndex = j;
            }

            // strs is handed to the row listeners, which copy a fixed strs[k] into the summary
            // label, so its order must follow timeoutOptions.
            LinearLayout layout = buildTimeoutPicker(selectedIndex, strs);

            // The dialog is kept in a field so the row listeners can dismiss it. Its window width
            // is set to the page loader's screen width after show(), when the window attributes
            // are read and written back.
            timeoutDialog = new Dialog(AppInstance.getInstance().getHomeModule().getActivity(), R.style.setting_timeout_dialog_style);
            timeoutDialog.setContentView(layout);
            timeoutDialog.setCanceledOnTouchOutside(true);
            timeoutDialog.show();
            WindowManager.LayoutParams lp = timeoutDialog.getWindow().getAttributes();
            lp.width = AppInstance.getInstance().getPageLoader().getScreenWidth();
            timeoutDialog.getWindow().setAttributes(lp);

        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_psi", R.id.setting_psi)) {
            setSwitchImage(!AppInstance.getInstance().getSyncManager().getPsiModePencil(), psiSwitch);
            AppInstance.getInstance().getSyncManager().setPsiModePencil(!AppInstance.getInstance().getSyncManager().getPsiModePencil());
        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_sharedreview_llayout", R.id.setting_sharedreview_llayout)) {

            ShareReviewDialog reviewDialog = new ShareReviewDialog(AppInstance.getInstance().getHomeModule().getActivity(), 0);
            reviewDialog.showIdentityView();
            reviewDialog.show();
            reviewDialog.setResultListener(new ShareReviewDialog.ResultListener() {
                @Override
                public void onLoginOK(String token, String id, String name) {
                }

                @Override
                public void onInviteOK(int inviteType) {
                }

                @Override
                public void onInviteCancel() {
                }

                @Override
                public void onRegisterOK(String token, String id, String name) {
                }

                @Override
                public void onIdentityOK(String name, String email, String jobTitle, String company) {
                }

                @Override
                public void onUpdateOK(boolean nameChanged, String name) {
                }

                @Override
                public void onIdentityCancel() {
                }

                @Override
                public void onReset() {
                }

                @Override
                public void onLogout() {
                }
            });
        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_remember_document_screen", R.id.setting_remember_document_screen)) {
            setSwitchImage(!AppInstance.getInstance().getSyncManager().getScreenRotation(), rememberDocIcon);
            AppInstance.getInstance().getSyncManager().setScreenRotation(!AppInstance.getInstance().getSyncManager().getScreenRotation());
        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_highlight_form", R.id.setting_highlight_form)) {
            setSwitchImage(!AppInstance.getInstance().getSyncManager().getHighlightForm(), highlightFormIcon);
            AppInstance.getInstance().getSyncManager().setHighlightForm(!AppInstance.getInstance().getSyncManager().getHighlightForm());
        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_data_statistic_track", R.id.setting_data_statistic_track)) {
            setSwitchImage(!AppInstance.getInstance().getSyncManager().getDataStatistic(), dataTrackIcon);
            // The flipped flag is stored as its string form under data_statistic in the cache
            // store. initViews parses that string back with Boolean.parseBoolean.
            AppInstance.getInstance().getCacheStore().saveString(AppSettings.settingsName, "data_statistic", String.valueOf(!AppInstance.getInstance().getSyncManager().getDataStatistic()));
        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_tracker_llayout", R.id.setting_tracker_llayout)) {
            Intent intent = new Intent();
            // The tracker list is started as its own activity from the home module's activity.
            intent.setClass(AppInstance.getInstance().getHomeModule().getActivity(), Setting_TrackerListFragment.class);
            AppInstance.getInstance().getHomeModule().getActivity().startActivity(intent);
        } else if (i == AppResource.getResourceId(AppResource.R2.id, "setting_rms_notify_layout", R.id.setting_rms_notify_layout)
                || i == AppResource.getResourceId(AppResource.R2.id, "setting_rms_goto", R.id.setting_rms_goto)
                || i == AppResource.getResourceId(AppResource.R2.id, "setting_rms_user_layout", R.id.setting_rms_user_layout)) {
            // Any of the three RMS rows, whether the empty row or the signed-in row, starts the
            // same email activity with a HandlerPostCallback bound to this page.
            RmsUserManager manager = new RmsUserManager();
            manager.showEmailActivity(AppInstance.getInstance().getHomeModule().getActivity(), new HandlerPostCallback(SettingPage.this));
        }
    }

    /**
     * Turns a timeout in seconds into display text, using the '#'-separated parts of
     * setting_screen_timeout_description. Part 0 follows "30", parts 1 and 2 follow a minute count
     * of one or of any other number, part 3 follows "1" for 3600, and part 4 stands alone for -1.
     * Null labels give an empty string. An array with fewer than five parts throws
     * ArrayIndexOutOfBoundsException when a missing part is needed.
     */
    private String formatTimeoutLabel(int timeoutSeconds, String[] timeoutLabels) {
        if (timeoutLabels == null)
            return "";

        String label = "";
        // -1 is the never option, the last entry of timeoutOptions.
        if (-1 == timeoutSeconds) {
            label = timeoutLabels[4];
        } else if (30 == timeoutSeconds) {
            label = "30 " + timeoutLabels[0];
        } else if (3600 == timeoutSeconds) {
            label = "1 " + timeoutLabels[3];
        } else {
            // Any other value is turned into whole minutes by integer division. For example, 120
            // gives "2 " plus part 2, 60 gives "1 " plus part 1, 90 rounds down to "1 " plus part
            // 1, and 45 gives "0 " plus part 2.
            int minute = timeoutSeconds / 60;
            if (minute == 1) {
                label = minute + " " + timeoutLabels[1];
            } else {
                label = minute + " " + timeoutLabels[2];
            }
        }
        return label;
    }

    /**
     * Author text shown in annotAuthorView; initViews turns a null stored author into an empty
     * string.
     */
    String annotAuthor;
    /**
     * Current screen-on timeout in seconds, overwritten by the Timeout*Listener classes. initViews
     * replaces a stored 0 with 30.
     */
    int timeoutSeconds;
    private boolean annotAuthorHidden;
    private boolean touchBorderFlip;
    TextView annotAuthorView;
    TextView timeoutValueView;
    /**
     * The '#'-split description parts that formatTimeoutLabel indexes; assigned in initViews
     * before any label is formatted.
     */
    private String[] timeoutLabels;
    private View rootView;
    private ImageView rememberPosIcon;
    private ImageView highlightLinkIcon;
    private ImageView keepScaleIcon;
    private ImageView editToolbarIcon;
    private ImageView screenHoldIcon;
    private ImageView pageModeIcon;
    private ImageView touchBorderIcon;
    private ImageView rememberDocIcon;
    private ImageView highlightFormIcon;
    private ImageView dataTrackIcon;
    private ImageView psiSwitch;
    /**
     * Local mirror of the page layout mode: true when the stored mode is 1 or 0. onClick flips it
     * and writes 1 or 2.
     */
    private boolean singlePageMode;
    private TextView pageModeDescView;
    private TextView touchBorderDescView;
    /**
     * Replaced each time the picker opens; the row listeners dismiss whichever dialog is current.
     */
    Dialog timeoutDialog;
    private View timeoutLayout;
    View m_empty_userId;
    View m_havedata_userId;
    TextView m_txtUser;
    TextView m_txtShareIdentity;
    private ToolbarBarLayout toolBar;
    private ToolbarItem navBackButton;
    private ToolbarItem titleButton;
    private ToolbarItem settingsButton;
    private ActivityListener activityListener;

    /**
     * Selectable timeouts in seconds, with -1 for never. Entry k fills picker row k+1 and is the
     * fixed index one Timeout*Listener reads; for example, index 4 is 600 for the 10-minute
     * listener.
     */
    int[] timeoutOptions = new int[]{30, 60, 120, 300, 600, 1800, 3600, -1};

    /**
     * Paints the shared on or off drawable. Every toggle and initViews go through it, so the
     * picture depends only on the flag passed in.
     */
    private void setSwitchImage(boolean isOn, ImageView view) {
        if (isOn) {
            view.setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
        } else {
            view.setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
        }
    }

    /**
     * Inflates the eight-row picker and fills row k with the label for this.timeoutOptions[k-1].
     * The local variable shadows the int[] field, so the field is reached through "this". It then
     * sets the _30500_setting_radio_btn_normal drawable on the radio at selectedIndex and wires
     * each row to the listener that applies that option.
     */
    private LinearLayout buildTimeoutPicker(int selectedIndex, String[] strs) {
        LinearLayout timeoutOptions = (LinearLayout) View.inflate(AppInstance.getInstance().getHomeModule().getActivity(), R.layout._30500_setting_timeout, null);
        ((TextView) timeoutOptions.findViewById(R.id.time_1)).setText(formatTimeoutLabel(this.timeoutOptions[0], timeoutLabels));
        ((TextView) timeoutOptions.findViewById(R.id.time_2)).setText(formatTimeoutLabel(this.timeoutOptions[1], timeoutLabels));
        ((TextView) timeoutOptions.findViewById(R.id.time_3)).setText(formatTimeoutLabel(this.timeoutOptions[2], timeoutLabels));
        ((TextView) timeoutOptions.findViewById(R.id.time_4)).setText(formatTimeoutLabel(this.timeoutOptions[3], timeoutLabels));
        ((TextView) timeoutOptions.findViewById(R.id.time_5)).setText(formatTimeoutLabel(this.timeoutOptions[4], timeoutLabels));
        ((TextView) timeoutOptions.findViewById(R.id.time_6)).setText(formatTimeoutLabel(this.timeoutOptions[5], timeoutLabels));
        ((TextView) timeoutOptions.findViewById(R.id.time_7)).setText(formatTimeoutLabel(this.timeoutOptions[6], timeoutLabels));
        ((TextView) timeoutOptions.findViewById(R.id.time_8)).setText(formatTimeoutLabel(this.timeoutOptions[7], timeoutLabels));
        // An index outside 0 to 7 leaves every radio as inflated. The case 7 block runs on into
        // default, which only breaks.
        switch (selectedIndex) {
            case 0: {
                ImageView image = (ImageView) timeoutOptions.findViewById(R.id.time_radio_1);
                image.setImageResource(R.drawable._30500_setting_radio_btn_normal);
            }
            break;
            case 1: {
                ImageView image = (ImageView) timeoutOptions.findViewById(R.id.time_radio_2);
                image.setImageResource(R.drawable._30500_setting_radio_btn_normal);
            }
            break;
            case 2: {
                ImageView image = (ImageView) timeoutOptions.findViewById(R.id.time_radio_3);
                image.setImageResource(R.drawable._30500_setting_radio_btn_normal);
            }
            break;
            case 3: {
                ImageView image = (ImageView) timeoutOptions.findViewById(R.id.time_radio_4);
                image.setImageResource(R.drawable._30500_setting_radio_btn_normal);
            }
            break;
            case 4: {
                ImageView image = (ImageView) timeoutOptions.findViewById(R.id.time_radio_5);
                image.setImageResource(R.drawable._30500_setting_radio_btn_normal);
            }
            break;
            case 5: {
                ImageView image = (ImageView) timeoutOptions.findViewById(R.id.time_radio_6);
                image.setImageResource(R.drawable._30500_setting_radio_btn_normal);
            }
            break;
            case 6: {
                ImageView image = (ImageView) timeoutOptions.findViewById(R.id.time_radio_7);
                image.setImageResource(R.drawable._30500_setting_radio_btn_normal);
            }
            break;
            case 7: {
                ImageView image = (ImageView) timeoutOptions.findViewById(R.id.time_radio_8);
                image.setImageResource(R.drawable._30500_setting_radio_btn_normal);
            }
            default:
                break;
        }

        ((RelativeLayout) timeoutOptions.findViewById(R.id.time_layout_1)).setOnClickListener(new Timeout30SecListener(this, strs));
        ((RelativeLayout) timeoutOptions.findViewById(R.id.time_layout_2)).setOnClickListener(new Timeout1MinListener(this, strs));
        ((RelativeLayout) timeoutOptions.findViewById(R.id.time_layout_3)).setOnClickListener(new Timeout2MinListener(this, strs));
        ((RelativeLayout) timeoutOptions.findViewById(R.id.time_layout_4)).setOnClickListener(new Timeout5MinListener(this, strs));
        ((RelativeLayout) timeoutOptions.findViewById(R.id.time_layout_5)).setOnClickListener(new Timeout10MinListener(this, strs));
        ((RelativeLayout) timeoutOptions.findViewById(R.id.time_layout_6)).setOnClickListener(new Timeout30MinListener(this, strs));
        ((RelativeLayout) timeoutOptions.findViewById(R.id.time_layout_7)).setOnClickListener(new Timeout1HourListener(this, strs));
        ((RelativeLayout) timeoutOptions.findViewById(R.id.time_layout_8)).setOnClickListener(new TimeoutNeverListener(this, strs));
        ((TextView) timeoutOptions.findViewById(R.id.time_cancel)).setOnClickListener(new DismissClickListener(this));
        return timeoutOptions;
    }

    /**
     * Inflates a fresh settings layout, replaces every view field, paints each switch from stored
     * values and sets this page as the click listener. Because onShow calls it as well, each call
     * reflects the settings stored at that moment and drops the previous view references.
     */
    private void initViews() {

        rootView = View.inflate(AppInstance.getInstance().getContext(), R.layout._30500_setting_layout, null);

        rememberPosIcon = (ImageView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_remember_last_pos", R.id.setting_remember_last_pos));
        highlightLinkIcon = (ImageView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_highlight_link", R.id.setting_highlight_link));
        keepScaleIcon = (ImageView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_keep_scale", R.id.setting_keep_scale));
        editToolbarIcon = (ImageView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_edit_toolbar", R.id.setting_edit_toolbar));
        screenHoldIcon = (ImageView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_screen_hold", R.id.setting_screen_hold));
        pageModeIcon = (ImageView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_page_mode", R.id.setting_page_mode));
        touchBorderIcon = (ImageView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_page_flipping_by_touch_border", R.id.setting_page_flipping_by_touch_border));
        rememberDocIcon = (ImageView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_remember_document_screen", R.id.setting_remember_document_screen));
        timeoutValueView = (TextView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_screen_timeout", R.id.setting_screen_timeout));
        annotAuthorView = (TextView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_annot_author", R.id.setting_annot_author));
        pageModeDescView = (TextView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_page_mode_description", R.id.setting_page_mode_description));
        touchBorderDescView = (TextView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_page_flipping_by_touch_border_description", R.id.setting_page_flipping_by_touch_border_description));
        highlightFormIcon = (ImageView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_highlight_form", R.id.setting_highlight_form));
        dataTrackIcon = (ImageView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_data_statistic_track", R.id.setting_data_statistic_track));

        setSwitchImage(AppInstance.getInstance().getSyncManager().getRememberLastPosition(), rememberPosIcon);
        setSwitchImage(AppInstance.getInstance().getSyncManager().getHighlightLinks(), highlightLinkIcon);
        setSwitchImage(AppInstance.getInstance().getSyncManager().getEditToolBar(), editToolbarIcon);
        setSwitchImage(AppInstance.getInstance().getSyncManager().getKeepScale(), keepScaleIcon);
        setSwitchImage(AppInstance.getInstance().getSyncManager().getScreenOn(), screenHoldIcon);
        setSwitchImage(AppInstance.getInstance().getSyncManager().getScreenRotation(), rememberDocIcon);
        setSwitchImage(AppInstance.getInstance().getSyncManager().getHighlightForm(), highlightFormIcon);
        int pageLayoutMode = AppInstance.getInstance().getSyncManager().getPageLayoutMode();
        // Modes 1 and 0 count as single page; any other value, such as 2, shows continuous mode.
        singlePageMode = pageLayoutMode == 1 || pageLayoutMode == 0;
        setSwitchImage(singlePageMode, pageModeIcon);
        touchBorderFlip = AppInstance.getInstance().getCacheStore().getBoolean(AppSettings.settingsName, "page_flipping_by_touch_border", false);
        setSwitchImage(touchBorderFlip, touchBorderIcon);
        // The stored string is parsed with Boolean.parseBoolean, so the default "none" or any text
        // other than "true" (case ignored) shows the switch as off.
        setSwitchImage(Boolean.parseBoolean(AppInstance.getInstance().getCacheStore().getString(AppSettings.settingsName, "data_statistic", "none")), dataTrackIcon);
        if (singlePageMode)
            pageModeDescView.setText(AppResource.getResourceId(AppResource.R2.string, "setting_page_mode_description_single_page", R.string.setting_page_mode_description_single_page));
        else
            pageModeDescView.setText(AppResource.getResourceId(AppResource.R2.string, "setting_page_mode_description_continue_page", R.string.setting_page_mode_description_continue_page));

        if (touchBorderFlip)
            touchBorderDescView.setText(AppResource.getResourceId(AppResource.R2.string, "setting_page_flipping_by_touch_border_on_description", R.string.setting_page_flipping_by_touch_border_on_description));
        else
            touchBorderDescView.setText(AppResource.getResourceId(AppResource.R2.string, "setting_page_flipping_by_touch_border_off_description", R.string.setting_page_flipping_by_touch_border_off_description));

        rememberPosIcon.setOnClickListener(this);
        highlightLinkIcon.setOnClickListener(this);
        keepScaleIcon.setOnClickListener(this);
        screenHoldIcon.setOnClickListener(this);
        pageModeIcon.setOnClickListener(this);
        editToolbarIcon.setOnClickListener(this);
        rememberDocIcon.setOnClickListener(this);
        highlightFormIcon.setOnClickListener(this);
        dataTrackIcon.setOnClickListener(this);

        touchBorderIcon.setOnClickListener(this);

        m_empty_userId = rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_rms_notify_layout", R.id.setting_rms_notify_layout));
        m_havedata_userId = rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_rms_user_layout", R.id.setting_rms_user_layout));
        m_txtUser = (TextView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_rms_user", R.id.setting_rms_user));
        // Both the empty row and the signed-in row route to the RMS branch of onClick.
        m_empty_userId.setOnClickListener(this);
        m_havedata_userId.setOnClickListener(this);
        rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_rms_goto", R.id.setting_rms_goto)).setOnClickListener(this);
        // The RMS row shows the user signed in before, the same way the sign-in callback does.
        new HandlerPostCallback(SettingPage.this).onUserId(AppInstance.getInstance().getSyncManager().getRmsUserId());

        // The author row gets a click listener only while annotAuthorHidden is false.
        if (!annotAuthorHidden)
            rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_annot_author_layout", R.id.setting_annot_author_layout)).setOnClickListener(this);

        timeoutLayout = rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_screen_timeout_layout", R.id.setting_screen_timeout_layout));
        timeoutLayout.setOnClickListener(this);

        // The timeout row is visible only while screen hold is on, matching what onClick does when
        // screen hold is toggled.
        if (AppInstance.getInstance().getSyncManager().getScreenOn())
            timeoutLayout.setVisibility(View.VISIBLE);
        else
            timeoutLayout.setVisibility(View.GONE);

        annotAuthor = AppInstance.getInstance().getSyncManager().getAuthor();
        if (annotAuthor == null) {
            annotAuthor = "";
        }
        annotAuthorView.setText(annotAuthor);
        timeoutSeconds = AppInstance.getInstance().getSyncManager().getScreenOnTime();
        // The description is split on '#' into the parts that formatTimeoutLabel indexes.
        timeoutLabels = AppInstance.getInstance().getContext().getString(AppResource.getResourceId(AppResource.R2.string, "setting_screen_timeout_description", R.string.setting_screen_timeout_description)).split("#");
        String label;
        // A stored 0 is shown as 30 seconds, and timeoutSeconds becomes 30 here without 30 being
        // written back to storage.
        if (timeoutSeconds == 0) {
            label = formatTimeoutLabel(30, timeoutLabels);
            timeoutSeconds = 30;
        } else {
            label = formatTimeoutLabel(timeoutSeconds, timeoutLabels);
        }
        timeoutValueView.setText(label);

        // The PSI row is always made visible before its switch is wired and painted.
        rootView.findViewById(R.id.setting_psi_layout).setVisibility(View.VISIBLE);
        psiSwitch = (ImageView) rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_psi", R.id.setting_psi));
        psiSwitch.setOnClickListener(this);
        setSwitchImage(AppInstance.getInstance().getSyncManager().getPsiModePencil(), psiSwitch);

        rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_sharedreview", R.id.setting_sharedreview)).setVisibility(View.GONE);//删除分享评论选项
        rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_sharedreview_llayout", R.id.setting_sharedreview_llayout)).setVisibility(View.GONE);
        rootView.findViewById(AppResource.getResourceId(AppResource.R2.id, "setting_tracker_llayout", R.id.setting_tracker_llayout)).setVisibility(View.GONE);//删除记录详情
        checkVersion();

    }

    private void checkVersion() {
        if (FeatureFlags.version >= 15) {

        }
    }

    @Override
    public View createTabView(Context context) {
        return toolBar.getView();
    }

    @Override
    public String getName() {
        return "setting";
    }

    @Override
    public View createContentView(Context context) {
        // Returns whichever rootView is current; every initViews call replaces it.
        return rootView;
    }

    @Override
    public boolean loadModule() {
        // Registers the tab with the home module and adds the back-key listener, keeping a
        // reference to it in activityListener.
        AppInstance.getInstance().getHomeModule().registerTab(this);
        activityListener = new BackKeyListener(SettingPage.this);
        AppInstance.getInstance().getHomeModule().addActivityListener(activityListener);
        return true;
    }

    @Override
    public String getTitle() {
        return "HM_SETTING";
    }

    @Override
    public void initialize(Context context) {
        // Builds the views first, then a title toolbar with a back button and title text, then
        // adds settingsButton at Position_RB on the tab host's toolbar.
        initViews();

        toolBar = new ToolBarDefault(AppInstance.getInstance().getContext());
        toolBar.setBarColor(AppInstance.getInstance().getContext().getResources().getColor(R.color.ux_text_color_subhead_colour));

        navBackButton = new ToolbarItem(AppInstance.getInstance().getContext());
        navBackButton.setIcon(R.drawable._30500_hm_navigation_selector);
        navBackButton.setOnClickListener(new ConfirmClickListener(SettingPage.this));

        titleButton = new ToolbarItem(AppInstance.getInstance().getContext());
        titleButton.setTextResource(R.string.setting);
        titleButton.setTextColors(Color.WHITE);
        // The title size is the ux_text_height_title pixel offset, converted by the page loader's
        // toDimension.
        titleButton.setTextSize(AppInstance.getInstance().getPageLoader().toDimension(
                AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen, "ux_text_height_title", R.dimen.ux_text_height_title))));

        toolBar.addItem(navBackButton, ITB_BaseBar.TB_Position.Position_LT);
        toolBar.addItem(titleButton, ITB_BaseBar.TB_Position.Position_LT);

        // settingsButton is built from the context passed in, unlike the other items, which use
        // the app context.
        settingsButton = new ToolbarItem(context);
        settingsButton.setTextResource(R.string.setting);
        settingsButton.setIcon(R.drawable._30500_hm_setting_normal);
        settingsButton.setOnClickListener(new CommitClickListener(SettingPage.this));
        AppInstance.getInstance().getHomeModule().getTabHost().getToolBar().addItem(settingsButton, ITB_BaseBar.TB_Position.Position_RB);
    }

    @Override
    public void onShow() {
        // Re-reads every setting into a fresh layout, then shows the selected icon and selects the
        // button. onHide restores the normal icon.
        initViews();
        settingsButton.setIcon(R.drawable._30500_hm_setting_selected);
        AppInstance.getInstance().getHomeModule().getTabHost().getToolBar().selectItem(settingsButton);
    }

    @Override
    public void onResume(Context context) {
        // Refreshes settingsButton on the tab host's toolbar when the tab resumes.
        AppInstance.getInstance().getHomeModule().getTabHost().getToolBar().updateItem(settingsButton);
    }

    @Override
    public void onHide() {
        settingsButton.setIcon(R.drawable._30500_hm_setting_normal);
    }

    @Override
    public boolean canGoBack() {
        return false;
    }
}
