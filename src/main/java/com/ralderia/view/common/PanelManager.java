package com.ralderia.view.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages to the user as toasts. A duration of 0 is short and 1 is long (Toast's
 * own values); messages without one are short. Copy tips can be switched off.
 */
public class PanelManager {
    private final Context context;
    private boolean tipEnabled = true;

    public PanelManager(Context context) {
        this.context = context;
    }

    public void showToast(final String message, final int duration) {
        // Transfer and sign-in tasks report from their worker threads; toasts need the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(message, duration);
                }
            });
            return;
        }
        Toast.makeText(context, message, duration).show();
    }

    public void showMessage(String message) { showToast(message, Toast.LENGTH_SHORT); }

    public void show(String message) { showMessage(message); }

    public void showMessage(String message, int duration) { showToast(message, duration); }

    public void showToast(int resId, int duration) { showToast(context.getString(resId), duration); }

    public void showToast(int resId) { showToast(resId, Toast.LENGTH_SHORT); }

    public void showToastResource(int resId) { showToast(resId, Toast.LENGTH_SHORT); }

    /**
     * Shows the tip unless tips are switched off.
     */
    public void showTip(int resId) {
        if (tipEnabled) {
            showToast(resId, Toast.LENGTH_SHORT);
        }
    }

    public void setTipEnabled(boolean enabled) {
        this.tipEnabled = enabled;
    }
}
