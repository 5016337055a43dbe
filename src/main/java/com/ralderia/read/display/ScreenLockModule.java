/*
 * Locks the reader's screen orientation and is loaded as a home tab. loadModule stores the reader
 * and adds a document listener to its renderer; on each open that listener reapplies orientation
 * and registers the property listener, and on close it removes the listener. Orientation uses two
 * codings: the menu index (0 landscape, 1 portrait, 2 free), which applyOrientation takes and
 * currentOrientationMode returns, and the renderer's view-option value (2 landscape, 1 portrait, 0
 * free), which applyOrientation keeps in step.
 */
package com.ralderia.read.display;

import android.content.pm.ActivityInfo;
import android.os.Build;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.doc.DocumentEventListener;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.propertybar.PropertyBarListener;

/**
 * The reader can set the landscape or portrait screen display vertically.
 * 
 */
public class ScreenLockModule implements HomeTab
{
	private AppInstance appInstance;

	private PropertyBar propertyBar;

	/**
	 * Written by toggleRotationLock: true for a landscape or portrait lock, false when orientation
	 * is free.
	 */
	private boolean rotationLocked;

	/**
	 * Reader stored by loadModule; ScreenLockPropertyListener also reads it to get the activity
	 * for its dialog.
	 */
	ReadController readerHost;

	PropertyBarListener propertyListener = new ScreenLockPropertyListener(this);
	
	final private DocumentEventListener docListener = new ScreenLockDocListener(this);

	/**
	 * Apply the screen orientation view mode
	 * 
	 * @param mode Intend to switch orientation view mode
	 */
	final void applyOrientation(final int mode)
	{
		// A mode outside 0–2 changes neither the activity nor the view option.
		switch (mode)
		{
			case 0:
				// At API level 8 and below the fixed constant is used; later levels use the sensor
				// variant, which allows either landscape direction.
				if (Build.VERSION.SDK_INT <= 8)
				{
					readerHost.getController().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				else
				{
					readerHost.getController().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
				readerHost.getRenderer().getViewOption().orientation = 2;
				break;
			case 1:
				if (Build.VERSION.SDK_INT <= 8)
				{
					readerHost.getController().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else
				{
					readerHost.getController().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
				readerHost.getRenderer().getViewOption().orientation = 1;
				break;
			case 2:
				readerHost.getController().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				readerHost.getRenderer().getViewOption().orientation = 0;
				break;
		}
	}

	/**
	 * Apply the stored orientation mode
	 */
	final void toggleRotationLock()
	{
		// With sync on, the stored view-option value is turned back into a menu index and
		// reapplied; for example, a stored 2 leads to applyOrientation(0) and a landscape lock. A
		// stored value that is not 0, 1 or 2 leaves both orientation and the lock flag unchanged.
		if (appInstance.getSyncManager().isSyncEnabled())//If sync function is enabled, apply orientation with doc.
		{
			int orientationMode = readerHost.getRenderer().getViewOption().orientation;

			if (orientationMode == 0)
			{
				applyOrientation(2);
				rotationLocked = false;
			}
			else if (orientationMode == 2)
			{
				applyOrientation(0);
				rotationLocked = true;
			}
			else if (orientationMode == 1)
			{
				applyOrientation(1);
				rotationLocked = true;
			}
		}
		else
		//if sync function is disabled, unlock the orientation
		{
			applyOrientation(2);
			rotationLocked = false;
		}
	}

	/**
	 * Load property bar
	 */
	final void loadPropertyBar()
	{
		// Has to run before addPropertyListener and removePropertyListener, which use this field.
		propertyBar = readerHost.getController().getPropertyBar();
	}

    final void addPropertyListener()
    {
        propertyBar.addListener(propertyListener);	
    }

    final void removePropertyListener()
    {
    	propertyBar.removeListener(propertyListener);	
    }

    /**
     * Gives the menu index that the orientation dialog preselects. With sync on it reads the view
     * option; otherwise it reads the activity's requested orientation and compares it with the
     * same API-level-dependent constants that applyOrientation sets. Any other value counts as
     * free (2).
     */
    final int currentOrientationMode()
    {
		int orientationmode = 0;
		//If sync function is enabled
		if (appInstance.getSyncManager().isSyncEnabled())
		{
			int tempOrientationMode = appInstance.getReader().getRenderer().getViewOption().orientation;
			
			if (tempOrientationMode == 2)
			{
				orientationmode = 0;
			}
			else if (tempOrientationMode == 1)
			{
				orientationmode = 1;
			}
			else
			{
				orientationmode = 2;
			}
		}
		//if it is disabled
		else
		{
			if (Build.VERSION.SDK_INT <= 8)
			{
				if (readerHost.getController().getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				{
					orientationmode = 0;
				}
				else if (readerHost.getController().getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				{
					orientationmode = 1;
				}
				else
				{
					orientationmode = 2;
				}
			}
			else
			{
				if (readerHost.getController().getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
				{
					orientationmode = 0;
				}
				else if (readerHost.getController().getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
				{
					orientationmode = 1;
				}
				else
				{
					orientationmode = 2;
				}
			}
		}

		return orientationmode;
	}

	@Override
	public String getName()
	{
		return "ScreenLock";
	}

    @Override
    public boolean loadModule()
    {
		appInstance = AppInstance.getInstance();
    	
    	readerHost = AppInstance.getInstance().getReader();
    	appInstance
			.getReader()
			.getRenderer()
			.addDocumentEventListener(docListener);
    	return true;
    }

}
