package com.ralderia.home.wifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.home.imp.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Job H10: the Wi-Fi page's Start button runs the transfer server only while Wi-Fi is connected, a
 * client lists, downloads and uploads, Stop closes the port; plus the upload rules of FileServerHandler.
 */
@RunWith(AppTestRunner.class)
public class WifiTransferTest {
    /** FileServerHandler reads the storage root once per class loader, so all tests here share one. */
    private static final File ROOT = newFolder();

    /**
     * Runs before every test so that Environment.getExternalStorageDirectory returns the same
     * static folder the handler keeps for the whole class.
     */
    @Before
    public void shareStorageRoot() {
        ShadowEnvironment.setExternalStorageDirectory(ROOT.toPath());
    }

    @Test
    public void startListDownloadUploadStop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        // Binding port 0 on loopback lets the system pick a free port; the socket closes at the
        // end of the block so the service can bind that port itself.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        // The service port is read from the default preferences as a string, so it is stored
        // before the activity or service starts; commit writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefServerPort", "" + port).commit();
        File root = Environment.getExternalStorageDirectory();
        // Both files hold the same one-page PDF; their names carry '+' and '@', which the listing
        // and the download must keep intact.
        byte[] shared = pdf(1);
        Files.write(new File(root, "report+1.pdf").toPath(), shared);
        Files.write(new File(root, "mail@home.pdf").toPath(), shared);

        // setup() runs the activity through create, start and resume so the drawer and its views
        // exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // the drawer's Wi-Fi item, then the page's Start button
        TextView item = findText(decor, app.getString(R.string.fm_wifi_title));
        assertNotNull("no Wi-Fi item in the drawer", item);
        ((View) item.getParent()).performClick();
        ShadowLooper.idleMainLooper();
        TextView button = decor.findViewById(R.id.wifibtnStartStop);
        assertNotNull("Wi-Fi page not shown", button);
        // Start does nothing but tell while Wi-Fi is not connected
        button.performClick();
        ShadowLooper.idleMainLooper();
        // With no Wi-Fi network info set yet, Start must ask for no service and only show the
        // disconnect toast.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.fm_wifi_disconnecttips), ShadowToast.getTextOfLatestToast());

        connectWifi(app);
        button.performClick();
        ShadowLooper.idleMainLooper();
        String base = "http://127.0.0.1:" + port;
        assertEquals(base, ((TextView) decor.findViewById(R.id.wifiip)).getText().toString());

        // Robolectric only records startService, so the service is built from the recorded intent
        // and create and onStartCommand are run by hand; the port may open only after that
        // returns, so waitForPort polls for it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HM_WIFIHTTPService.class.getName(), started.getComponent().getClassName());
        ServiceController<HM_WIFIHTTPService> service = Robolectric.buildService(HM_WIFIHTTPService.class, started)
                .create().startCommand(0, 1);
        waitForPort(port, true);

