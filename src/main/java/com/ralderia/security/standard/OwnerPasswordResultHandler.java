/*
 * Handles the asynchronous result of an owner-password check for a PasswordState. A successful
 * event carrying a Boolean at data index 1 leads to one of two outcomes: either the state's
 * handler check runs, followed by onAccepted for request code 13, or the password input is cleared
 * and a failure toast is shown. When the state is awaiting a result, the Boolean is also stored as
 * ownerPasswordValid before acting on it.
 */
package com.ralderia.security.standard;

import android.widget.Toast;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class OwnerPasswordResultHandler implements AnnotEventCallback {
    final PasswordState owner;
    final int requestCode;

    OwnerPasswordResultHandler(PasswordState state, int requestCode) {
        this.owner = state;
        this.requestCode = requestCode;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        // A failed event or a null value leaves both the state and the UI untouched.
        if (success) {
            Object value = event.mDatas.getValue(1);
            if (value != null) {
                if (owner.awaitingResult) {
                    PasswordState state = owner;
                    state.ownerPasswordValid = (Boolean) value;
                    if (state.ownerPasswordValid) {
                        state.handler.check();
                        // Any other request code stops after the check, without calling
                        // onAccepted.
                        if (this.requestCode == 13) {
                            state.onAccepted();
                        }
                    } else {
                        state.passwordInput.setText("");
                        Toast.makeText(state.reader.getReader().getMainFrame().getActivity(), 
                                R.string.rv_doc_encrpty_standard_ownerpassword_failed, 0).show();
                    }
                } else if ((Boolean) value) {
                    owner.handler.check();
                    if (this.requestCode == 13) {
                        owner.onAccepted();
                    }
                } else {
                    owner.passwordInput.setText("");
                    Toast.makeText(owner.reader.getReader().getMainFrame().getActivity(), 
                            R.string.rv_doc_encrpty_standard_ownerpassword_failed, 0).show();
                }
            }
        }
    }
}
