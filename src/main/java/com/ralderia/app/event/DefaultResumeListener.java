/*
 * A ResumeListener whose onResume does nothing, for places that require a listener but no action.
 */
package com.ralderia.app.event;

public class    DefaultResumeListener implements ResumeListener {
    @Override
    public void onResume() {

    }
}
