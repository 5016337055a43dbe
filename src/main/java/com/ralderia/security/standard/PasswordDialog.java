/*
 * Builds the password-protection dialog in code: a title, user and owner password fields, one
 * check box per right, and Cancel/OK buttons inside a scroll view. Every show() clears both fields
 * and checks every box. OK turns the checked boxes into a permission word and closes the dialog.
 * It then passes the passwords and the word to the state of the plugin found as "PwdModule", which
 * sends them to the engine.
 */
package com.ralderia.security.standard;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

/**
 * The password dialog: the password that opens the file, the owner password that guards the
 * rights, and the rights (PDF permission bits) a user without the owner password keeps. OK hands
 * them to the password module; at least one password is needed.
 */
public class PasswordDialog extends Dialog {
    /** PDF permission bits of the check boxes, in the order of RIGHT_NAMES. */
    static final int[] RIGHT_BITS = { 0x4 | 0x800, 0x8, 0x10, 0x20, 0x100, 0x200, 0x400 };
    /**
     * Must keep the same length and order as RIGHT_BITS, because the constructor and confirm()
     * index both with the same i over rights.length.
     */
    static final int[] RIGHT_NAMES = { R.string.rv_doc_info_permission_print, R.string.rv_doc_info_permission_modify,
            R.string.rv_doc_info_permission_extract, R.string.rv_doc_info_permission_annotform,
            R.string.rv_doc_info_permission_fillform, R.string.rv_doc_info_permission_extractaccess,
            R.string.rv_doc_info_permission_assemble };
    /** Bits every permission value carries (the reserved ones), whatever is checked. */
    static final int RESERVED_BITS = 0xFFFFF0C0;

    public final EditText userPassword;
    public final EditText ownerPassword;
    public final CheckBox[] rights = new CheckBox[RIGHT_BITS.length];
    public final Button okButton;
    public final Button cancelButton;

    public PasswordDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.rv_doc_encrpty_standard);
        root.addView(title);
        userPassword = passwordField(context, R.string.rv_doc_encrpty_standard_userpassword);
        root.addView(userPassword);
        ownerPassword = passwordField(context, R.string.rv_doc_encrpty_standard_ownerpassword);
        root.addView(ownerPassword);
        for (int i = 0; i < rights.length; i++) {
            rights[i] = new CheckBox(context);
            rights[i].setText(RIGHT_NAMES[i]);
            root.addView(rights[i]);
        }
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        // Cancel only dismisses: nothing is sent, and the next show() clears the fields anyway.
        cancelButton.setOnClickListener(v -> dismiss());
        buttons.addView(cancelButton);
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(v -> confirm());
        buttons.addView(okButton);
        root.addView(buttons);
        // The scroll view keeps the seven check boxes and the buttons reachable when the screen is
        // too short for the whole column.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        setContentView(scroll);
    }

    private static EditText passwordField(Context context, int hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setSingleLine(true);
        // The text class with the password variation masks the typed characters.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return field;
    }

    /** Each showing starts empty with every right granted. */
    @Override
    public void show() {
        userPassword.setText("");
        ownerPassword.setText("");
        for (CheckBox right : rights) {
            right.setChecked(true);
        }
        super.show();
    }

    private void confirm() {
        String user = userPassword.getText().toString();
        String owner = ownerPassword.getText().toString();
        // With both fields empty, OK does nothing and the dialog stays open, since at least one
        // password is required.
        if (user.isEmpty() && owner.isEmpty()) {
            return;
        }
        // Starts from the reserved bits so they are set even with no box checked. For example,
        // with only the Print box checked: 0xFFFFF0C0 | 0x4 | 0x800 = 0xFFFFF8C4.
        int permissions = RESERVED_BITS;
        for (int i = 0; i < rights.length; i++) {
            if (rights[i].isChecked()) {
                permissions |= RIGHT_BITS[i];
            }
        }
        dismiss();
        // The module is looked up by plugin name at click time. If none is registered or its state
        // is null, the entered passwords are dropped after the dialog has already closed.
        StandardSecurityModule module = (StandardSecurityModule) AppInstance.getInstance().findPlugin("PwdModule");
        if (module != null && module.state != null) {
            module.state.applyPassword(user, owner, permissions);
        }
    }
}
