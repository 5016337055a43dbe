package com.ralderia.security.cert.certlist;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The certificate picker: lists the .cer and .pfx files found on the device storage; the user
 * checks certificates (each one verified: a PFX asks its password) and confirms with OK (button
 * 4) or cancels (button 1). In check mode (signing) one certificate and a signature look are
 * chosen; otherwise the checked certificates are the recipients.
 */
public class CertListPanel extends Dialog {
    static final long BUTTON_OK = 4L;
    static final long BUTTON_CANCEL = 1L;

    final CertListController certHandler;
    final CertResultCallback callback;
    final boolean checkMode;
    boolean signMode;
    final ArrayList<CertItem> items = new ArrayList<CertItem>();
    final SparseArray<CertItem> selectedItems = new SparseArray<CertItem>();
    final CertListAdapter adapter;
    final CertListHandler handler;
    final View rootView;
    Bitmap signBitmap;
    Bitmap stampBitmap;
    Bitmap stampBitmapLast2;
    private final CertOperationListener listener;
    private final Button okButton;
    private final List<String> signatureNames = new ArrayList<String>();

    CertListPanel(Activity activity, CertListController controller, boolean checkMode, CertResultCallback callback) {
        super(activity);
        this.certHandler = controller;
        this.checkMode = checkMode;
        this.signMode = checkMode;
        this.callback = callback;
        this.adapter = new CertListAdapter(this);
        this.handler = new CertListHandler(this);
        this.listener = new CertOperationListener(this);
        setCancelable(false);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setId(AppResource.getResourceId(AppResource.R2.id, "rv_security_cerlist_listtitle_tv", R.id.rv_security_cerlist_listtitle_tv));
        listLayout.addView(title);
        ListView list = new ListView(activity);
        listLayout.addView(list, new LinearLayout.LayoutParams(-1, -1));
        rootView = listLayout;
        root.addView(rootView, new LinearLayout.LayoutParams(-1, 0, 1f));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new CertItemClickListener(this));

        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText(R.string.fx_string_cancel);
        cancel.setOnClickListener(v -> listener.onButtonClick(BUTTON_CANCEL));
        okButton = new Button(activity);
        okButton.setText(android.R.string.ok);
        okButton.setEnabled(false);
        okButton.setOnClickListener(v -> listener.onButtonClick(BUTTON_OK));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1f));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, -2, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    /** Looks for certificate files in the background; each found file is added on the main thread. */
    void scan() {
        File top = Environment.getExternalStorageDirectory();
        new Thread(() -> {
            findCertificates(top, 0);
            handler.sendEmptyMessage(18);
        }).start();
    }

    private void findCertificates(File dir, int depth) {
        File[] files = dir == null || depth > 8 ? null : dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory() && !name.startsWith("."))
                findCertificates(f, depth + 1);
            else if (name.endsWith(".cer") || name.endsWith(".pfx"))
                handler.sendMessage(handler.obtainMessage(17, f));
        }
    }

    /** Adds a certificate file to the list unless it is there already. */
    static boolean addCertificate(CertListPanel panel, String title, String path, boolean fromFile) {
        for (CertItem item : panel.items) {
            if (item.filePath.equals(path))
                return false;
        }
        CertItem item = new CertItem();
        item.title = title;
        item.filePath = path;
        item.alias = path;
        item.fromFile = fromFile;
        // Recipients get every permission unless chosen otherwise.
        item.flags = 3900;
        panel.items.add(item);
        return true;
    }

    /** A row was checked or unchecked (the check box already shows the new state). */
    static void onCheckChanged(CertListPanel panel, CertItem item, int position, CertItemHolder holder) {
        item.checked = holder.checkBox.isChecked();
        if (!item.checked) {
            panel.selectedItems.remove(position);
            panel.dispatch(panel.selectedItems.size() > 0, BUTTON_OK);
            return;
        }
        if (panel.checkMode) {
            // One certificate only: any other choice is dropped.
            for (int i = 0; i < panel.selectedItems.size(); i++)
                panel.selectedItems.valueAt(i).checked = false;
            panel.selectedItems.clear();
            panel.dispatch(false, BUTTON_OK);
            item.checked = true;
        }
        panel.certHandler.loadCertInfo(item, new CertVerifyResultListener(panel, item, position));
    }

    /** Enables or disables the button with the flag. */
    void dispatch(boolean enabled, long button) {
        if (button == BUTTON_OK)
            okButton.setEnabled(enabled);
    }

    void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    void dismissProgress() {
        dismiss();
    }

    /** Names of the stored stamp images (last one first). */
    List<String> getSignatureNames() {
        return signatureNames;
    }

    static Bitmap loadBitmap(CertListPanel panel, String name) {
        return BitmapFactory.decodeFile(name);
    }
}
