package com.ralderia.module.connectpdf;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.DocumentListener;
import com.ralderia.app.event.DocumentMessageListener;
import com.ralderia.app.event.PageLayoutListener;
import com.ralderia.read.ReadController;

/**
 * Home tab that registers the connectpdf listeners with the reader and the app when loaded.
 */
public class ConnectPdfModule
    implements HomeTab
{

    @Override
    public String getName()
    {
        return "ConnectPdfModule";
    }

    @Override
    public boolean loadModule()
    {
        // readerModule and the listener fields are not assigned in this class, so they must be set
        // before loadModule runs.
        readerModule.getDocument().registerEventListener(connectPdfListener);
        AppInstance.getInstance().getHomeModule().registerLifecycleListener(documentLifecycleListener);
        AppInstance.getInstance().getListenerHub().registerDocumentListener(documentListener);
        AppInstance.getInstance().getListenerHub().registerMessageListener(pageListener);
        AppInstance.getInstance().getListenerHub().registerLayoutListener(annotListener);
        // Always reports success, and nothing here removes these registrations.
        return true;
    }

    protected ReadController readerModule;

    protected ConnectPdfModule2 connectPdfListener;

    private ActivityLifecycleListener documentLifecycleListener;

    private DocumentListener documentListener;

    private DocumentMessageListener pageListener;

    private PageLayoutListener annotListener;
}
