package com.ralderia.forms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentView;
import com.ralderia.read.RD_ReadActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Reader start for the forms, signature and flatten job tests (menu and dialog taps: ReaderTestSupport). */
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
}
