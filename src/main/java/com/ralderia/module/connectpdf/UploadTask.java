package com.ralderia.module.connectpdf;

/**
 * One background post. A null result from httpPost (an error, or a status other than 200 or 201)
 * stores the request for the retry loop.
 */
class UploadTask implements Runnable {
	final CTP_TaskService service;
	final String url;
	final String data;
	
	UploadTask(CTP_TaskService service, String url, String data) {
		this.service = service;
		this.url = url;
		this.data = data;
	}

	// Stores the request for a later retry if it cannot be sent now
	@Override
	public void run()
	{
		if(ConnectPdfUtil.httpPost(url, data) == null)
			service.insertRecord(url, data);
	}
}
