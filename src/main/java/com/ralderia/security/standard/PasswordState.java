package com.ralderia.security.standard;

import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.dialog.AnnotInputDialog;

/**
 * The password steps of the open document: the password dialog (request 11), removing the
 * password (request 13, after the owner password when the document was opened without it), and
 * the engine requests that carry them out.
 */
class PasswordState {
    final StandardSecurityModule module;
    final AppInstance reader = AppInstance.getInstance();
    PasswordController handler;
    /** The password dialog, built once and shown again on later requests. */
    PasswordDialog passwordDialog;
    /** The owner password field of the prompt on screen. */
    EditText passwordInput;
    AnnotInputDialog ownerPrompt;
    /** Set while an owner password is with the engine for checking. */
    boolean awaitingResult;
    /** The owner password of the open document was checked and found right. */
    boolean ownerPasswordValid;

    PasswordState(StandardSecurityModule module) {
        this.module = module;
    }

    DM_Document document() {
        return reader.getReader().getDocViewer().getDoc();
    }

    /** The reader came back to the front: the menu follows the document again. */
    void refresh() {
        if (document() != null) {
            module.updateMenu();
        }
    }

    /** 11 shows the password dialog; 13 removes the password. */
    void runAction(int request) {
        if (request == 11) {
            reader.getReader().getMainFrame().getActivity().runOnUiThread(new PasswordDialogTask(this));
        } else if (request == 13) {
            DM_Document doc = document();
            if (doc == null) {
                return;
            }
            if (doc.isOwner() || ownerPasswordValid) {
                // The owner is only asked to confirm.
                ownerPrompt = newPrompt();
                ownerPrompt.getInputView().setVisibility(View.GONE);
                ownerPrompt.getOkButton().setOnClickListener(v -> onAccepted());
                ownerPrompt.show();
            } else {
                askOwnerPassword(new OwnerPasswordResultHandler(this, 13));
            }
        }
    }

    private AnnotInputDialog newPrompt() {
        AnnotInputDialog prompt = new AnnotInputDialog(reader.getReader().getMainFrame().getActivity());
        prompt.setTitle(R.string.rv_doc_encrpty_standard_remove);
        prompt.getContentView().setText(R.string.rv_doc_encrpty_standard_removepassword_confirm);
        prompt.getCancelButton().setOnClickListener(v -> ownerPrompt.dismiss());
        return prompt;
    }

    /** Prompts for the owner password and has the engine check it; the verdict goes to verdictHandler. */
    void askOwnerPassword(AnnotEventCallback verdictHandler) {
        ownerPrompt = newPrompt();
        passwordInput = ownerPrompt.getInputView();
        ownerPrompt.getOkButton().setOnClickListener(v -> {
            PasswordEvent event = new PasswordEvent(PasswordEvent.CHECK);
            event.mDatas.setValue(2, passwordInput.getText().toString());
            awaitingResult = true;
            document().handleJniEvent(3, PasswordEvent.HANDLER, event, verdictHandler);
        });
        ownerPrompt.show();
    }

    /** The owner is known: the engine takes the password off the file. */
    void onAccepted() {
        awaitingResult = false;
        if (ownerPrompt != null) {
            ownerPrompt.dismiss();
            ownerPrompt = null;
        }
        DM_Document doc = document();
        if (doc != null) {
            doc.handleJniEvent(3, PasswordEvent.HANDLER, new PasswordEvent(PasswordEvent.REMOVE),
                    new SecurityChangedCallback(this));
        }
    }

    /** OK in the password dialog: the engine protects the file with these passwords and rights. */
    void applyPassword(String userPassword, String ownerPassword, int permissions) {
        DM_Document doc = document();
        if (doc == null) {
            return;
        }
        PasswordEvent event = new PasswordEvent(PasswordEvent.SET);
        event.mDatas.setValue(2, userPassword);
        event.mDatas.setValue(3, ownerPassword);
        event.mDatas.setValue(4, permissions);
        doc.handleJniEvent(3, PasswordEvent.HANDLER, event, new SecurityChangedCallback(this));
    }

    boolean isAwaitingResult() {
        return awaitingResult;
    }

    /** Records the engine's verdict on the owner password; a right one closes the prompt. */
    void setValid(boolean valid) {
        ownerPasswordValid = valid;
        if (valid) {
            awaitingResult = false;
            if (ownerPrompt != null) {
                ownerPrompt.dismiss();
                ownerPrompt = null;
            }
        }
    }

    boolean isValid() {
        return ownerPasswordValid;
    }
}
