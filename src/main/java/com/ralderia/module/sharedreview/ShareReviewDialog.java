/*
 * Hosts two share-review forms in one ContentDialog: an identity form and a server login form.
 * Each build inflates its layout, pre-fills fields from the cache store and attaches text watchers
 * that write into this dialog's package-visible fields and toggle OK. It also installs a
 * DialogCallback that reads those fields when a button is pressed. The login check runs on a
 * private HandlerThread reached through handler; onStop quits that thread and onStart replaces it.
 * Outcomes leave through resultListener (codes 1 and 3) and closeListener (codes 2 and 4).
 */
package com.ralderia.module.sharedreview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralderia.app.AppInstance;
import com.ralderia.app.data.CacheStore;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.dialog.ContentDialog;
import com.ralderia.view.dialog.DialogCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareReviewDialog extends ContentDialog {

    /**
     * Gets 2 when the identity form is cancelled, and 4 when login is cancelled or no network is
     * found.
     */
    CloseListener closeListener;
    /**
     * Gets 1 after the identity is saved and 3 after a successful login.
     */
    com.ralderia.module.sharedreview.ResultListener resultListener;

    /**
     * Started in the constructor; the login check runs on its looper, which keeps the connect call
     * off the UI thread.
     */
    private HandlerThread workerThread = new HandlerThread("srFragmentDlg");
    /**
     * Set by onStop after the thread is quit, so onStart knows to build a new one.
     */
    private boolean workerQuit;
    /**
     * LoginCallback creates this when OK is pressed, and LoginHandler dismisses it when the result
     * arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Bound to workerThread's looper and replaced along with it in onStart; LoginCallback reads it
     * at click time, so it posts to whichever thread is current.
     */
    Handler handler;
    private View contentView;
    /**
     * Kept so the OK button added in setButtons can forward its click; setListener updates it.
     */
    private DialogCallback callback;

    private String serverAddress;
    /**
     * The storage being logged into; its concrete type decides which cache keys hold the user name
     * and password.
     */
    ShareStorage provider;
    /**
     * Written by UserNameWatcher and PasswordWatcher, and handed to the provider by LoginCallback.
     */
    String userName;
    String password;
    /**
     * Loaded from the cache in buildIdentityView, kept current by the watchers and saved by
     * IdentityCallback.
     */
    String reviewerId;
    String reviewEmail;
    String reviewTitle;
    String reviewOName;
    String reviewOUnit;

    public ShareReviewDialog(Context context, int theme) {
        super(context, theme, true);
        // The thread must be started before getLooper() can return a looper for the handler.
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    /**
     * Builds the identity form and installs IdentityCallback; showIdentityView is its only caller.
     */
    private void buildIdentityView() {
        contentView = View.inflate(AppInstance.getInstance().getContext(), AppResource.getResourceId(AppResource.R2.layout, "rv_sharereview_identity", com.Zaltero.Mobile.PDF.pad.R.layout._30500_rv_sharereview_identity), null);
        ScrollView scrollView = (ScrollView) contentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_identity_ly", com.Zaltero.Mobile.PDF.pad.R.id.rv_sharereview_identity_ly));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (AppInstance.getInstance().getPageLoader().isPad()) {
            lp.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_pad", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_pad", com.Zaltero.Mobile.PDF.pad.R.dimen.ux_horz_left_margin_pad)), 0, AppResource.getDimensionPixelSize("ux_horz_right_margin_pad", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_pad", com.Zaltero.Mobile.PDF.pad.R.dimen.ux_horz_right_margin_pad)), 0);
        } else {
            lp.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_phone", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_phone", com.Zaltero.Mobile.PDF.pad.R.dimen.ux_horz_left_margin_phone)), 0, AppResource.getDimensionPixelSize("ux_horz_right_margin_phone", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_phone", com.Zaltero.Mobile.PDF.pad.R.dimen.ux_horz_right_margin_phone)), 0);
        }
        scrollView.setLayoutParams(lp);

        final EditText nameEdit = (EditText) contentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_shareview_identity_editText_name", com.Zaltero.Mobile.PDF.pad.R.id.rv_shareview_identity_editText_name));
        final EditText titleEdit = (EditText) contentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_shareview_identity_editText_title", com.Zaltero.Mobile.PDF.pad.R.id.rv_shareview_identity_editText_title));
        final EditText onameEdit = (EditText) contentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_shareview_identity_editText_oname", com.Zaltero.Mobile.PDF.pad.R.id.rv_shareview_identity_editText_oname));
        final EditText ounitEdit = (EditText) contentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_shareview_identity_editText_ounit", com.Zaltero.Mobile.PDF.pad.R.id.rv_shareview_identity_editText_ounit));
        final EditText emailEdit = (EditText) contentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_shareview_identity_editText_email", com.Zaltero.Mobile.PDF.pad.R.id.rv_shareview_identity_editText_email));

        setContentView(contentView);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setTitleText(AppResource.getString(AppInstance.getInstance().getContext(), "rv_sharereview_identity_dgtitle", com.Zaltero.Mobile.PDF.pad.R.string.rv_sharereview_identity_dgtitle));
        setButtonStyle(8);
        // Button flags: 1 and 4 shown; 4 stays disabled until the input is filled in
        setButtons(5L);
        // OK starts disabled and is re-enabled below only when a cached reviewer id exists; the
        // email is checked by the watchers on later edits and by isValidEmail on confirm.
        setButtonEnable(false, 4L);

        reviewerId = AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "ReviewerID", "");
        reviewEmail = AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "ReviewEmail", "");
        if (reviewerId.length() > 0) {
            setButtonEnable(true, 4L);
        }
        reviewTitle = AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "ReviewTitle", "");
        reviewOName = AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "ReviewOName", "");
        reviewOUnit = AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "ReviewOUnit", "");


        // The fields are filled before the watchers are attached, so the pre-fill does not run
        // their checks or change the enable state set above.
        nameEdit.setText(reviewerId);
        emailEdit.setText(reviewEmail);
        titleEdit.setText(reviewTitle);
        onameEdit.setText(reviewOName);
        ounitEdit.setText(reviewOUnit);
        nameEdit.requestFocus();
        ClickGuard.showSoftInput(nameEdit);
        nameEdit.addTextChangedListener(new ReviewerIdWatcher(this));
        emailEdit.addTextChangedListener(new EmailWatcher(this));
        DialogCallback callback = new IdentityCallback(this, titleEdit, onameEdit, ounitEdit);

        setListener(callback);
        // Back presses and outside touches do not dismiss the form, which leaves the buttons to
        // close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns true only when the whole string matches: a local part of letters, digits,
     * underscores, hyphens or dots, then an @. Next come domain labels that each end in a dot, or
     * an opening bracket with three dotted numbers. The string ends with a final part of 2 to 4
     * letters or 1 to 3 digits and an optional closing bracket. A final part of five letters
     * fails. The pattern is compiled on each call.
     */
    boolean isValidEmail(String email) {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Builds the login form for the address and provider set by showServerLogin, and installs
     * LoginCallback.
     */
    private void buildServerLoginView() {
        contentView = View.inflate(AppInstance.getInstance().getContext(), AppResource.getResourceId(AppResource.R2.layout, "rv_sharereview_sr", com.Zaltero.Mobile.PDF.pad.R.layout._30500_rv_sharereview_sr), null);
        TextView address = (TextView) contentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_sr_editText_server", com.Zaltero.Mobile.PDF.pad.R.id.rv_sharereview_sr_editText_server));
        address.setText(serverAddress);
        final EditText userEdit = (EditText) contentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_sr_editText_user", com.Zaltero.Mobile.PDF.pad.R.id.rv_sharereview_sr_editText_user));
        final EditText passwdEdit = (EditText) contentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_sr_editText_passwd", com.Zaltero.Mobile.PDF.pad.R.id.rv_sharereview_sr_editText_passwd));
        // User names are cached per provider type; the password field is not pre-filled.
        if (provider instanceof SmbShareStorage) {
            userName = AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "SMB_User", "");
        } else if (provider instanceof SharePointSource) {
            userName = AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "SHP_User", "");
        }

        userEdit.setText(userName);
        // With a known user name, focus goes to the password field, the one still to fill.
        if (userName.length() > 0) {
            passwdEdit.requestFocus();
            ClickGuard.showSoftInput(passwdEdit);
        } else {
            userEdit.requestFocus();
            ClickGuard.showSoftInput(userEdit);
        }

        ScrollView scrollView = (ScrollView) contentView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_sharereview_sr_ly", com.Zaltero.Mobile.PDF.pad.R.id.rv_sharereview_sr_ly));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (AppInstance.getInstance().getPageLoader().isPad()) {
            lp.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_pad", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_pad", com.Zaltero.Mobile.PDF.pad.R.dimen.ux_horz_left_margin_pad)), 0, AppResource.getDimensionPixelSize("ux_horz_right_margin_pad", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_pad", com.Zaltero.Mobile.PDF.pad.R.dimen.ux_horz_right_margin_pad)), 0);
        } else {
            lp.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_phone", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_phone", com.Zaltero.Mobile.PDF.pad.R.dimen.ux_horz_left_margin_phone)), 0, AppResource.getDimensionPixelSize("ux_horz_right_margin_phone", AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_phone", com.Zaltero.Mobile.PDF.pad.R.dimen.ux_horz_right_margin_phone)), 0);
        }
        scrollView.setLayoutParams(lp);

        // The watchers are attached after setText, so the cached name does not trigger them.
        userEdit.addTextChangedListener(new UserNameWatcher(this));
        passwdEdit.addTextChangedListener(new PasswordWatcher(this));

        // The login check runs on the worker thread and reports back through the UI-thread handler
        Handler uiHandler = new LoginHandler(this, userEdit, passwdEdit);
        // LoginCallback posts this same runnable on OK and removes it on Cancel, so both actions
        // must share this instance.
        Runnable command = new NetworkCheckRunnable(this, uiHandler);
        setContentView(contentView);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setButtonStyle(8);
        setTitleText(AppResource.getString(AppInstance.getInstance().getContext(), "rv_sharereview_sr_dgtitle", com.Zaltero.Mobile.PDF.pad.R.string.rv_sharereview_sr_dgtitle));
        setButtons(5L);
        // OK stays disabled until both fields are typed into, since the password field starts
        // unfilled here.
        setButtonEnable(false, 4L);
        DialogCallback callback = new LoginCallback(this, userEdit, passwdEdit, command);
        setListener(callback);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Once onStop has quit the old thread, its looper no longer runs, so a dialog shown again
        // needs a new thread and handler.
        if (workerQuit) {
            workerThread = new HandlerThread("srFragmentDlg");
            workerThread.start();
            handler = new Handler(workerThread.getLooper());
            workerQuit = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // quitSafely lets messages that are already due finish and then stops the looper; later
        // posts to handler are not delivered.
        workerThread.quitSafely();
        workerQuit = true;
    }

    public void showIdentityView() {
        buildIdentityView();
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    public void setResultListener(com.ralderia.module.sharedreview.ResultListener listener) {
        resultListener = listener;
    }

    /**
     * The address and provider must be set before the build, which reads both.
     */
    public void showServerLogin(String address, ShareStorage shareInfoProvider) {
        serverAddress = address;
        provider = shareInfoProvider;
        buildServerLoginView();
    }

    /** Style 8: the small dialog that wraps its content. */
    void setButtonStyle(int style) { setDialogType(style); }

    /**
     * The flag picks the button; these dialogs toggle only OK (4).
     */
    void setButtonEnable(boolean enabled, long flag) { setButtonEnabled(enabled, flag); }

    /**
     * Stores the callback for the added OK button and also passes it to the base dialog.
     */
    void setListener(DialogCallback callback) {
        this.callback = callback;
        setCallback(callback);
    }

    /** The base dialog's buttons for mask, plus flag 4, the OK button these dialogs confirm with. */
    void setButtons(long mask) {
        // Example: mask 5 is 1 | 4, so the base gets 5 and an OK button is added; a mask without 4
        // returns here.
        setButtonMask(mask);
        if ((mask & 4L) == 0) {
            return;
        }
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setTag(4L);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after setButtons still
                // receives the click.
                if (callback != null) {
                    callback.onButtonClick(4L);
                }
            }
        });
        ((LinearLayout) findViewById(com.Zaltero.Mobile.PDF.pad.R.id.dlg_buttonview)).addView(ok,
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * The settings page's listener: result code 1 (identity saved) goes to onIdentityOK with the
     * stored identity.
     */
    public interface ResultListener extends com.ralderia.module.sharedreview.ResultListener {
        void onLoginOK(String token, String id, String name);

        void onInviteOK(int inviteType);

        void onInviteCancel();

        void onRegisterOK(String token, String id, String name);

        /**
         * The default onResult fills these parameters from ReviewerID, ReviewEmail, ReviewTitle
         * and ReviewOName; the cached ReviewOUnit is not passed.
         */
        void onIdentityOK(String name, String email, String jobTitle, String company);

        void onUpdateOK(boolean nameChanged, String name);

        void onIdentityCancel();

        void onReset();

        void onLogout();

        @Override
        default void onResult(int result) {
            CacheStore cache = AppInstance.getInstance().getCacheStore();
            // Reads the cache rather than the dialog, and relies on IdentityCallback having saved
            // the identity before it calls onResult(1).
            if (result == 1) {
                onIdentityOK(cache.getString("ShareReviewModule", "ReviewerID", ""), cache.getString("ShareReviewModule", "ReviewEmail", ""),
                        cache.getString("ShareReviewModule", "ReviewTitle", ""), cache.getString("ShareReviewModule", "ReviewOName", ""));
            }
        }
    }
}
