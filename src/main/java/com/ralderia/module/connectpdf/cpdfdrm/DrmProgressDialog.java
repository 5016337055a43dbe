package com.ralderia.module.connectpdf.cpdfdrm;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while the document is being protected or its protection removed; it cannot
 * be cancelled, the finished event hides it.
 */
class DrmProgressDialog extends ProgressDialog {
    DrmProgressDialog(Context context, int theme) {
        super(context, theme);
        setIndeterminate(true);
        setCancelable(false);
    }
}