        String listing = new String(request("GET", base + "/", null, null), StandardCharsets.UTF_8);
        // the client follows the listed link; a '+' in the name reaches the server as itself
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href='(" + base + "/[^']*)'>report\\+1.pdf<").matcher(listing);
        assertTrue(listing, link.find());
        assertArrayEquals(shared, request("GET", link.group(1), null, null));
        // an '@' in a name keeps the whole name in its row
        assertTrue(listing, listing.contains(">mail@home.pdf</a>"));

        // A two-page PDF differs from the one-page body already stored, so the check on the saved
        // file cannot pass by matching the earlier files.
        byte[] upload = pdf(2);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The body is the part head, the raw PDF bytes, then the closing boundary; the boundary in
        // the Content-Type has two fewer dashes because each boundary line in the body adds a
        // leading "--".
        body.write(formHead("notes.pdf").getBytes(StandardCharsets.US_ASCII));
        body.write(upload);
        body.write(FORM_TAIL.getBytes(StandardCharsets.US_ASCII));
        String after = new String(request("POST", base + "/", "multipart/form-data; boundary=----b0undary",
                body.toByteArray()), StandardCharsets.UTF_8);
        // Uploads land in ExampleApp/Upload under the storage root, and the page returned after
        // the POST must list the new name.
        File uploaded = new File(root, "ExampleApp/Upload/notes.pdf");
        assertArrayEquals(upload, Files.readAllBytes(uploaded.toPath()));
        assertTrue(after, after.contains("notes.pdf"));

        // A second press while the server runs asks the system to stop the service; Robolectric
        // only records that, so destroy is called by hand and the port must then refuse
        // connections.
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HM_WIFIHTTPService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        waitForPort(port, false);
        assertEquals(app.getString(R.string.fm_wifi_notrunning),
                ((TextView) decor.findViewById(R.id.wifiip)).getText().toString());
    }

    @Test
    public void uploadKeepsExistingFilesAndStaysInItsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // handle is called directly, with no socket or server thread, and with null as its third
        // argument.
        FileServerHandler handler = new FileServerHandler(app, 8080);
        File folder = new File(Environment.getExternalStorageDirectory(), "ExampleApp/Upload");
        // With Integer.MAX_VALUE as the piece size, each read returns as much as the handler asks
        // for.
        int whole = Integer.MAX_VALUE;

        handler.handle(multipart("a.pdf", "first", whole), new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK"), null);
        // The same name uploaded twice must not overwrite: the first stays a.pdf, the second
        // becomes "a (1).pdf".
        handler.handle(multipart("a.pdf", "second", whole), new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK"), null);
        assertEquals("first", new String(Files.readAllBytes(new File(folder, "a.pdf").toPath())));
        assertEquals("second", new String(Files.readAllBytes(new File(folder, "a (1).pdf").toPath())));

        // a body read in pieces whose last piece holds only part of the closing boundary
        int piece = 256;
        int length = 600;
        // Grows the content until the body length modulo 256 equals the tail length minus one.
        // With the 114-byte head for big.pdf and the 20-byte tail, 600 grows to 653, giving 787
        // bytes: three full 256-byte reads and a last read of 19, so the tail's leading '\r' ends
        // the third read.
        while ((formHead("big.pdf").length() + length + FORM_TAIL.length()) % piece != FORM_TAIL.length() - 1) {
            length++;
        }
        String big = "x".repeat(length);
        handler.handle(multipart("big.pdf", big, piece), new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK"), null);
        assertEquals(big, new String(Files.readAllBytes(new File(folder, "big.pdf").toPath())));

        try {
            // A name with ../ parts must be refused with an IOException whose message names the
            // file.
            handler.handle(multipart("../../escape.pdf", "x", whole), new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK"), null);
            throw new AssertionError("upload outside the upload folder was accepted");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("escape.pdf"));
        }
        // Nothing may have been written two folders above the upload folder.
        assertTrue(!new File(folder, "../../escape.pdf").exists());
    }

    private static File newFolder() {
        try {
            return Files.createTempDirectory("wifi-storage").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A form upload as a browser sends it; the handler reads the body in pieces of at most piece bytes. */
    private static BasicHttpEntityEnclosingRequest multipart(String name, String content, int piece) {
        // The body is US-ASCII encoded, so names and content passed here must be ASCII for the
        // length to match the bytes.
        byte[] body = (formHead(name) + content + FORM_TAIL).getBytes(StandardCharsets.US_ASCII);
        // Caps every read(byte[], int, int) at piece bytes, so the handler sees the body split at
        // fixed offsets.
        InputStream pieces = new FilterInputStream(new ByteArrayInputStream(body)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, piece));
            }
        };
        BasicHttpEntityEnclosingRequest request = new BasicHttpEntityEnclosingRequest("POST", "/");
        // The declared length is the whole body, matching exactly what the stream yields.
        request.setEntity(new InputStreamEntity(pieces, body.length));
        return request;
    }

    /**
     * Starts with CRLF because the line break before a boundary belongs to the delimiter, not to
     * the file content; the trailing "--" marks the last part.
     */
    private static final String FORM_TAIL = "\r\n------b0undary--\r\n";

    private static String formHead(String name) {
        return "------b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                + "\"\r\nContent-Type: application/pdf\r\n\r\n";
    }

    private static void connectWifi(Application app) throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Reports TYPE_WIFI as connected and available.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // This loopback address is the one the page is expected to show, and the one the test
        // connects to.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    private static byte[] pdf(int pages) throws IOException {
        // Pages are blank, so a different page count is what tells one body from another.
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    /**
     * Sends the body, if any, before reading the status; fails the test unless the status is 200,
     * otherwise returns the whole response body.
     */
    private static byte[] request(String method, String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The timeouts keep a stuck server from hanging the test: 3 s to connect and 5 s per read.
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        } finally {
            connection.disconnect();
        }
    }

    /** Waits (at most 5 s) until the port accepts connections, or until it refuses them. */
    private static void waitForPort(int port, boolean open) throws InterruptedException {
        // Each of the 50 tries connects with a 500 ms limit and sleeps 100 ms when the result is
        // not the wanted one.
        for (int i = 0; i < 50; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
                if (open) {
                    return;
                }
            } catch (ConnectException refused) {
                if (!open) {
                    return;
                }
            } catch (IOException other) {
                // not settled yet
            }
            Thread.sleep(100);
        }
        throw new AssertionError("port " + port + (open ? " never opened" : " still open"));
    }

    /**
     * Depth-first search returning the first TextView whose text equals the string, or null.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
