package com.ralderia.security.cert.certlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.security.cert.CertInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the certificate picker and verifies the certificates the user checks: a .cer file is
 * read directly, a PFX container asks for its password first. Unlocked certificates are kept for
 * the session.
 */
public class CertListController {
    final CertificateReader certManager;
    final Context context;
    final List<CertItem> certItems = new ArrayList<CertItem>();
    AlertDialog passwordDialog;

    public CertListController(CertificateReader reader) {
        this.certManager = reader;
        this.context = AppInstance.getInstance().getContext();
    }

    /**
     * Opens the picker; checkMode picks one certificate with a signature look (sign mode),
     * otherwise the callback gets the list of checked certificates.
     */
    public void showCertList(boolean checkMode, CertResultCallback callback) {
        Activity activity = AppInstance.getInstance().getReader().getMainFrame().getActivity();
        CertListPanel panel = new CertListPanel(activity, this, checkMode, callback);
        AppInstance.getInstance().getDataManager().showDialog(panel, null);
        panel.scan();
    }

    void addCertItem(CertItem item) {
        certItems.add(item);
    }

    CertificateReader getCertStore() {
        return certManager;
    }

    /** Reads the certificate's details; a PFX asks for its password. The callback hears the outcome. */
    void loadCertInfo(CertItem item, CertResultCallback callback) {
        if (item.fromFile) {
            item.certInfo = certManager.loadFromFile(item.filePath);
            if (item.certInfo != null) {
                item.subject = item.certInfo.subject;
                item.publisher = item.certInfo.publisher;
                item.serialNumber = item.certInfo.serialNumber;
            }
            if (callback != null)
                callback.onResult(item.certInfo != null, item, null);
            return;
        }
        Activity activity = AppInstance.getInstance().getReader().getMainFrame().getActivity();
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        PasswordDialogListener listener = new PasswordDialogListener(this, input, item, callback);
        passwordDialog = new AlertDialog.Builder(activity)
                .setTitle(item.title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.fx_string_cancel, null)
                .setCancelable(false)
                .create();
        passwordDialog.setOnKeyListener(new PasswordKeyListener(this, callback, input, item));
        passwordDialog.show();
        // Set after show so a wrong password keeps the dialog open.
        passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> listener.onButtonClick(4L));
        passwordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onButtonClick(1L));
    }

    /** Shows the certificate's details as a message. */
    void showCertInfo(CertItem item) {
        CertInfo info = item.certInfo;
        Activity activity = AppInstance.getInstance().getReader().getMainFrame().getActivity();
        String text = info.serialNumber + "\n" + info.publisher + "\n" + info.startDate + "\n"
                + info.expiringDate + "\n" + (info.email == null ? "" : info.email);
        new AlertDialog.Builder(activity).setTitle(item.title).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
