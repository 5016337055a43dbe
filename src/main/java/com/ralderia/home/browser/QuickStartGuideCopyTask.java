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
     * array[0] is the target directory. Returns the guide's path, or null when external storage is
     * not mounted or the copy fails. Version info is stored only after a successful copy.
     */
    public String copyQuickStartGuide(final Object... array) {
        String string;
        if (Environment.getExternalStorageState().equals("mounted")) {
            final LocalFilesTab controller = this.controller;
            if (controller.copyAssets(new File(array[0] + File.separator + "Quick Start Guide.pdf"), this.controller.getGuideFiles())) {
                controller.setVersionInfo(this.controller.getVersionInfo());
                string = array[0] + File.separator + "Quick Start Guide.pdf";
                return string;
            }
        }
        string = null;
        return string;
    }
    
    @Override
    public Object doInBackground(final Object[] array) {
        return this.copyQuickStartGuide(array);
    }
    
    @Override
    public void onPostExecute(final Object o) {
        // A null result means nothing was copied, so the browser is left untouched.
        if (o != null) {
            this.controller.fileBrowser.navigateTo(this.controller.currentPath);
            this.controller.fileBrowser.reload(true);
        }
    }
}
