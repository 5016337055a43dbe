/*
 * Covers a vendor-cloud account: sign-in through the page's email and password form, opening a
 * document in the reader, and an upload from the More menu. The replacement server is set up first
 * with a document password and a kept reading page. The reader is then started from the intent the
 * page fired, and the server is polled for the page sent back after close.
 */
package com.ralderia.home.cloud;

import static com.ralderia.home.cloud.CloudTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.host.cloud.VendorCloudServer;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * H13: a vendor-cloud document tapped on the Cloud page opens in the reader as a stream id: the
 * reader asks for the password the server wants, streams the bytes (get_pdf_streamV2), shows the
 * page the server kept, and sends the page back on close. H12: a file whose name has a space
 * uploads from the page's More menu.
 */
@RunWith(AppTestRunner.class)
public class VendorCloudReadingJobTest {
    private VendorCloudServer cloud;

    @After
    public void stop() {
        if (cloud != null) {
            cloud.stop();
        }
    }

    @Test
    public void cloudDocumentOpensInTheReaderAsPasswordStreamWithReadingPosition() throws Exception {
        File served = Files.createTempDirectory("vendor").toFile();
        ReaderTestSupport.makePdf(new File(served, "Guide.pdf"), 5, null);
        cloud = new VendorCloudServer(served, "ann@example.com", "secret");
        // The served document is protected with "pw", the answer given to the prompt below.
        cloud.setDocumentPassword("Guide.pdf", "pw");
        // Page 3 is kept on the server, and the reader must open at that same page number.
        cloud.setReadingPage("Guide.pdf", 3);
        useServer("Zaltero Cloud", cloud.baseUrl());
        // Written before startHome so the page reads the flag when the app starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloud", Context.MODE_PRIVATE).edit()
                .putBoolean(CloudHomeModule.STATE_KEY, true).commit();

        Activity activity = startHome();
        CloudHomeModule page = openCloudPage(activity);
        clickRow(activity, "+ Add server");
        // This service signs in through the page's own form instead of the WebView flow.
        clickRow(activity, "Zaltero Cloud");
        ((EditText) activity.findViewById(R.id.zaltero_cloud_email_input)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.zaltero_cloud_password_input)).setText("secret");
        activity.findViewById(R.id.zaltero_cloud_signin_btn).performClick();
        waitFor("the document list", () -> page.viewMode == 2 && !page.cloudItems.isEmpty());
        assertEquals(1, accountRows("Zaltero Cloud"));

        clickInRow(page, "Guide.pdf", 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The page passes a semicolon-joined id starting with 1, the service, the account and the
        // name, instead of a local path.
        assertTrue(intent.getStringExtra("filePath").startsWith("1;Zaltero Cloud;ann@example.com;Guide.pdf;"));
        ActivityController<RD_ReadActivity> reader = ReaderTestSupport.start(intent);

        waitFor("the password prompt", () -> passwordPrompt() != null);
        Dialog prompt = passwordPrompt();
        views(prompt.getWindow().getDecorView(), EditText.class).get(0).setText("pw");
        for (Button button : views(prompt.getWindow().getDecorView(), Button.class)) {
            // The button is matched against the platform's OK text in the activity's language.
            if (button.getText().toString().equals(activity.getString(android.R.string.ok))) {
                button.performClick();
            }
        }
        waitFor("the streamed document", ReaderTestSupport::opened);
        assertEquals(5, ReaderTestSupport.docView().getDocument().getPageCount());
        assertEquals(3, ReaderTestSupport.docView().getCurrentPage());

        // Moving to page 1 before close makes the uploaded position differ from the 3 the server
        // held.
        ReaderTestSupport.docView().gotoPageAt(1, 0, 0, true);
        ReaderTestSupport.close(reader);
        waitFor("the reading position upload", () -> cloud.readingPage("Guide.pdf") == 1);

        File upload = new File(Environment.getExternalStorageDirectory(), "my notes.pdf");
        ReaderTestSupport.makePdf(upload, 1, null);
        uploadFromMoreMenu(activity, page, upload.getName());
        // The upload is task 0 because startHome emptied the list and opening the document is
        // expected to add no task.
        waitFor("the upload", () -> new File(served, upload.getName()).length() == upload.length()
                && CloudHomeModule.taskList.get(0).isFinish == 1);
    }

    /** The shown dialog with a text field: the reader's password prompt. */
    private static Dialog passwordPrompt() {
        // Any showing dialog with a text field counts; the first one in ShadowDialog's shown list
        // is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !views(dialog.getWindow().getDecorView(), EditText.class).isEmpty()) {
                return dialog;
            }
        }
        return null;
    }
}
