/*
 * Tests the cloud review against a ReviewServer run locally for each test. startServer registers
 * one review, points the app's review URL setting at the server, stores this reviewer's identity
 * and writes a one-page PDF whose review data matches that review; stopServer shuts the server
 * down afterwards. Each test seeds notations on the server before opening the PDF. It then waits
 * for them to appear as annotations, and the first test also reads the server's notations back to
 * check what publish sent. note builds the annotation item XML used for that seeding.
 */
package com.ralderia.review;

import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.host.review.ReviewServer;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * S5 through the review service's API: a document carrying cloud review data opens with the review
 * toolbar, logs in as the reviewer set in Settings, brings the other reviewers' notations into the
 * document, and publish sends this reviewer's own annotations to the service.
 */
@RunWith(AppTestRunner.class)
public class CloudReviewJobTest {
    /**
     * The same identifier goes into the server's review record and the PDF's review data; the
     * reader can only join the review if the two match.
     */
    static final String REVIEW_ID = "7a6b5c4d-3e2f-4a1b-9c8d-7e6f5a4b3c2d";
    /**
     * Created fresh in startServer and stopped in stopServer, so each test starts with an empty
     * set of notations.
     */
    private ReviewServer server;
    private File pdf;

    @After
    public void stopServer() {
        server.stop();
    }

    /** The review on the service, with its settings pointed at it, this reviewer's identity and its document. */
    @Before
    public void startServer() throws Exception {
        server = new ReviewServer();
        // The invitee list names this reviewer and one other, the same list as in the PDF's review
        // data.
        server.addReview(REVIEW_ID, new JSONObject().put("id", REVIEW_ID).put("initiator", "boss@example.com")
                .put("source", REVIEW_ID).put("sharelink", "").put("invitees", "me@example.com;other@example.com")
                .put("sentDate", "20261201000000").put("deadDate", "20991231000000").put("cc", "")
                .put("destributionMethod", "cloud"));
        // Sends the app's review requests to this local server: its base URL plus the service
        // path.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.settingsName, 0).edit()
                .putString("share_review_url", server.baseUrl() + ReviewServer.BASE).commit();
        // The stored identity the reader logs in with; publish files this reviewer's notes under
        // the stored email.
        RuntimeEnvironment.getApplication().getSharedPreferences("ShareReviewModule", 0).edit()
                .putString("ReviewEmail", "me@example.com").putString("ReviewerID", "Me").commit();
        pdf = new File(ReaderTestSupport.dir("review"), "cloud.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            // The reader decides from this custom information-dictionary entry that the document
            // is a review. Initiator, invitees and source repeat the server's record.
            doc.getDocumentInformation().setCustomMetadataValue("ReviewData", "<reviewData><reviewID>" + REVIEW_ID
                    + "</reviewID><type>ZalteroCloud</type><initiator>boss@example.com</initiator><source>" + REVIEW_ID
                    + "</source><invitees>me@example.com;other@example.com</invitees><sentDate>20261201000000</sentDate>"
                    + "<deadDate>20991231000000</deadDate><cc></cc></reviewData>");
            // Saving inside try-with-resources closes the document before the reader opens the
            // file.
            doc.save(pdf);
        }
    }

    /**
     * Builds one server notation: a text note on page 0 in a 20-by-20 rectangle, where name
     * becomes the annotation's name, author its title and contents its text.
     */
    static String note(String name, String author, String contents) {
        return "<item><text page=\"0\" color=\"#ff0000\" date=\"D:20261210000000\" flags=\"print\" name=\"" + name
                + "\" rect=\"90.0,590.0,110.0,610.0\" title=\"" + author + "\" opacity=\"1.0\" icon=\"Comment\">"
                + "<contents>" + contents + "</contents></text></item>";
    }

    @Test
    public void joinFetchAndPublish() throws Exception {
        // Seeded before opening, so the fetch on joining already finds it.
        server.putNotation(REVIEW_ID, "other@example.com", "other-note-1", note("other-note-1", "Other(other@example.com)", "theirs"));
        ReaderTestSupport.openWaiting(pdf);
        View toolbar = AppInstance.getInstance().getReader().getController().getToolbarContainer();
        // The review toolbar appearing shows that the document was recognised as a cloud review.
        assertTrue(waitFor(() -> toolbar.getVisibility() == View.VISIBLE));
        // Online: the other reviewer's note is in the document.
        assertTrue(waitFor(() -> ReaderTestSupport.editable()
                && ReaderTestSupport.docView().getDocument().getPage(0).getAnnot("other-note-1") != null));
        DM_Annot theirs = ReaderTestSupport.docView().getDocument().getPage(0).getAnnot("other-note-1");
        // Contents and author must come through the fetch unchanged.
        assertEquals("theirs", theirs.getContents());
        assertEquals("Other(other@example.com)", theirs.getAuthor());

        // Uses the note tool through the shared helper; the count then includes the fetched note
        // and this one.
        NetworkFolderReviewJobTest.addNote("mine");
        assertTrue(waitFor(() -> ReaderTestSupport.docView().getDocument().getPage(0).getAnnotCount() == 2));

        toolbar.findViewById(R.id.rv_sr_tool_publish_iv).performClick();
        // Polls the server for this reviewer's notations. Exceptions, for example before anything
        // is stored, count as not yet and keep the wait going.
        assertTrue(waitFor(() -> {
            try {
                Map<String, JSONObject> mine = server.notations(REVIEW_ID, "me@example.com");
                // Exactly one notation shows that only this reviewer's own note was published, not
                // the note fetched from the other reviewer.
                return mine.size() == 1 && mine.values().iterator().next().getString("item").contains("mine");
            } catch (Exception e) {
                return false;
            }
        }));
    }

    /** A reviewer whose notations were all deleted holds up nobody: the next reviewer's note still comes in. */
    @Test
    public void reviewerWithOnlyDeletedNotations() throws Exception {
        server.putNotation(REVIEW_ID, "gone@example.com", "gone-1", note("gone-1", "Gone(gone@example.com)", "withdrawn"));
        // Deletes the seeded notation through the service's HTTP API, using a token from logging
        // in as that reviewer, so the reviewer is left with only deleted notations.
        HttpURLConnection delete = (HttpURLConnection) new URL(server.baseUrl() + ReviewServer.BASE + "review/" + REVIEW_ID
                + "/notation/gone-1?access_token=" + server.login("gone@example.com")).openConnection();
        delete.setRequestMethod("DELETE");
        assertEquals(200, delete.getResponseCode());
        // Put after the deleted reviewer's notation, so this note only arrives if the fetch gets
        // past the deleted reviewer.
        server.putNotation(REVIEW_ID, "other@example.com", "other-note-1", note("other-note-1", "Other(other@example.com)", "theirs"));

        ReaderTestSupport.openWaiting(pdf);
        assertTrue(waitFor(() -> ReaderTestSupport.editable()
                && ReaderTestSupport.docView().getDocument().getPage(0).getAnnot("other-note-1") != null));
        // The deleted notation must not be brought into the document.
        assertEquals(null, ReaderTestSupport.docView().getDocument().getPage(0).getAnnot("gone-1"));
    }
}
