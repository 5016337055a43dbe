/*
 * Applies a finished decrypt to the open document. On success the document's descriptor gets
 * status 1; a descriptor of type 2 also takes the event's mNM as sourceId and is set back on the
 * document. The undo history is then cleared, the modified flag dropped and the view refreshed.
 * Whatever success is, a Completed update carrying the Decrypted signal then goes to the owner's
 * task handler.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DecryptResultListener implements AnnotEventCallback {
    final RmsManager owner;

    DecryptResultListener(RmsManager parent) {
        this.owner = parent;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        this.owner.log("### result Decrypt");
        if (success) {
            DocumentDescriptor des = AppInstance.getInstance().getReader().getDocView().getDocument()
                    .getFileDescriptor();
            if (des != null && des.type == 2) {
                des.status = 1;
                des.sourceId = event.mNM;
                AppInstance.getInstance().getReader().getDocView().getDocument().setFileDescriptor(des);
            } else if (des != null) {
                des.status = 1;
            }
            AppInstance.getInstance().getReader().getDocView().getDocument().clearUndoRedo();
            AppInstance.getInstance().getReader().getDocView().getDocument().setModified(false);
            AppInstance.getInstance().getReader().getDocView().refresh();
        }
        this.owner.getTaskHandler().onTaskUpdate(
                new FlowStatus(RMS_Flows.TaskState.Completed, "decrypt succeed", true, RMS_Flows.Signal.Decrypted));
    }
}
