/*
 * One row of the stored-request table: its id, target URL and request body, as filled in by
 * CTP_TaskService.loadRecords.
 */
package com.ralderia.module.connectpdf;

class CTP_TaskRecord
{
    final CTP_TaskService service;

    CTP_TaskRecord(CTP_TaskService taskService)
    {
    
        service = taskService;
      
    }

    
    String recordId;
    String url;
    String data;
}
