/*
 * Shows the consent screen when the library asks for consents during policy acquisition. The
 * consents are shown in a ConsentActivity on the reader frame's activity. The user's answer goes
 * to an AcquirePolicyConsentResultCallback, which reaches the owning email callback's latch and
 * flows through parent.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.microsoft.rightsmanagement.Consent;
import com.microsoft.rightsmanagement.ConsentCallback;
import com.microsoft.rightsmanagement.ConsentCompletionCallback;
import com.microsoft.rightsmanagement.ui.ConsentActivity;

import java.util.Collection;

class AcquirePolicyConsentCallback implements ConsentCallback {

    final AcquirePolicyEmailCallback parent;

    AcquirePolicyConsentCallback(AcquirePolicyEmailCallback owner) {
        parent = owner;
    }

    @Override
    public void consents(Collection<Consent> consents, ConsentCompletionCallback cb) {
        AcquirePolicyConsentResultCallback c = new AcquirePolicyConsentResultCallback(this, cb);
        ConsentActivity.show(4, AppInstance.getInstance().getReader().getFrame().getActivity(),
                consents, c);
    }
}
