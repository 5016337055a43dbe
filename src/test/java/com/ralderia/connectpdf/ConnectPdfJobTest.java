package com.ralderia.connectpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.host.connectpdf.ConnectPdfServer;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** S4: opening a PDF registers its connected-PDF document and version ids (the engine's) with the server. */
@RunWith(AppTestRunner.class)
public class ConnectPdfJobTest {
    @Test
    public void openingAPdfRegistersItsIdsAndReopeningKeepsTheDocumentId() throws Exception {
        ConnectPdfServer server = new ConnectPdfServer();
        try {
            // The URL goes into the settings before the service is bound and the file opened.
            useServer(server.url());
            ReaderTestSupport.bindTaskService();
            // Two pages, so the version record can be checked against a page count of 2.
            File pdf = ReaderTestSupport.makePdf(new File(ReaderTestSupport.dir("docs"), "c.pdf"), 2, null);

            ActivityController<RD_ReadActivity> reader = ReaderTestSupport.open(pdf);
            // Both records and the opened reader are awaited together, since the requests are
            // posted while the document opens.
            assertTrue(ReaderTestSupport.waitFor(() -> server.records("doc-versions").size() == 1
                    && server.records("documents").size() == 1 && ReaderTestSupport.opened()));
            JSONObject doc = server.records("documents").get(0);
            JSONObject version = server.records("doc-versions").get(0);
            String docId = doc.getString("cDocID");
            assertFalse(docId.isEmpty());
            assertEquals(docId, version.getString("cDocID"));
            assertFalse(version.getString("cVersionID").isEmpty());
            // A first registration carries an empty parent id.
            assertEquals("", doc.getString("parentID"));
            assertEquals("demo_user@mail.example", doc.getString("cUserID"));
            assertEquals("2", version.getString("docPageCount"));
            assertEquals(pdf.getAbsolutePath(), version.getString("docPath"));
            // The size is sent as the file's byte length in decimal text.
            assertEquals(String.valueOf(pdf.length()), version.getString("docSize"));
            // Both ids are the trailer /ID entries in hex: entry 0 is the document id, entry 1 the
            // version id.
            assertEquals(fileIds(pdf)[0], docId);
            assertEquals(fileIds(pdf)[1], version.getString("cVersionID"));
            ReaderTestSupport.close(reader);

            reader = ReaderTestSupport.open(pdf);
            // Reopening adds a second documents record; it must carry the same document id,
            // because the permanent trailer id is unchanged.
            assertTrue(ReaderTestSupport.waitFor(() -> server.records("documents").size() == 2 && ReaderTestSupport.opened()));
            assertEquals(docId, server.records("documents").get(1).getString("cDocID"));
            ReaderTestSupport.close(reader);
        } finally {
            server.stop();
        }
    }

    @Test
    public void requestsTheServerMissesAreStoredAndResentWhenTheServiceIsBoundAgain() throws Exception {
        // A server is started only to get a free port and its URL, then stopped, so every request
        // to that URL fails.
        ConnectPdfServer down = new ConnectPdfServer();
        int port = down.port();
        down.stop();
        useServer(down.url());
        ReaderTestSupport.bindTaskService();
        File pdf = ReaderTestSupport.makePdf(new File(ReaderTestSupport.dir("docs"), "d.pdf"), 1, null);
        ActivityController<RD_ReadActivity> reader = ReaderTestSupport.open(pdf);
        // Two stored rows are the failed registrations, one for documents and one for
        // doc-versions, as the counts checked after the resend show.
        assertTrue(ReaderTestSupport.waitFor(() -> storedRequests() == 2 && ReaderTestSupport.opened()));
        ReaderTestSupport.close(reader);

        // The new server reuses the old port, so the URL kept in the settings now reaches it.
        ConnectPdfServer server = new ConnectPdfServer(port);
        try {
            ReaderTestSupport.bindTaskService();
            // Binding the service again resends the stored requests; the table empties once they
            // succeed.
            assertTrue(ReaderTestSupport.waitFor(() -> storedRequests() == 0));
            assertEquals(1, server.records("documents").size());
            assertEquals(1, server.records("doc-versions").size());
            assertEquals(fileIds(pdf)[0], server.records("documents").get(0).getString("cDocID"));
        } finally {
            server.stop();
        }
    }

    /**
     * Counts the rows of the stored-request table; the cursor is closed by try-with-resources.
     */
    private static int storedRequests() {
        try (Cursor cursor = AppInstance.getInstance().getPreferences()
                .query("ctp_table_http_request", null, null, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** What the system does on bindService: the service is created and its binder handed over. */
    /** Points the app's connected-PDF setting at the server's URL. */
    static void useServer(String url) {
        // commit() writes synchronously, so the setting is in place before the service or reader
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.settingsName, Context.MODE_PRIVATE).edit()
                .putString("connected_pdf_url", url).commit();
    }

    /** The file's trailer /ID pair in hex: the permanent (document) and changing (version) ids. */
    private static String[] fileIds(File pdf) throws Exception {
        try (PDDocument pd = Loader.loadPDF(pdf)) {
            COSArray id = pd.getDocument().getDocumentID();
            return new String[] { ((COSString) id.getObject(0)).toHexString(), ((COSString) id.getObject(1)).toHexString() };
        }
    }
}
