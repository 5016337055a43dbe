/*
 * Finishes the icon fly animation started when a task is added. If the ending animation is the one
 * stored in the flying icon's tag, it removes the temporary icon, switches the task list button to
 * its new-task drawable and saves a flag that new tasks exist. animationAllowed is reset on every
 * end, so another animation may start even when the tag did not match.
 */
package com.ralderia.home.cloud;

import android.view.animation.Animation;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.home.CryptoContext;

class AnimationEndListener implements Animation.AnimationListener {
    final CloudHomeModule panel;
    AnimationEndListener(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        if ((panel.flyingIcon != null) && (panel.flyingIcon.getTag() == animation)) {
            panel.rootFrame.removeView(panel.flyingIcon);
            panel.flyingIcon = null;
            panel.taskListItem.setIcon(AppResource.getResourceId(
                AppResource.R2.drawable, "cloud_tasklist", R.drawable._30500_cloud_tasklistnew));
            AppInstance.getInstance().getCacheStore().putBoolean(
                    CryptoContext.getTaskPrefName(), CloudHomeModule.HAS_NEW_TASK_KEY, true);
        }
        panel.animationAllowed = true;
    }
    @Override
    public void onAnimationRepeat(Animation animation) {        
    }
}
