package com.ralderia.module.connectpdf;

import android.content.Context;
import android.content.Intent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.read.ReadController;

/**
 * Reader module that registers the connected-PDF tool with the reader and binds the request
 * service when loaded.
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
        readerModule = AppInstance.getInstance().getReader();
        connectPdfListener = new ConnectPdfTool();
        readerModule.getDocument().registerToolHandler(connectPdfListener);
        // The request service is bound here; its binder reaches connectPdfListener.onServiceConnected.
        Context context = AppInstance.getInstance().getContext();
        context.bindService(new Intent(context, CTP_TaskService.class), connectPdfListener, Context.BIND_AUTO_CREATE);
        // Always reports success, and nothing here removes these registrations.
        return true;
    }

    protected ReadController readerModule;

    protected ConnectPdfTool connectPdfListener;

}
