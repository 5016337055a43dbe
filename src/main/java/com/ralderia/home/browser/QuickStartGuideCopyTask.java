package com.ralderia.home.browser;

import android.os.Environment;

import com.ralderia.app.task.AsyncJob;

import java.io.File;

/**
 * Background job that copies the bundled guide into the directory given as its first argument,
 * then refreshes the browser.
 */
class QuickStartGuideCopyTask extends AsyncJob {
    final LocalFilesTab controller;
    
    QuickStartGuideCopyTask(final LocalFilesTab controller) {
        this.controller = controller;
    }
    
    /**
     * params[0] is the target directory. Returns the guide's path, or null when external storage is
     * not mounted or the copy fails. Version info is stored only after a successful copy.
     */
    public String copyQuickStartGuide(final Object... params) {
        String guidePath;
        if (Environment.getExternalStorageState().equals("mounted")) {
            if (this.controller.copyAssets(new File(params[0] + File.separator + "Quick Start Guide.pdf"), this.controller.getGuideFiles())) {
                this.controller.setVersionInfo(this.controller.getVersionInfo());
                guidePath = params[0] + File.separator + "Quick Start Guide.pdf";
                return guidePath;
            }
        }
        guidePath = null;
        return guidePath;
    }
    
    @Override
    public Object doInBackground(final Object[] params) {
        return this.copyQuickStartGuide(params);
    }
    
    @Override
    public void onPostExecute(final Object result) {
        // A null result means nothing was copied, so the browser is left untouched.
        if (result != null) {
            this.controller.fileBrowser.navigateTo(this.controller.currentPath);
            this.controller.fileBrowser.reload(true);
        }
    }
}
