package com.ralderia.security;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderia.app.AppInstance;
import com.ralderia.read.ReaderView;

import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Menu taps and dialog views for the security job tests. */
final class SecurityTestSupport {
    private SecurityTestSupport() {
    }

    /** Opens the reader's More menu and taps the item titled with the string; false when it is not there. */
    static boolean tapMoreItem(int titleRes) {
        ReaderView frame = (ReaderView) AppInstance.getInstance().getReader().getMainFrame();
        frame.getMoreMenu().show(frame.getRootLayout());
        String title = RuntimeEnvironment.getApplication().getString(titleRes);
        View text = find(frame.getMoreMenu().getContentView(),
                v -> v instanceof TextView && title.contentEquals(((TextView) v).getText()));
        if (text == null)
            return false;
        View item = text;
        while (item != null && !item.hasOnClickListeners())
            item = item.getParent() instanceof View ? (View) item.getParent() : null;
        if (item == null || !item.isEnabled())
            return false;
        item.performClick();
        return true;
    }

    /** The latest dialog when it is on screen, else null. */
    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The first view under root (depth first) that passes the test. */
    static View find(View root, Predicate<View> test) {
        if (root == null)
            return null;
        if (test.test(root))
            return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Taps the dialog's button titled with the string. */
    static void tapButton(Dialog dialog, int textRes) {
        String text = RuntimeEnvironment.getApplication().getString(textRes);
        find(dialog.getWindow().getDecorView(),
                v -> v instanceof android.widget.Button && text.contentEquals(((TextView) v).getText())).performClick();
    }
}
