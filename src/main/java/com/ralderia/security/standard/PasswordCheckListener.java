/*
 * Reacts to the outcome of a password check run for a PasswordController, reading a Boolean from
 * data index 1 of the event. A true value runs the state handler's check and reports success to
 * the BackgroundTask. A false value clears the input and shows the owner-password failure toast.
 * While the state is awaiting a result, the value is first stored through setValid, and the branch
 * then follows isValid instead of the raw value.
 */
package com.ralderia.security.standard;

import android.widget.Toast;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PasswordCheckListener implements AnnotEventCallback {
    final PasswordController controller;
    final BackgroundTask callback;

    PasswordCheckListener(PasswordController controller, BackgroundTask callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        // On a failed event or a null value, onFinished is not called, so the task receives no
        // report.
        if (success) {
            Object value = event.mDatas.getValue(1);
            if (value != null) {
                if (controller.state.isAwaitingResult()) {
                    controller.state.setValid(((Boolean) value).booleanValue());
                    if (controller.state.isValid()) {
                        controller.state.handler.check();
                        callback.onFinished(true, null, null, null);
                    } else {
                        controller.state.passwordInput.setText("");
                        Toast.makeText(AppInstance.getInstance().getReader().getMainFrame().getActivity(), 
                                R.string.rv_doc_encrpty_standard_ownerpassword_failed, 0).show();
                    }
                } else if (((Boolean) value).booleanValue()) {
                    controller.state.handler.check();
                    callback.onFinished(true, null, null, null);
                } else {
                    controller.state.passwordInput.setText("");
                    Toast.makeText(AppInstance.getInstance().getReader().getMainFrame().getActivity(), 
                            R.string.rv_doc_encrpty_standard_ownerpassword_failed, 0).show();
                }
            }
        }
    }
}
