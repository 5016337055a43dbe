/*
 * Background job that fills the manager's templates list from the .xml files in the template
 * directory, creating the directory if it is absent. It then passes that same list to the
 * callback.
 */
package com.ralderia.security.rms.template;

import com.microsoft.rightsmanagement.PolicyDescriptor;

import java.io.File;

class TemplateLoadTask implements Runnable {
	final TemplateManager manager;
	final ResultCallback callback;
	
	TemplateLoadTask(TemplateManager manager, ResultCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void run() {
		File directory = new File(TemplateManager.templateDirectory);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		File[] files = directory.listFiles(manager.xmlFilter);
		if (files != null && files.length > 0) {
			for (File f : files) {
				PolicyDescriptor policyDescriptor = manager.parsePolicy(f);
				if (policyDescriptor != null) {
					// Relies on loadTemplates having created this list before the task runs.
					manager.templates.add(policyDescriptor);
				}
			}
		}
		if (callback != null) {
			callback.onResult(manager.templates);
		}
	}	
}
