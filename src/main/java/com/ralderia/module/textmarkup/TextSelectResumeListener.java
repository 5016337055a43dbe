/*
 * On resume, cancels the module's selection and annotation menu, skipping when loadModule hasn't
 * created the tool yet.
 */
package com.ralderia.module.textmarkup;

import com.ralderia.app.event.ResumeListener;

class TextSelectResumeListener implements ResumeListener {
    final TextSelectModule module;

    TextSelectResumeListener(final TextSelectModule textSelectModule) {
        this.module = textSelectModule;
    }

    @Override
    public void onResume() {
        if (this.module.tool != null) {
            this.module.tool.cancelSelection();
        }
    }
}
