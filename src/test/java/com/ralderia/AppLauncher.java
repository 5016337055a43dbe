package com.ralderia;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralderia.app.recent.AppSettings;
import com.ralderia.host.connectpdf.ConnectPdfServer;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the manifest's launcher activity and saves target/screenshots/home.png; with -Dpdf=&lt;file&gt; starts
 * the reader on that file (extra "filePath") and saves target/screenshots/reader.png. Like the system, it
 * binds the reader's CTP_TaskService, and it points "connected_pdf_url" at the connected-PDF
 * replacement server, which prints the records it got.
 * Not a test: run with -Dtest=AppLauncher.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String pdf = System.getProperty("pdf", "");
        boolean reader = !pdf.isEmpty() && !pdf.startsWith("${");
        Intent intent;
        if (reader) {
            intent = new Intent().setClassName(context, "com.ralderia.read.RD_ReadActivity");
            intent.putExtra("filePath", new File(pdf).getAbsolutePath());
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        assertNotNull("no launcher activity in the manifest", intent);
        ComponentName component = intent.getComponent();
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);

        ConnectPdfServer server = new ConnectPdfServer();
        context.getSharedPreferences(AppSettings.settingsName, Context.MODE_PRIVATE).edit()
                .putString("connected_pdf_url", server.url()).commit();
        ReaderTestSupport.bindTaskService();
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // let the worker thread open and render (and the document's record reach the server), then
        // run what it posted to the main looper
        for (int i = 0; i < 50 || reader && i < 150 && server.records("doc-versions").isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("AppLauncher: connected-PDF server got documents " + server.records("documents")
                + ", doc-versions " + server.records("doc-versions"));
        server.stop();
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));

        File out = new File(reader ? "target/screenshots/reader.png" : "target/screenshots/home.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("AppLauncher: " + component.getClassName() + " -> " + out.getAbsolutePath()
                + " (" + w + "x" + h + ")");
    }
}
