/*
 * Shows the consent screen when the library requests consents while a protected file is opened.
 * The answer is wired to a ConsentResultCallback, which reaches the ProtectedFileOpenCallback's
 * latch and flows through parent.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.microsoft.rightsmanagement.Consent;
import com.microsoft.rightsmanagement.ConsentCallback;
import com.microsoft.rightsmanagement.ConsentCompletionCallback;
import com.microsoft.rightsmanagement.ui.ConsentActivity;

import java.util.Collection;

class ConsentRequestCallback implements ConsentCallback {

    final ProtectedFileOpenCallback parent;

    ConsentRequestCallback(ProtectedFileOpenCallback owner) {
        parent = owner;
    }

    @Override
    public void consents(Collection<Consent> consents, ConsentCompletionCallback cb) {
        ConsentResultCallback c = new ConsentResultCallback(this, cb);
        ConsentActivity.show(4, AppInstance.getInstance().getReader().getFrame().getActivity(),
                consents, c);
    }
}
