/*
 * Receives the delayed dim message and clears FLAG_KEEP_SCREEN_ON on the activity carried in
 * msg.obj, so the system screen-off timeout applies again.
 */
package com.ralderia.app.recent;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

class ScreenDimHandler extends Handler
{
    final ScreenWakeController controller;
    
    ScreenDimHandler(ScreenWakeController controller)
    {
        this.controller = controller;
    }
    
    @Override
    public void handleMessage(final Message msg)
    {
        if (2561 == msg.what)
        {
            Activity activity = (Activity) msg.obj;
            if (activity != null)
            {
                // systemScreenOffTimeout holds milliseconds; dividing by 1000 logs it in seconds.
                controller.logMessage("AppWokenModule will dim after " + controller.systemScreenOffTimeout / 1000);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
}
