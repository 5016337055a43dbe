/*
 * Tests the SharePoint review login against a SharePointSite started before each test and stopped
 * after it; the tests count the logins it accepts. openWithLogin stores this reviewer's identity
 * and a SharePoint user and password, writes a PDF whose review data points at the site, opens it
 * and waits for the review toolbar. The tests then watch the site's login count and the latest
 * dialog. The last test never calls openWithLogin, so no identity is stored.
 */
package com.ralderia.review;

import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.host.review.SharePointSite;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * S5 on a SharePoint site: a document carrying SharePoint review data logs in to the site with the
 * stored user and password and goes online; a refused login brings up the server login dialog,
 * whose login is kept for the next opening. With no review identity stored it opens as a plain document.
 */
@RunWith(AppTestRunner.class)
public class SharePointReviewTest {
    private SharePointSite site;

    @Before
    public void startSite() throws Exception {
        // The site accepts only this user and password pair; the tests log in with or without the
        // matching password.
        site = new SharePointSite("reviewer", "secret1");
    }

    @After
    public void stopSite() {
        site.stop();
    }

    private ActivityController<RD_ReadActivity> openWithLogin(String password) throws Exception {
        // The password is the only thing that varies between tests; it decides whether the stored
        // login succeeds.
        RuntimeEnvironment.getApplication().getSharedPreferences("ShareReviewModule", 0).edit()
                .putString("ReviewEmail", "me@example.com").putString("ReviewerID", "Me")
                .putString("SHP_User", "reviewer").putString("SHP_Passwd", password).commit();
        File pdf = new File(ReaderTestSupport.dir("review"), "sharepoint.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            // The source joins the site URL and the review identifier with a backslash, and the
            // deadline is left empty.
            doc.getDocumentInformation().setCustomMetadataValue("ReviewData", "<reviewData><reviewID>"
                    + NetworkFolderReviewJobTest.REVIEW_ID + "</reviewID><type>SharePoint</type><initiator>boss@example.com"
                    + "</initiator><source>" + site.url() + "\\" + NetworkFolderReviewJobTest.REVIEW_ID + "</source>"
                    + "<invitees>me@example.com</invitees><sentDate>20261201000000</sentDate><deadDate></deadDate>"
                    + "<cc></cc></reviewData>");
            // Always saved to the same file name; refusedLoginAsksAgain reopens this file by name
            // after closing the reader.
            doc.save(pdf);
        }
        ActivityController<RD_ReadActivity> reader = ReaderTestSupport.openWaiting(pdf);
        View toolbar = AppInstance.getInstance().getReader().getController().getToolbarContainer();
        assertTrue(waitFor(() -> toolbar.getVisibility() == View.VISIBLE));
        return reader;
    }

    @Test
    public void storedLoginGoesOnline() throws Exception {
        openWithLogin("secret1");
        // One accepted login and no dialog showing means the stored login was used without asking.
        assertTrue(waitFor(() -> site.logins() == 1 && !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void refusedLoginAsksAgain() throws Exception {
        ActivityController<RD_ReadActivity> reader = openWithLogin("wrong");
        assertTrue(waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog.isShowing() && dialog.findViewById(R.id.rv_sharereview_sr_editText_user) != null;
        }));
        // The wrong stored password is refused, so the site has counted no login yet.
        assertEquals(0, site.logins());

        // The dialog's login goes online and is used again when the document is opened next.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rv_sharereview_sr_editText_user)).setText("reviewer");
        ((EditText) dialog.findViewById(R.id.rv_sharereview_sr_editText_passwd)).setText("secret1");
        // Confirms the dialog with its OK button; that login should then succeed on the site.
        ReaderTestSupport.tapButton(dialog, android.R.string.ok);
        assertTrue(waitFor(() -> site.logins() == 1));
        ReaderTestSupport.close(reader);
        // The stored password was still the wrong one before the dialog. A second login without
        // the dialog shows that the dialog's login replaced it.
        ReaderTestSupport.openWaiting(new File(ReaderTestSupport.dir("review"), "sharepoint.pdf"));
        assertTrue(waitFor(() -> site.logins() == 2 && !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void noIdentityOpensAsPlainDocument() throws Exception {
        // Review data of the network-folder type, but no identity is stored in this test and no
        // share is started for the port.
        File pdf = NetworkFolderReviewJobTest.reviewPdf("plain.pdf", "20991231000000", 445);
        ReaderTestSupport.openWaiting(pdf);
        // Waits a fixed time instead of polling, since the check is that the toolbar never
        // appears.
        ReaderTestSupport.settle(500);
        assertTrue(ReaderTestSupport.editable());
        assertEquals(View.GONE, AppInstance.getInstance().getReader().getController().getToolbarContainer().getVisibility());
    }
}
