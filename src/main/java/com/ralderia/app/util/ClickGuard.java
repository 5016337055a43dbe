package com.ralderia.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralderia.app.common.AppResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static UI helpers: the guard against repeated taps, the soft keyboard, date text, the network
 * check, links and the modal alert the PDF core asks for.
 */
public class ClickGuard {
    /**
     * Taps closer together than this count as one.
     */
    private static final long MIN_CLICK_INTERVAL = 500L;
    private static long lastClickTime;

    /**
     * Returns true when the previous accepted tap was less than half a second ago. Only accepted
     * taps restart the interval.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() { return isFastClick(); }

    public static boolean isTooFast() { return isFastClick(); }

    public static boolean isBlocked() { return isFastClick(); }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Focuses the view and shows the soft keyboard for it.
     */
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static void showKeyboard(View view) { showSoftInput(view); }

    public static void requestFocus(View view) { showSoftInput(view); }

    public static void attach(View view) { showSoftInput(view); }

    public static void guard(View view) { showSoftInput(view); }

    public static void reset(View view) { showSoftInput(view); }

    /**
     * Hides the soft keyboard shown for the view's window.
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view) { hideSoftInput(view); }

    public static void hideSoftKeyboard(View view) { hideSoftInput(view); }

    public static void clearFocus(View view) { hideSoftInput(view); }

    public static void release(View view) { hideSoftInput(view); }

    public static void apply(View view) { hideSoftInput(view); }

    /**
     * Tells the user that the page under the touch is damaged and cannot be edited.
     */
    public static void showDamagedMessage(Context context) {
        android.widget.Toast.makeText(context, com.Zaltero.Mobile.PDF.pad.R.string.rv_page_damaged_tip, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void notifyPageDamaged(Context context) { showDamagedMessage(context); }

    /**
     * The date format of recent-file open times and annotation reply dates, to the second.
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public static String formatTime(long time) {
        return getDateFormat().format(new Date(time));
    }

    public static String formatDate(long time) { return formatTime(time); }

    public static String formatDate(Date date) { return formatTime(date.getTime()); }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) { return isNetworkAvailable(context); }

    /**
     * Opens the link (http, mailto, ...) in whatever app handles it.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUri(Context context, String uri) { openUrl(context, uri); }

    public static void openMailto(Context context, String url) { openUrl(context, url); }

    /**
     * Shows a modal alert with OK (flag 1) and/or Cancel (flag 2) and stores the pressed button's
     * flag as an Integer in result.mResult. With neither flag set, OK is shown.
     */
    public static void showAlert(Activity activity, String title, String message, int buttons, final AppResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false);
        if ((buttons & 1) != 0 || (buttons & 2) == 0) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.mResult = Integer.valueOf(1);
                }
            });
        }
        if ((buttons & 2) != 0) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.mResult = Integer.valueOf(2);
                }
            });
        }
        builder.show();
    }
}
