/*
 * Adds one account of each of five services through the Cloud page, after pointing each service at
 * a local replacement server. It then restarts the app and checks that a 401 the server keeps
 * answering drops an account from the cloudserver table. Each server started here goes into
 * servers, so stop() shuts it down after the test even when an assertion fails.
 */
package com.ralderia.home.cloud;

import static com.ralderia.home.cloud.CloudTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.host.cloud.BoxServer;
import com.ralderia.host.cloud.DropboxServer;
import com.ralderia.host.cloud.GoogleDriveServer;
import com.ralderia.host.cloud.HostServer;
import com.ralderia.host.cloud.KuaiPanServer;
import com.ralderia.host.cloud.OneDriveServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ralderia.AppTestRunner;

/**
 * H11: an account of each service is added from the Cloud page through the service's sign-in,
 * saved in the cloudserver table and its root listed; the accounts are there when the app is
 * opened again; a 401 that a token refresh cannot cure removes the account (Box, Dropbox).
 */
@RunWith(AppTestRunner.class)
public class CloudAccountJobTest {
    private final List<HostServer> servers = new ArrayList<>();

    @After
    public void stop() {
        for (HostServer server : servers) {
            server.stop();
        }
    }

    /** A service's folder with one folder, "Shared", in it. */
    private static File served(String service) throws Exception {
        // Spaces are stripped from the service name before it becomes the temporary directory's
        // prefix.
        File root = Files.createTempDirectory(service.replace(" ", "")).toFile();
        new File(root, "Shared").mkdir();
        return root;
    }

    @Test
    public void accountsAreAddedReopenedAndDroppedOnReauth() throws Exception {
        BoxServer box = new BoxServer(served("Box"), "Ann Box");
        servers.add(box);
        useServer("Box", box.baseUrl());
        HostServer[] others = {new GoogleDriveServer(served("Google Drive"), "Ann Drive"),
                new DropboxServer(served("Dropbox"), "Ann Dropbox"), new OneDriveServer(served("OneDrive"), "Ann OneDrive"),
                new KuaiPanServer(served("KuaiPan"), "Ann KuaiPan")};
        String[] services = {"Google Drive", "Dropbox", "OneDrive", "KuaiPan"};
        for (int i = 0; i < others.length; i++) {
            servers.add(others[i]);
            useServer(services[i], others[i].baseUrl());
        }

        Activity activity = startHome();
        CloudHomeModule cloud = openCloudPage(activity);
        clickRow(activity, "+ Add server");
        clickRow(activity, "Box");
        signInThroughWebView(activity);
        // viewMode 2 is the state the page reaches once an account's root is listed; each later
        // service waits for it too.
        waitFor("the new account's root listing", () -> cloud.viewMode == 2);
        assertEquals(1, accountRows("Box"));

        for (int i = 0; i < others.length; i++) {
            String service = services[i];
            // Back leaves the new account's listing so that the next "+ Add server" row can be
            // tapped.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle();
            clickRow(activity, "+ Add server");
            clickRow(activity, cloud.findServer(service).getDisplayName());
            signInThroughWebView(activity);
            // The wait also requires that the current server is the one just added and that its
            // root holds only the "Shared" folder made by served().
            waitFor("the " + service + " root listing", () -> cloud.currentServer != null
                    && cloud.currentServer.account.getName().equals(service) && cloud.viewMode == 2 && cloud.cloudItems.size() == 1);
            assertEquals("Shared", cloud.cloudItems.get(0).displayName);
            assertEquals(1, accountRows(service));
        }

        // a Dropbox server that no longer knows the account's token answers 401
        others[1].stop();
        servers.remove(others[1]);
        HostServer dropbox = new DropboxServer(served("Dropbox"), "Ann Dropbox");
        servers.add(dropbox);
        useServer("Dropbox", dropbox.baseUrl());
        activity = startHome();
        CloudHomeModule reopened = openCloudPage(activity);
        // Tokens expire only after the restart, so the reopened page still lists the account until
        // it is tapped.
        box.expireTokens();
        clickRow(activity, "Ann Box");
        waitFor("the account to be dropped", () -> accountRows("Box") == 0);
        // Each drop removes one entry from the page's list, while the other services' table rows
        // stay.
        assertEquals(4, reopened.getServers().size());
        assertEquals(1, accountRows("Google Drive"));
        clickRow(activity, "Ann Dropbox");
        waitFor("the Dropbox account to be dropped", () -> accountRows("Dropbox") == 0);
        assertEquals(3, reopened.getServers().size());
    }
}
