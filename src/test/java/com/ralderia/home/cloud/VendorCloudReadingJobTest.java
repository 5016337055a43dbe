package com.ralderia.home.cloud;

import static com.ralderia.home.cloud.CloudTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.DocumentStore;
import com.ralderia.app.common.IAppFileAccess;
import com.ralderia.app.recent.RecentItem;
import com.ralderia.doc.FileDescriptor2;
import com.ralderia.host.cloud.VendorCloudServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * H13: a vendor-cloud document tapped on the Cloud page goes to the reader as a stream id; the
 * reader's document store for that id fetches the reading position, asks for the password the
 * document needs, streams byte ranges (get_pdf_streamV2), and sends the position back.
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
    public void cloudDocumentOpensAsPasswordStreamWithReadingPosition() throws Exception {
        File served = Files.createTempDirectory("vendor").toFile();
        byte[] pdf = "%PDF-1.4 streamed from the cloud %%EOF".getBytes(StandardCharsets.US_ASCII);
        Files.write(new File(served, "Guide.pdf").toPath(), pdf);
        cloud = new VendorCloudServer(served, "ann@example.com", "secret");
        cloud.setDocumentPassword("Guide.pdf", "pw");
        cloud.setReadingPage("Guide.pdf", 3);
        useServer("Zaltero Cloud", cloud.baseUrl());
        RuntimeEnvironment.getApplication().getSharedPreferences("cloud", Context.MODE_PRIVATE).edit()
                .putBoolean(CloudHomeModule.STATE_KEY, true).commit();

        Activity activity = startHome();
        CloudHomeModule page = openCloudPage(activity);
        clickRow(activity, "+ Add server");
        clickRow(activity, "Zaltero Cloud");
        ((EditText) activity.findViewById(R.id.zaltero_cloud_email_input)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.zaltero_cloud_password_input)).setText("secret");
        activity.findViewById(R.id.zaltero_cloud_signin_btn).performClick();
        waitFor("the document list", () -> page.viewMode == 2 && !page.cloudItems.isEmpty());
        assertEquals(1, accountRows("Zaltero Cloud"));

        clickInRow(page, "Guide.pdf", 0);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        String streamId = reader.getStringExtra("filePath");
        assertTrue(streamId, streamId.startsWith("1;Zaltero Cloud;ann@example.com;Guide.pdf;"));

        RecentItem item = AppInstance.getInstance().getIoManager().getItem(streamId);
        assertEquals(3, item.getPageState().currentPage);
        DocumentStore store = AppInstance.getInstance().getStatsManager().findHandler(streamId);
        FileDescriptor2 document = store.createDocument(streamId, item);
        IAppFileAccess stream = (IAppFileAccess) document.handler;
        assertEquals(5, stream.getSchema(new AppResult(), null));
        assertEquals(0, stream.getSchema(new AppResult(), "pw"));
        assertEquals(pdf.length, stream.getSize());
        byte[] head = new byte[8];
        assertEquals(8, stream.readBlock(0, head, 0, 8));
        assertArrayEquals(Arrays.copyOf(pdf, 8), head);

        item.getPageState().currentPage = 5;
        store.openDocument(false, streamId, item, document);
        waitFor("the reading position upload", () -> cloud.readingPage("Guide.pdf") == 5);
    }
}
