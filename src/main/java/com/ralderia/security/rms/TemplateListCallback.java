/*
 * One step in the template chain. Once the watermark settings list arrives, it ignores the list
 * and moves on to flows.loadPolicyTemplates with the user id, policy, overwrite flag and onDone it
 * carries.
 */
package com.ralderia.security.rms;

import com.ralderia.security.rms.template.ResultCallback;
import com.ralderia.security.rms.watermark.WatermarkSettings;
import com.microsoft.rightsmanagement.UserPolicy;

import java.util.ArrayList;

class TemplateListCallback implements ResultCallback<ArrayList<WatermarkSettings>> {

    final RMS_Flows flows;
    final String userId;
    final UserPolicy policy;
    final boolean overwrite;
    final Runnable onDone;

    TemplateListCallback(RMS_Flows parent, String uid, UserPolicy pol, boolean ow, Runnable cb) {
        flows = parent;
        userId = uid;
        policy = pol;
        overwrite = ow;
        onDone = cb;
    }

    @Override
    public void onResult(ArrayList<WatermarkSettings> item) {
        flows.loadPolicyTemplates(userId, policy, overwrite, onDone);
    }
}
