package com.ralderia.review;

import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentModel;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * S5 over a network folder: a document carrying NetworkFolder review data opens with the review
 * toolbar and connects to the share (a local Samba) with the stored login; publish uploads this
 * reviewer's annotations as &lt;email with .at.&gt;.xml into the review's folder, and check brings
 * another reviewer's annotations from that folder into the document; the joined review is
 * tracked. Past its deadline the review is over: the reader says so and publish and check are off.
 */
@RunWith(AppTestRunner.class)
public class NetworkFolderReviewJobTest {
    static final String REVIEW_ID = "0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0";
    private SambaShare samba;

    @Before
    public void startShare() throws Exception {
        samba = new SambaShare(Files.createTempDirectory("smb").toFile(), "secret1");
        new File(samba.folder, REVIEW_ID).mkdirs();
    }

    @After
    public void stopShare() {
        samba.stop();
    }

    /** A one-page PDF whose information dictionary carries the review data its initiator wrote. */
    static File reviewPdf(String name, String deadDate, int port) throws Exception {
        File pdf = new File(ReaderTestSupport.dir("review"), name);
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.getDocumentInformation().setCustomMetadataValue("ReviewData", "<reviewData><reviewID>" + REVIEW_ID
                    + "</reviewID><type>NetworkFolder</type><initiator>boss@example.com</initiator>"
                    + "<source>\\\\reviewserver\\review\\" + REVIEW_ID + "</source><source_ip>127.0.0.1:" + port
                    + "*</source_ip><invitees>me@example.com</invitees><sentDate>20261201000000</sentDate>"
                    + "<deadDate>" + deadDate + "</deadDate><cc></cc></reviewData>");
            doc.save(pdf);
        }
        return pdf;
    }

    /** The stored review identity and the share login stored by the server login dialog. */
    static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ShareReviewModule", 0).edit()
                .putString("ReviewEmail", "me@example.com").putString("ReviewerID", "Me")
                .putString("SMB_User", "root").putString("SMB_Passwd", "secret1").commit();
    }

    @Test
    public void publishAndCheck() throws Exception {
        File pdf = reviewPdf("review.pdf", "20991231000000", samba.port);
        signIn();
        ReaderTestSupport.openWaiting(pdf);
        View toolbar = AppInstance.getInstance().getReader().getController().getToolbarContainer();
        assertTrue(waitFor(() -> toolbar.getVisibility() == View.VISIBLE));
        // The joined review is tracked (Settings > Trackers lists CollabSyncData.xml).
        assertTrue(text(new File(Environment.getExternalStorageDirectory(), "Vendor/VendorSharedReview/CollabSyncData.xml"))
                .contains(REVIEW_ID));
        View publish = toolbar.findViewById(R.id.rv_sr_tool_publish_iv);
        // The login runs behind a progress dialog.
        assertTrue(waitFor(() -> ReaderTestSupport.editable() && !ShadowDialog.getLatestDialog().isShowing()));

        addNote("mine");
        assertTrue(waitFor(() -> ReaderTestSupport.docView().getDocument().getPage(0).getAnnotCount() == 1));

        publish.performClick();
        File mine = new File(samba.folder, REVIEW_ID + "/me.at.example.com.xml");
        assertTrue(waitFor(() -> mine.exists() && text(mine).contains("mine")));

        // Another reviewer's note, as that reviewer's reader published it into the folder.
        File theirFile = new File(samba.folder, REVIEW_ID + "/other.at.example.com.xml");
        Files.write(theirFile.toPath(), otherReviewerFile("20261210000000", "<item><text page=\"0\" color=\"#ff0000\" "
                + "date=\"D:20261210000000\" flags=\"print\" name=\"other-note-1\" rect=\"90.0,590.0,110.0,610.0\" "
                + "title=\"Other(other@example.com)\" opacity=\"1.0\" icon=\"Comment\"><contents>theirs</contents></text>"
                + "</item>").getBytes(StandardCharsets.UTF_8));
        toolbar.findViewById(R.id.rv_sr_tool_check_iv).performClick();
        assertTrue(waitFor(() -> ReaderTestSupport.docView().getDocument().getPage(0).getAnnotCount() == 2));
        DM_Annot theirs = ReaderTestSupport.docView().getDocument().getPage(0).getAnnot("other-note-1");
        assertEquals("theirs", theirs.getContents());
        assertEquals("Other(other@example.com)", theirs.getAuthor());

        // The other reviewer deletes the note and publishes again: check takes it out of the document.
        Files.write(theirFile.toPath(), otherReviewerFile("20261211000000", "").getBytes(StandardCharsets.UTF_8));
        toolbar.findViewById(R.id.rv_sr_tool_check_iv).performClick();
        assertTrue(waitFor(() -> ReaderTestSupport.docView().getDocument().getPage(0).getAnnot("other-note-1") == null));
        assertEquals(1, ReaderTestSupport.docView().getDocument().getPage(0).getAnnotCount());

        // Going offline from the bar turns publish and check off.
        toolbar.findViewById(R.id.rv_sr_tool_online_iv).performClick();
        assertFalse(publish.isEnabled());
        assertFalse(toolbar.findViewById(R.id.rv_sr_tool_check_iv).isEnabled());
    }

    /** Another reviewer's file as that reviewer's reader publishes it into the folder. */
    static String otherReviewerFile(String lastBuildDate, String items) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><share><lastBuildDate>" + lastBuildDate + "</lastBuildDate>"
                + "<reviewInfo><initiator>boss@example.com</initiator><reviewIDElement>" + REVIEW_ID + "</reviewIDElement>"
                + "<reviewer><deadline>20991231000000</deadline><displayName>other</displayName><email>other@example.com"
                + "</email><isAdmin>False</isAdmin><title></title></reviewer></reviewInfo>" + items + "</share>";
    }

    @Test
    public void pastDeadlineEndsTheReview() throws Exception {
        File pdf = reviewPdf("over.pdf", "20200101000000", samba.port);
        signIn();
        ReaderTestSupport.openWaiting(pdf);
        View toolbar = AppInstance.getInstance().getReader().getController().getToolbarContainer();
        assertTrue(waitFor(() -> toolbar.getVisibility() == View.VISIBLE));
        String ended = RuntimeEnvironment.getApplication().getString(R.string.rv_sharereview_docinfo_status_over);
        assertTrue(waitFor(() -> ended.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(toolbar.findViewById(R.id.rv_sr_tool_publish_iv).isEnabled());
        assertFalse(toolbar.findViewById(R.id.rv_sr_tool_check_iv).isEnabled());
    }

    /** This reviewer puts a note with the text on the page with the note tool. */
    static void addNote(String contents) {
        DocumentModel tools = AppInstance.getInstance().getReader().getToolManager();
        tools.setCurrentToolHandler(tools.getToolHandler("Text"));
        ReaderTestSupport.tap(ReaderTestSupport.screen(300, 400));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rd_note_dialog_edit) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rd_note_dialog_edit)).setText(contents);
        dialog.findViewById(R.id.rd_note_dialog_edit_ok).performClick();
    }

    static String text(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
