package com.ralderia.forms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentView;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderView;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Reader start, More-menu taps and dialog buttons for the forms, signature and flatten job tests. */
final class FormsTestSupport {
    private FormsTestSupport() {
    }

    static File dir(String name) {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    static DocumentView docView() {
        return AppInstance.getInstance().getReader().getDocViewer();
    }

    static ActivityController<RD_ReadActivity> open(File pdf) {
        Intent intent = new Intent().putExtra("filePath", pdf.getAbsolutePath());
        intent.setClassName(RuntimeEnvironment.getApplication(), RD_ReadActivity.class.getName());
        ActivityController<RD_ReadActivity> controller = Robolectric.buildActivity(RD_ReadActivity.class, intent);
        controller.setup();
        if (!waitFor(() -> docView().getDocument() != null && docView().getDocument().getPageCount() > 0
                && pdf.getAbsolutePath().equals(docView().getDocument().getFileDescriptor().path)))
            throw new AssertionError("document did not open: " + pdf);
        return controller;
    }

    /** Runs the worker thread and the main looper until the condition holds (10 s at most). */
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Opens the reader's More menu and taps the item titled with the string; false when it is not there. */
    static boolean tapMoreItem(int titleRes) {
        ReaderView frame = (ReaderView) AppInstance.getInstance().getReader().getMainFrame();
        frame.getMoreMenu().show(frame.getRootLayout());
        String title = RuntimeEnvironment.getApplication().getString(titleRes);
        View item = find(frame.getMoreMenu().getContentView(),
                v -> v instanceof TextView && title.contentEquals(((TextView) v).getText()));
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
