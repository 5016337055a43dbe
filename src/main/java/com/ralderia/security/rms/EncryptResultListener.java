/*
 * Records a finished encrypt on the open document. On success, when owner.getDwmData() is null, it
 * fills the document's descriptor, creating one if absent, with the saved path, the event's mNM as
 * sourceId, the provider name, flags from the flows' current policy and status 2, and then sets it
 * back on the document. With DWM data present, it only sets status 1 on an existing descriptor.
 * Either success path then clears undo, drops the modified flag and refreshes the view.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class EncryptResultListener implements AnnotEventCallback {
    final RmsManager owner;
    final String newFilePath;

    EncryptResultListener(RmsManager parent, String newFilePath) {
        this.owner = parent;
        this.newFilePath = newFilePath;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if(success) {
            DocumentDescriptor des = AppInstance.getInstance().getReader().getDocView().getDocument()
                    .getFileDescriptor();
            if (this.owner.getDwmData() == null) {
                if (des == null) {
                    des = new DocumentDescriptor();
                }

                // A type of 0 becomes 1; any other type already present, such as 2, is kept.
                if (des.type == 0) {
                    des.type = 1;
                }

                // A null newFilePath falls back to the document's current filePath.
                if (this.newFilePath != null) {
                    des.path = this.newFilePath;
                } else {
                    des.path = AppInstance.getInstance().getReader().getDocView().getDocument()
                            .getDocumentInfo().filePath;
                }

                des.sourceId = event.mNM;
                des.provider = "MicrosoftRms";
                // getFlows() must be non-null here, and the flags come from whatever policy it
                // holds at this moment.
                des.policyFlags = RmsUtils.getPolicyFlags(this.owner.getFlows().getPolicy());
                RmsUtils.logDebug("event.mNM:" + event.mNM);
                des.status = 2;
                AppInstance.getInstance().getReader().getDocView().getDocument().setFileDescriptor(des);
            } else if (des != null) {
                des.status = 1;
            }
            AppInstance.getInstance().getReader().getDocView().getDocument().clearUndoRedo();
            AppInstance.getInstance().getReader().getDocView().getDocument().setModified(false);
            AppInstance.getInstance().getReader().getDocView().refresh();
        }
        // Handlers always see the flow end; only a success carries the Encrypted signal.
        this.owner.getTaskHandler().onTaskUpdate(success
                ? new FlowStatus(RMS_Flows.TaskState.Completed, "encrypt succeed", true, RMS_Flows.Signal.Encrypted)
                : new FlowStatus(RMS_Flows.TaskState.Faulted, "encrypt failed", true));
    }
}
