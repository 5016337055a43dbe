/*
 * Applies list changes posted as messages on the handler's thread. Code 17 adds a readable
 * certificate file to the panel's list. Code 18 sets the list title to either a no-files notice or
 * a note.
 */
package com.ralderia.security.cert.certlist;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;

import java.io.File;

class CertListHandler extends Handler
{
    final CertListPanel panel;
    
    CertListHandler(CertListPanel certListPanel)
    {
        super();
        panel = certListPanel;
    }

    @Override
    public void handleMessage(Message message)
    {
        // 17: a certificate file to add to the list
        if(message.what == 17)
        {
            File file = (File)message.obj;
            // The file must exist and be readable, and the add must return true, before rows
            // refresh; a name ending in .cer is passed as true.
            if(file != null && file.exists() && file.canRead() && CertListPanel.addCertificate(panel, file.getName(), file.getPath(), file.getName().endsWith(".cer")))
                panel.adapter.notifyDataSetChanged();
        } else
        // 18: refresh the list title from the number of items
        if(message.what == 18)
        {
            TextView titleView = (TextView)panel.rootView.findViewById(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.id, "rv_security_cerlist_listtitle_tv", R.id.rv_security_cerlist_listtitle_tv));
            // An empty list shows the no-files text; any item count above zero shows the note.
            if(panel.items.size() <= 0)
                titleView.setText(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.string, "rv_security_cerlist_nocerificatefile", R.string.rv_security_cerlist_nocerificatefile));
            else
                titleView.setText(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.string, "rv_certlist_note", R.string.rv_certlist_note));
        }
    }
}
