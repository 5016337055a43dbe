/*
 * Tracks the dialogs, alert dialogs, dialog fragments and popups the app shows, so that they can
 * be closed together. Show methods display a window and, unless an untracked variant is used, push
 * it with its DismissCallback on a stack, skipping a window already there. Dismiss methods drop
 * the window's entry and close it. dismissAll pops entries newest first, closes each by type and
 * then runs its callback, and the DocumentWatcher registered in the constructor calls it whenever
 * pages are deleted from a document. Plain dialogs shown through showDialog also get the reader's
 * brightness applied to their window first.
 */
package com.ralderia.app.recent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ralderia.app.AppInstance;

import java.util.Stack;

public class DialogManager
{
    /**
     * Entries in show order, newest on top; findEntry decides whether a window is already tracked
     * by reference identity, not equals.
     */
    private final Stack<StackEntry> stack = new Stack<StackEntry>();

    public DialogManager()
    {
        // Each DialogManager instance registers its own watcher with the listener hub, and this
        // class never unregisters it.
        AppInstance.getInstance().getListenerHub().addDocumentListener(new DocumentWatcher(this));
    }

    public void dismissAll()
    {
        // Each entry is popped before its window is closed, so the dismiss helpers called below
        // find no entry and only close the window; null entries or targets are popped without any
        // callback.
        while (!this.stack.isEmpty()) {
            StackEntry top = stack.pop();
            if ((top != null) && (top.target != null)) {
                if (top.target instanceof DialogFragment) {
                    dismissFragment((DialogFragment) top.target);
                } else if (top.target instanceof Dialog) {
                    dismissDialog((Dialog) top.target);
                }else if (top.target instanceof AlertDialog){
                    dismissAlertDialog((AlertDialog)top.target);
                }
                else if (top.target instanceof PopupWindow) {
                    dismissPopup((PopupWindow) top.target);
                }
                // Only dismissAll runs stored callbacks; calling a dismiss method directly removes
                // the entry without running its callback.
                if (top.callback != null) {
                    top.callback.onDismiss();
                }
            }
        }
    }
    public void dismissAlertDialog(AlertDialog target){
        if (target != null) {
            // Each dismiss method untracks the window even when it is no longer showing, and
            // exceptions from dismiss are logged, not thrown.
            if (findEntry(target) != null) {
                this.stack.remove(findEntry(target));
            }
            if (target.isShowing()) {
                try {
                    target.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Unlike showDialog, this applies no reader brightness to the alert dialog.
     */
    public void showAlertDialog(AlertDialog target, DismissCallback callback){
        showAlertDialogTracked(true, target, callback);
    }
    private void showAlertDialogTracked(boolean track, AlertDialog target, DismissCallback callback){
        if (null != target){
            try {
                target.show();
                // The entry is pushed only after show returns, so a failed show leaves nothing
                // tracked; a target already on the stack keeps its first callback.
                if ((track) && (findEntry(target) == null)) {
                    this.stack.push(new StackEntry(this, target, callback));
                }
            } catch (Exception e) {
                // A failed show is reported as a dismissal, so the caller's callback still runs.
                if (callback != null) {
                    callback.onDismiss();
                }
                e.printStackTrace();
            }
        }
    }
    public void dismissDialog(Dialog target)
    {
        if (target != null) {
            if (findEntry(target) != null) {
                this.stack.remove(findEntry(target));
            }
            if (target.isShowing()) {
                try {
                    target.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // Stored reader brightness (1..255), falling back to the system brightness
    private int getReaderBrightness(){
        int brightness = -1;
        // A stored value of 0 or less, which includes the default 0 when nothing is stored, means
        // no reader level was chosen, so the system brightness is used.
        if (AppInstance.getInstance().getCacheStore().getInt("readerbrightness", "value", 0) <= 0)
        {
                brightness = getSystemBrightness();
        }
        else
        {
            brightness = AppInstance.getInstance().getCacheStore().getInt("readerbrightness", "value", 0);
        }
        // Out-of-range results fall back to 255 * 2 / 5, which integer division makes 102; e.g. a
        // stored 300 gives 102, while a stored 0 with manual system brightness 80 gives 80.
        if (brightness <= 0 || brightness > 255)
            brightness = 255 * 2 / 5;
        return brightness;
    }
    private void applyBrightness(Dialog target)
    {
        // Nothing changes unless the reader has a current view with an open document.
        if ((AppInstance.getInstance().getReader().getCurrentView() == null)
                || (AppInstance.getInstance().getReader().getCurrentView().getDocument() == null)) {
            return;
        }
        // Linked to the system (the default), the window override is set to -1 so the dialog
        // follows system brightness; unlinked, the reader level is scaled to 0..1, e.g. 102 / 255
        // = 0.4. A null target is left alone in both cases.
        boolean isLink = AppInstance.getInstance().getCacheStore().getBoolean("brightness", "linktosystem", true);
        if ((target != null) && (!isLink)) {
            WindowManager.LayoutParams params = target.getWindow().getAttributes();
            params.screenBrightness = (getReaderBrightness() / 255.0F);
            target.getWindow().setAttributes(params);
        } else if (isLink && target != null) {
            WindowManager.LayoutParams params = target.getWindow().getAttributes();
            params.screenBrightness = -1.0F;
            target.getWindow().setAttributes(params);
        }
    }
    private boolean isAutoBrightness()
    {
        boolean isAuto = true;
        ContentResolver resolver = AppInstance.getInstance().getContext().getContentResolver();
        try {
            // Only SCREEN_BRIGHTNESS_MODE_AUTOMATIC is automatic brightness. Any other value, or a
            // missing setting, counts as manual.
            int mode = Settings.System.getInt(resolver, "screen_brightness_mode");
            if (mode != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                isAuto = false;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            isAuto = false;
        }
        return isAuto;
    }
    private int getSystemBrightness()
    {
        int brightness = -1;
        // Automatic mode uses the fixed value 102 without reading screen_brightness; manual mode
        // returns the raw setting, or 3 if it is missing.
        if (isAutoBrightness()) {
            brightness = 102;
        } else {
            ContentResolver cr = AppInstance.getInstance().getContext().getContentResolver();
            try {
                brightness = Settings.System.getInt(cr, "screen_brightness");
            } catch (Settings.SettingNotFoundException e) {
                brightness = 3;
                e.printStackTrace();
            }
        }
        return brightness;
    }
    public void showDialog(Dialog target, DismissCallback callback){
        // Brightness is applied before show; showDialogUntracked neither applies it nor tracks the
        // dialog.
        this.applyBrightness(target);
        this.showDialogTracked(true, target, callback);
    }
    private void showDialogTracked(boolean track, Dialog target, DismissCallback callback)
    {
        if (target != null) {
            try {
                target.show();
                if ((track) && (findEntry(target) == null)) {
                    this.stack.push(new StackEntry(this, target, callback));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onDismiss();
                }
                e.printStackTrace();
            }
        }
    }
    public void dismissFragment(DialogFragment target)
    {
        if (target != null) {
            if (findEntry(target) != null) {
                this.stack.remove(findEntry(target));
            }
            // isDetached is checked rather than a showing state, and dismissAllowingStateLoss lets
            // the dismissal go ahead even after the activity state was saved.
            if (!target.isDetached()) {
                try {
                    target.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public void showFragment(DialogFragment target, FragmentManager manager, String tag, DismissCallback callback)
    {
        showFragmentTracked(true, target, manager, tag, callback);
    }
    private void showFragmentTracked(boolean track, DialogFragment target, FragmentManager manager, String tag, DismissCallback callback)
    {
        if (target != null) {
            try {
                // Any fragment already under this tag is removed in the same transaction before
                // the new one is added; commit only schedules the transaction, so the entry is
                // pushed before the fragment is actually attached. A null manager throws here and
                // ends in the callback.
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment existing = manager.findFragmentByTag(tag);
                if (existing != null) {
                    transaction.remove(existing);
                }
                transaction.add(target, tag);
                transaction.commit();
                if ((track) && (findEntry(target) == null)) {
                    this.stack.push(new StackEntry(this, target, callback));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onDismiss();
                }
                e.printStackTrace();
            }
        }
    }
    public void dismissPopup(PopupWindow target)
    {
        if (target != null) {
            if (findEntry(target) != null) {
                this.stack.remove(findEntry(target));
            }
            if (target.isShowing()) {
                try {
                    target.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Untracked variants get no stack entry, so dismissAll will not close them.
     */
    public void showDialogUntracked(Dialog target, DismissCallback callback) {showDialogTracked(false, target, callback);}
    public void showFragmentUntracked(DialogFragment target, FragmentManager manager, String tag, DismissCallback callback)
    {
        this.showFragmentTracked(false, target, manager, tag, callback);
    }

    /**
     * flush and the aliases below only forward to dismissAll, dismissFragment or dismissDialog.
     */
    public void flush() { dismissAll(); }

    public void removeFragment(DialogFragment target) { dismissFragment(target); }

    public void remove(DialogFragment target) { dismissFragment(target); }

    public void dismiss(DialogFragment target) { dismissFragment(target); }

    public void dismiss(Dialog target) { dismissDialog(target); }

    private StackEntry findEntry(Object target)
    {
        for (StackEntry entry : this.stack) {
            // Reference comparison: two distinct windows are tracked separately even if they are
            // equal by equals.
            if ((entry != null) && (entry.target == target)) {
                return entry;
            }
        }
        return null;
    }
}
