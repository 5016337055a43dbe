package com.ralderia.review;

import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.host.review.SharePointSite;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * S5 on a SharePoint site: a document carrying SharePoint review data logs in to the site with the
 * stored user and password and goes online; a refused login brings up the server login dialog.
 */
@RunWith(AppTestRunner.class)
public class SharePointReviewTest {
    private SharePointSite site;

    @Before
    public void startSite() throws Exception {
        site = new SharePointSite("reviewer", "secret1");
    }

    @After
    public void stopSite() {
        site.stop();
    }

    private void openWithLogin(String password) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ShareReviewModule", 0).edit()
                .putString("ReviewEmail", "me@example.com").putString("ReviewerID", "Me")
                .putString("SMB_User", "reviewer").putString("SMB_Passwd", password).commit();
        File pdf = new File(ReaderTestSupport.dir("review"), "sharepoint.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.getDocumentInformation().setCustomMetadataValue("ReviewData", "<reviewData><reviewID>"
                    + NetworkFolderReviewJobTest.REVIEW_ID + "</reviewID><type>SharePoint</type><initiator>boss@example.com"
                    + "</initiator><source>" + site.url() + "\\" + NetworkFolderReviewJobTest.REVIEW_ID + "</source>"
                    + "<invitees>me@example.com</invitees><sentDate>20261201000000</sentDate><deadDate></deadDate>"
                    + "<cc></cc></reviewData>");
            doc.save(pdf);
        }
        ReaderTestSupport.openWaiting(pdf);
        View toolbar = AppInstance.getInstance().getReader().getController().getToolbarContainer();
        assertTrue(waitFor(() -> toolbar.getVisibility() == View.VISIBLE));
    }

    @Test
    public void storedLoginGoesOnline() throws Exception {
        openWithLogin("secret1");
        assertTrue(waitFor(() -> site.logins() == 1 && !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void refusedLoginAsksAgain() throws Exception {
        openWithLogin("wrong");
        assertTrue(waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog.isShowing() && dialog.findViewById(R.id.rv_sharereview_sr_editText_user) != null;
        }));
        assertEquals(0, site.logins());
    }
}
