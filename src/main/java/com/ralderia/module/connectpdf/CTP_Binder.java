/*
 * Binder that CTP_TaskService.onBind returns, so that a bound client can call getService and reach
 * the service instance directly.
 */
package com.ralderia.module.connectpdf;

import android.os.Binder;

class CTP_Binder extends Binder
{
    final CTP_TaskService service;
    
     CTP_Binder(CTP_TaskService ctp_taskservice)
     {
     
         service = ctp_taskservice;
     }

    public CTP_TaskService getService()
    {
        return service;
    }
}
