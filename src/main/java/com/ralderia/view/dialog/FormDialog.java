/*
 * Builds a plain Dialog with a message line over a row of four buttons labelled OK, Cancel, Yes
 * and No, and exposes the buttons by position. The buttons have no click listeners and do not
 * close the dialog. Callers therefore attach listeners, dismiss from them and hide the buttons
 * they don't use, since all four are visible by default.
 */
package com.ralderia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;

/**
 * A message dialog with a title, a message and four answer buttons (OK, Cancel, Yes, No, in that
 * order); the caller shows the ones it needs and sets their listeners.
 */
public class FormDialog {
    private final Dialog dialog;
    private final TextView messageView;
    private final Button[] buttons = new Button[4];

    public FormDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // These are raw pixels, not scaled by screen density.
        content.setPadding(24, 24, 24, 24);
        messageView = new TextView(context);
        content.addView(messageView);
        LinearLayout row = new LinearLayout(context);
        int[] labels = { R.string.fx_string_ok, R.string.fx_string_cancel, R.string.annotcore_dialog_yes,
                R.string.annotcore_dialog_no };
        // Index i matches labels[i]: 0 OK, 1 Cancel, 2 Yes, 3 No, the same order as the four
        // positional getters.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(context);
            buttons[i].setText(labels[i]);
            row.addView(buttons[i]);
        }
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(content);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setTitle(String title) {
        // This sets the Dialog's window title; no title feature is removed, so the window keeps
        // its title bar.
        dialog.setTitle(title);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Button getFirstButton() {
        return buttons[0];
    }

    public Button getSecondButton() {
        return buttons[1];
    }

    public Button getThirdButton() {
        return buttons[2];
    }

    public Button getFourthButton() {
        return buttons[3];
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
