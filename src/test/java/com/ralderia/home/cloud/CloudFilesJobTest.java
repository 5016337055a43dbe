/*
 * Runs one scenario per cloud service against a replacement server that serves a temporary folder.
 * It signs in, enters "My Docs", downloads, uploads two local files, makes a folder, renames,
 * shares and deletes, then repeats download, rename, delete and folder making with names holding
 * '+', '&' and spaces. Each step is checked on the served folder or device storage and then on the
 * refreshed listing, because later taps find rows by name. The static task list fills in order:
 * index 0 is the first download, 1 and 2 are the uploads, 3 is the second download.
 */
package com.ralderia.home.cloud;

import static com.ralderia.home.cloud.CloudTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.host.cloud.BoxServer;
import com.ralderia.host.cloud.GoogleDriveServer;
import com.ralderia.host.cloud.DropboxServer;
import com.ralderia.host.cloud.HostServer;
import com.ralderia.host.cloud.KuaiPanServer;
import com.ralderia.host.cloud.OneDriveServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * H12: on a signed-in account the Cloud page lists folders, downloads a file through the task
 * list, uploads a local file, makes a folder, renames, shares a link and deletes (in a folder whose
 * name has a space; a name with '+' downloaded, renamed, deleted, and a folder so named made), each checked
 * on the replacement server's folder and the device's storage; once per service, as each
 * service's calls differ.
 */
@RunWith(AppTestRunner.class)
public class CloudFilesJobTest {
    /**
     * Set per test so that stop() can shut the server down afterwards.
     */
    private HostServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Makes a service's replacement server on a folder, for a user name. */
    private interface ServerMaker {
        /**
         * Matches the replacement servers' constructors, so each test passes one as a method
         * reference.
         */
        HostServer make(File root, String userName) throws Exception;
    }

