/*
 * Receives the template list the library fetches for a user and passes it to flows.showTemplates.
 * On success it saves the user id, posts a Completed status and, for a template-based policy,
 * passes that policy's TemplateDescriptor along. Failure and cancel only post a Faulted or
 * Cancelled status.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppInstance;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.UserPolicyType;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.util.List;

class TemplateListShowCallback implements CreationCallback {
    final RMS_Flows flows;
    final String userId;
    final UserPolicy policy;
    final boolean overwrite;
    final Runnable onDone;

    TemplateListShowCallback(RMS_Flows parent, String uid, UserPolicy pol, boolean ow, Runnable cb) {
        flows = parent;
        userId = uid;
        policy = pol;
        overwrite = ow;
        onDone = cb;
    }

    @Override
    public Context getContext() {
        return AppInstance.getInstance().getContext();
    }

    @Override
    public void onSuccess(Object item) {
        onTemplatesReceived((List<TemplateDescriptor>) item);
    }

    @Override
    public void onFailure(ProtectionException exception) {
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, exception.getLocalizedMessage(), true));
    }

    @Override
    public void onCancel() {
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Cancelled, "Get Templates was cancelled", true));
    }

    public void onTemplatesReceived(List<TemplateDescriptor> item) {
        // The id this callback was created with is saved before anything is shown.
        RmsUtils.saveUserId(userId);
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Completed, "Templates were recieved", true));
        // descriptor stays null for a null or non-template policy, so a Custom policy also reaches
        // showTemplates with null.
        TemplateDescriptor descriptor = null;
        if (policy != null && policy.getType() == UserPolicyType.TemplateBased) {
            descriptor = policy.getTemplateDescriptor();
        }
        if (policy != null && policy.getType() == UserPolicyType.Custom) {
            policy.getPolicyDescriptor();
        }
        flows.showTemplates(item, descriptor, overwrite, onDone);
    }
}
