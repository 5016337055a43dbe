/*
 * Decides whether an activity window keeps FLAG_KEEP_SCREEN_ON and for how long. It reads the
 * on/off choice and the requested seconds from the app's sync manager, and the system screen-off
 * timeout from Settings.System. applyKeepScreenOn refreshes those cached fields; reapplyKeepScreen
 * reuses them, so it reflects the stored choice only after an apply or setKeepScreenOn. A timed
 * hold ends with a delayed message to ScreenDimHandler, which clears the flag. Apply and reapply
 * first remove any pending dim message, so only one is queued at a time.
 */
package com.ralderia.app.recent;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.WindowManager;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;

public class ScreenWakeController
{
    private final int DIM_MESSAGE = 2561;
    private boolean keepScreenOn = false;
    /**
     * Requested hold in seconds; -1 means hold with no limit.
     */
    private int screenOffTimeoutSec = 0;
    private Handler handler;
    /**
     * System screen-off timeout in milliseconds, read by applyKeepScreenOn; it keeps its previous
     * value (0 at first) when the setting cannot be read.
     */
    int systemScreenOffTimeout = 0;
    
    public ScreenWakeController()
    {
        // Handler() binds to the constructing thread's Looper, so the controller must be built on
        // a thread that has one, normally the UI thread where the window flags change.
        handler = new ScreenDimHandler(this);
    }
    
    void logMessage(Object info)
    {
        Logger.log("AppWokenModule", info.toString());
    }

    public void setScreenOnTime(int sec)
    {
        // Updates the cache and the stored value but leaves the window flag as it is until the
        // next apply or reapply.
        screenOffTimeoutSec = sec;
        AppInstance.getInstance().getSyncManager().setScreenOnTime(sec);
    }

    public void applyKeepScreenOn(Activity activity)
    {
        handler.removeMessages(DIM_MESSAGE);
        keepScreenOn = AppInstance.getInstance().getSyncManager().getScreenOn();
        if (keepScreenOn)
        {
            try
            {
                systemScreenOffTimeout = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            }
            catch (Settings.SettingNotFoundException e)
            {
                e.printStackTrace();
            }
            
            screenOffTimeoutSec = AppInstance.getInstance().getSyncManager().getScreenOnTime();
            if (-1 == screenOffTimeoutSec)
            {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            else
            {
                // Example: 300 s requested with a 60000 ms system timeout holds the flag for
                // 240000 ms, after which the system's own 60 s runs. A stored 0 gives a negative
                // delay, so the flag is cleared. The product stays in int range only for sec up to
                // 2147483.
                int delayMS = screenOffTimeoutSec * 1000 - systemScreenOffTimeout;
                // When the system timeout already covers the request, no flag is kept here.
                if (delayMS > 0)
                {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Message msg = handler.obtainMessage(DIM_MESSAGE);
                    msg.obj = activity;
                    handler.sendMessageDelayed(msg, delayMS);
                }
                else
                {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    public void setKeepScreenOn(boolean keepScreenOn, Activity activity)
    {
        this.keepScreenOn = keepScreenOn;
        AppInstance.getInstance().getSyncManager().setScreenOn(keepScreenOn);
        
        if (this.keepScreenOn)
        {
            reapplyKeepScreen(activity);
        }
        else
        {
            handler.removeMessages(DIM_MESSAGE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    
    public void reapplyKeepScreen(Activity activity)
    {
        // Uses the cached keepScreenOn, screenOffTimeoutSec and systemScreenOffTimeout without
        // rereading them, and does nothing while keepScreenOn is false.
        handler.removeMessages(DIM_MESSAGE);
        if (keepScreenOn)
        {
            if (-1 == screenOffTimeoutSec)
            {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            else
            {
                int delayMS = screenOffTimeoutSec * 1000 - systemScreenOffTimeout;
                if (delayMS > 0)
                {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Message msg = handler.obtainMessage(DIM_MESSAGE);
                    msg.obj = activity;
                    handler.sendMessageDelayed(msg, delayMS);
                }
                else
                {
                    handler.removeMessages(DIM_MESSAGE);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    public void releaseKeepScreen(Activity activity)
    {
        // Clears the flag but leaves any queued dim message in place.
        if (keepScreenOn)
        {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * startTimer and onActivityResumed reread stored and system values; resetTimer,
     * onActivityActive and refreshScreenOn reuse the cached ones.
     */
    public void startTimer(Activity activity) { applyKeepScreenOn(activity); }

    public void onActivityResumed(Activity activity) { applyKeepScreenOn(activity); }

    public void resetTimer(Activity activity) { reapplyKeepScreen(activity); }

    public void onActivityActive(Activity activity) { reapplyKeepScreen(activity); }

    public void refreshScreenOn(Activity activity) { reapplyKeepScreen(activity); }

    public void stopTimer(Activity activity) { releaseKeepScreen(activity); }

    /**
     * Removes only dim messages whose obj is this activity, then releases its flag.
     */
    public void onActivityDestroyed(Activity activity) { handler.removeMessages(DIM_MESSAGE, activity); releaseKeepScreen(activity); }

    public void setTimeout(int sec) { setScreenOnTime(sec); }

    public void setScreenOn(boolean keepScreenOn, Activity activity) { setKeepScreenOn(keepScreenOn, activity); }
}
