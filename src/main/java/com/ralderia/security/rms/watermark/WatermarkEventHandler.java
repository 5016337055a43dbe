/*
 * Receives the RMS engine's reply for a watermark. On success with a String in data slot 1, it
 * stores that text as decrypted content and notifies the callback if there is one. Failure or any
 * other payload leaves the settings unchanged and calls nothing.
 */
package com.ralderia.security.rms.watermark;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.JniEventHandler;
import com.ralderia.security.rms.template.ResultCallback;

/** Rms库解密水印的回调函数 */
final class WatermarkEventHandler implements JniEventHandler {
	final WatermarkSettings settings;
	final ResultCallback callback;
	
	WatermarkEventHandler(WatermarkSettings settings, ResultCallback callback) {
		this.settings = settings;
		this.callback = callback;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		if (success) {
			Object obj = event.mDatas.getValue(1);
			if (obj != null && obj instanceof String) {
				settings.setContent((String) obj, true);
				if (callback != null) {
					callback.onResult(settings);
				}
			}
		}
	}
}