    /**
     * Searches the first shown ListView under the file browser's content, reads each adapter item
     * as a FileItem and compares displayName exactly.
     */
    private static boolean named(CloudHomeModule cloud, String name) {
        android.widget.ListAdapter rows = views(cloud.fileBrowser.getContentView(), android.widget.ListView.class).get(0).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (name.equals(((com.ralderia.view.filebrowser.adapter.FileItem) rows.getItem(i)).displayName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void boxFilesAreListedTransferredAndChanged() throws Exception {
        filesAreListedTransferredAndChanged("Box", BoxServer::new, CloudHomeModule.BOX_PATH);
    }

    @Test
    public void googleDriveFilesAreListedTransferredAndChanged() throws Exception {
        filesAreListedTransferredAndChanged("Google Drive", GoogleDriveServer::new, CloudHomeModule.GOOGLE_DRIVE_PATH);
    }

    @Test
    public void dropboxFilesAreListedTransferredAndChanged() throws Exception {
        filesAreListedTransferredAndChanged("Dropbox", DropboxServer::new, CloudHomeModule.DROPBOX_PATH);
    }

    @Test
    public void oneDriveFilesAreListedTransferredAndChanged() throws Exception {
        filesAreListedTransferredAndChanged("OneDrive", OneDriveServer::new, CloudHomeModule.ONEDRIVE_PATH);
    }

    @Test
    public void kuaiPanFilesAreListedTransferredAndChanged() throws Exception {
        filesAreListedTransferredAndChanged("KuaiPan", KuaiPanServer::new, CloudHomeModule.KUAIPAN_PATH);
    }

    private void filesAreListedTransferredAndChanged(String service, ServerMaker maker, String localRoot) throws Exception {
        File served = Files.createTempDirectory("served").toFile();
        File docs = new File(served, "My Docs");
        docs.mkdirs();
        // Only a short header, not a full document; the download checks compare these bytes
        // exactly.
        byte[] pdf = "%PDF-1.4 served".getBytes(StandardCharsets.US_ASCII);
        Files.write(new File(docs, "a.pdf").toPath(), pdf);
        // The second file's name holds '&', ' ' and '+', and is checked only at the end, after the
        // plain-name steps.
        Files.write(new File(docs, "r&d +1.pdf").toPath(), pdf);
        server = maker.make(served, "Ann");
        useServer(service, server.baseUrl());
        Activity activity = startHome();
        CloudHomeModule cloud = addAccount(activity, service);
        assertTrue(named(cloud, "My Docs"));

        // Id 0 taps the whole row rather than a view inside it.
        clickInRow(cloud, "My Docs", 0);
        waitFor("the folder listing", () -> named(cloud, "a.pdf"));

        clickInRow(cloud, "a.pdf", 0);
        answerDialog(null, "OK");
        // Downloads land under the service's local root, then the user name, then the served
        // folder path.
        File local = new File(localRoot + "Ann/My Docs/a.pdf");
        waitFor("the download task", () -> CloudHomeModule.taskList.get(0).isFinish == 1);
        assertArrayEquals(pdf, Files.readAllBytes(local.toPath()));
        // Opening the task list should show one row, the finished download.
        cloud.taskListItem.getItemView().performClick();
        assertEquals(1, cloud.downloadListLayout.getChildCount());
        // tapping the finished download opens the downloaded file itself
        cloud.downloadListLayout.getChildAt(0).performClick();
        assertEquals(local.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("filePath"));

        File upload = new File(Environment.getExternalStorageDirectory(), "up.pdf");
        Files.write(upload.toPath(), "%PDF-1.4 local".getBytes(StandardCharsets.US_ASCII));
        uploadFromMoreMenu(activity, cloud, "up.pdf");
        // The upload is awaited by its length on the server side, then compared byte for byte.
        waitFor("the upload", () -> new File(docs, "up.pdf").length() == upload.length());
        assertArrayEquals(Files.readAllBytes(upload.toPath()), Files.readAllBytes(new File(docs, "up.pdf").toPath()));
        waitFor("the listing refreshed after the upload", () -> CloudHomeModule.taskList.get(1).isFinish == 1 && named(cloud, "up.pdf"));

        // a name with non-ASCII letters uploads whole
        File accented = new File(Environment.getExternalStorageDirectory(), "r\u00e9sum\u00e9.pdf");
        Files.write(accented.toPath(), "%PDF-1.4 accented".getBytes(StandardCharsets.US_ASCII));
        uploadFromMoreMenu(activity, cloud, accented.getName());
        waitFor("the non-ASCII upload", () -> new File(docs, accented.getName()).length() == accented.length()
                && CloudHomeModule.taskList.get(2).isFinish == 1);

        clickMoreMenu(activity, cloud, R.string.fm_new_folder);
        answerDialog("Made", "OK");
        waitFor("the new folder", () -> new File(docs, "Made").isDirectory());

        waitFor("the refreshed listing", () -> named(cloud, "Made") && named(cloud, "a.pdf"));
        clickInRow(cloud, "a.pdf", R.id.fb_item_rename_layout);
        answerDialog("b", "OK");
        // Only "b" is typed, yet the file becomes b.pdf, so the rename keeps the extension.
        waitFor("the rename", () -> new File(docs, "b.pdf").exists() && !new File(docs, "a.pdf").exists());

        waitFor("the renamed row", () -> named(cloud, "b.pdf"));
        clickInRow(cloud, "b.pdf", R.id.fb_item_share_layout);
        // The share dialog's second entry puts a link on the clipboard; the wait checks that the
        // link points at the replacement server.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor("the shared link", () -> clipboard.hasPrimaryClip()
                && clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(server.baseUrl() + "/"));

        clickInRow(cloud, "b.pdf", R.id.fb_item_delete_layout);
        answerDialog(null, "OK");
        waitFor("the delete", () -> !new File(docs, "b.pdf").exists());

        // a name with '+' and '&' downloads whole
        waitFor("the listing after the delete", () -> !named(cloud, "b.pdf") && named(cloud, "r&d +1.pdf"));
        clickInRow(cloud, "r&d +1.pdf", 0);
        answerDialog(null, "OK");
        // Task 3 is this download, after the first download and the two uploads.
        waitFor("the '+' download", () -> CloudHomeModule.taskList.size() == 4 && CloudHomeModule.taskList.get(3).isFinish == 1);
        assertArrayEquals(pdf, Files.readAllBytes(new File(localRoot + "Ann/My Docs/r&d +1.pdf").toPath()));
        // and is renamed and deleted
        clickInRow(cloud, "r&d +1.pdf", R.id.fb_item_rename_layout);
        answerDialog("r&d +2", "OK");
        waitFor("the '+' rename", () -> new File(docs, "r&d +2.pdf").exists() && named(cloud, "r&d +2.pdf"));
        clickInRow(cloud, "r&d +2.pdf", R.id.fb_item_delete_layout);
        answerDialog(null, "OK");
        waitFor("the '+' delete", () -> !new File(docs, "r&d +2.pdf").exists());
        clickMoreMenu(activity, cloud, R.string.fm_new_folder);
        // The folder must appear as "R&D +1", case and symbols intact, both on disk and in the
        // listing.
        answerDialog("R&D +1", "OK");
        waitFor("the '+' folder", () -> new File(docs, "R&D +1").isDirectory() && named(cloud, "R&D +1"));
    }
}
