/*
 * Shows a text dialog whose content and behaviour come from setup, which must be called before
 * onCreateDialog because the fields are read only there. The field starts with the listener's
 * initial text and is disabled when the dialog is not editable. The OK and Cancel listeners
 * receive this fragment, so they can reach inputView and the listener through it. The back-key
 * handler is registered only between onStart and onStop.
 */
package com.ralderia.view.annotreply;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

/**
 * The reply / comment dialog (fragment tag "ReplyDialog"): a title, a text field that starts with
 * the listener's initial text and can be typed in only when editable, OK (ReplySubmitListener)
 * and Cancel (ReplyDismissListener). The back key closes it while it is shown.
 */
public class FlowStateListener extends DialogFragment
{
    /**
     * Becomes the EditText's enabled state, so a read-only comment cannot be typed in.
     */
    boolean editable;
    /**
     * Zero means the dialog gets no title.
     */
    int titleId;
    /**
     * Supplies the initial text and is passed to OK and Cancel through this fragment.
     */
    ReplyTextListener adapter;
    /**
     * Kept as a field so that the button listeners can read the typed text.
     */
    EditText inputView;
    private final ReplyBackKeyHandler backKeyHandler = new ReplyBackKeyHandler(this);

    void setup(final boolean editable, final int titleId, final ReplyTextListener adapter) {
        this.editable = editable;
        this.titleId = titleId;
        this.adapter = adapter;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Context context = getActivity();
        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        inputView = new EditText(context);
        inputView.setId(R.id.rt_reply_edit);
        // With no listener the field starts empty.
        inputView.setText(adapter == null ? null : adapter.getInitialText());
        inputView.setEnabled(editable);
        root.addView(inputView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final LinearLayout buttons = new LinearLayout(context);
        final Button cancel = new Button(context);
        cancel.setId(R.id.rt_reply_cancel);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new ReplyDismissListener(this));
        final Button ok = new Button(context);
        ok.setId(R.id.rt_reply_ok);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new ReplySubmitListener(this));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, -2, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final Dialog dialog = new Dialog(context);
        // Skipped for zero because that is not a valid resource ID.
        if (titleId != 0) {
            dialog.setTitle(titleId);
        }
        dialog.setContentView(root);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppInstance.getInstance().getReader().registerActivityListener(backKeyHandler);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, mirroring the registration made after super.onStart.
        AppInstance.getInstance().getReader().unregister(backKeyHandler);
        super.onStop();
    }
}
