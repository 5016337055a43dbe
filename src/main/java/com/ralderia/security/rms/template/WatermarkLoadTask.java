/*
 * Background job that mirrors the template loader for watermarks. It creates the watermark
 * directory if it is absent, parses each accepted .xml file with WatermarkParser, appends the
 * non-null settings to the manager's watermarks list and passes that list to the callback.
 */
package com.ralderia.security.rms.template;

import com.ralderia.security.rms.watermark.WatermarkParser;
import com.ralderia.security.rms.watermark.WatermarkSettings;

import java.io.File;

class WatermarkLoadTask implements Runnable {
	final TemplateManager manager;
	final ResultCallback callback;
	
	WatermarkLoadTask(TemplateManager manager, ResultCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		File directory = new File(TemplateManager.watermarkDirectory);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		// listFiles gives null on an I/O error; the check then skips straight to the callback.
		File[] files = directory.listFiles(this.manager.xmlFilter);
		if (files != null && files.length > 0) {
			for (File f : files) {
				WatermarkSettings watermarkSettings = WatermarkParser.parse(f);
				if (watermarkSettings != null) {
					this.manager.watermarks.add(watermarkSettings);
				}
			}
		}
		if (callback != null) {
			callback.onResult(this.manager.watermarks);
		}
	}
}
