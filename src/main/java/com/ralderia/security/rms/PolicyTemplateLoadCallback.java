/*
 * Continues the protect flow after policy descriptors load. It posts a Completed status with a
 * localized message, then chooses how to show the policy. A non-null policy that is not
 * template-based goes to flows.showCustomPolicy. A null or template-based policy leads to
 * flows.requestTemplates with the user id, policy, overwrite flag and onDone.
 */
package com.ralderia.security.rms;

import com.ralderia.app.util.AppResource;
import com.ralderia.security.rms.template.ResultCallback;
import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.UserPolicyType;

import java.util.ArrayList;

class PolicyTemplateLoadCallback implements ResultCallback<ArrayList<PolicyDescriptor>> {

    final RMS_Flows flows;
    final UserPolicy policy;
    final String userId;
    final boolean overwrite;
    final Runnable onDone;

    PolicyTemplateLoadCallback(RMS_Flows parent, UserPolicy pol, String uid, boolean ow,
                               Runnable cb) {
        flows = parent;
        policy = pol;
        userId = uid;
        overwrite = ow;
        onDone = cb;
    }

    @Override
    public void onResult(ArrayList<PolicyDescriptor> item) {
        flows.postStatus(new FlowStatus(RMS_Flows.TaskState.Completed,
                AppResource.getString("rms_template_load_saved_templates", com.Zaltero.Mobile.PDF.pad.R.string.rms_template_load_saved_templates), true));
        // For example, a Custom policy is shown through showCustomPolicy, as is any other
        // non-template type, while a null policy takes the else branch.
        if (policy != null && policy.getType() != UserPolicyType.TemplateBased) {
            if (policy.getType() == UserPolicyType.Custom) {
                RmsUtils.logDebug("custom policy");
                flows.showCustomPolicy(policy);
            } else {
                flows.showCustomPolicy(policy);
            }
        } else {
            flows.requestTemplates(userId, policy, overwrite, onDone);
        }
    }
}
