/*
 * Controls reader-screen brightness and is loaded as a home tab. loadModule takes the app instance
 * and registers a lifecycle handler with the reader. The state methods then work as a sequence:
 * loadBrightnessState reads the link-to-system flag, the mode and the saved level, and
 * fillPropertyBar mirrors them into the reader's property bar. registerListeners attaches the
 * slider, mode and auto listeners to that same bar. applyBrightness stores the mode in the sync
 * manager and sets the window brightness. The level is cached on a 1–255 scale and turned into the
 * window's 0–1 fraction only when it is applied.
 */
package com.ralderia.read.display;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.read.PageChangeListener;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.propertybar.PropertyBarListener;

/**
 * The module handles brightness adjusting in reading document.
 */
public class BrightnessModule implements HomeTab
{
	/**
	 * Set by loadModule; the state methods all go through it, so loadModule has to run before
	 * them.
	 */
	AppInstance appInstance;

	/**
	 * Value read from and written back to the sync manager; fillPropertyBar checks property 2 only
	 * when it is 0.
	 */
	int brightnessMode = 0;

	/**
	 * Whether auto brightness are link to system.
	 */
	boolean autoBrightness;

	/**
	 * The value of brightness
	 */
	int savedBrightness;

	private PropertyBar propertyBar;

	PropertyBarListener modeListener = new BrightnessModeListener(this);

	PropertyBarListener autoListener = new BrightnessAutoListener(this);

	PropertyBarListener sliderListener = new BrightnessSliderListener(this);

	PageChangeListener pageListener = new BrightnessPageListener(this);

	private ActivityLifecycleListener lifecycleListener = new ReaderLifecycleListener(this);

	/**
	 * Load brightness settings.(auto brightness? brightness mode? saved brightness value?)
	 */
	final void loadBrightnessState()
	{
		// Defaults to true, so with nothing cached applyBrightness takes the auto path.
		autoBrightness = appInstance.getCacheStore().getBoolean("brightness", "linktosystem", true);
		brightnessMode = appInstance.getSyncManager().getBrightnessMode();
		//Get the saved value.
		savedBrightness = computeInitialBrightness();
	}

	final void fillPropertyBar()
	{
		// Stored in a field because registerListeners and unregisterListeners use it, so this has
		// to run before either of them.
		propertyBar = appInstance.getReader().getController().getPropertyBar();
		// Property 2 is checked when the brightness mode is 0
		if (brightnessMode == 0)
		{
			propertyBar.setProperty(2, true);
		}
		else
		{
			propertyBar.setProperty(2, false);
		}

		// Property 3 mirrors the link-to-system flag, and property 1 the 1–255 level.
		propertyBar.setProperty(3, autoBrightness);

		propertyBar.setProperty(1, savedBrightness);
	}

	final void applyBrightness()
	{
		// The mode is stored on both the auto and the manual path.
		appInstance.getSyncManager().setBrightnessMode(brightnessMode);

		if (autoBrightness)
		{
			useAutoBrightness();
		}
		else
		{
			useManualBrightness();
		}
	}

	/**
	 * Add listeners for property bar.
	 */
	final void registerListeners()
	{
		propertyBar.addListener(sliderListener);
		propertyBar.addListener(modeListener);
		propertyBar.addListener(autoListener);
	}

	/**
	 * Remove the corresponding listeners.
	 */
	final void unregisterListeners()
	{
		propertyBar.removeListener(sliderListener);
		propertyBar.removeListener(modeListener);
		propertyBar.removeListener(autoListener);
	}

	/**
	 * Prefers the cached level, falls back to the system brightness when the cache holds nothing
	 * positive, and replaces anything outside 1–255 with 102. For example, no cache and a system
	 * reading of 0 give 102, while a cached 180 is returned as is.
	 */
	private int computeInitialBrightness()
	{
		int cachedValue = 0;
		
      	//Get saved settings.
		cachedValue = appInstance.getCacheStore().getInt("readerbrightness", "value", 0);
		//If it does not exist yet, get current system brightness.
		if (cachedValue <= 0)
		{
			cachedValue = readSystemBrightness();
		}
		else
		{
			cachedValue = appInstance.getCacheStore().getInt("readerbrightness", "value", 0);
		}
		
		if(cachedValue <= 0 || cachedValue > 255)
		{
			cachedValue = 102;
		}
		
		return cachedValue;
	}

	/**
	 * Returns 102 when the system is in automatic mode. Otherwise it returns the system
	 * SCREEN_BRIGHTNESS value, or keeps the initial 3 if that setting is missing.
	 */
	private int readSystemBrightness()
	{
		int curbrightnessValue = 3;
		
		if (isSystemAutoMode())
		{
			curbrightnessValue = 102;
		}
		else
		{
			try
			{
				curbrightnessValue = Settings.System.getInt(appInstance.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			}
			catch (Settings.SettingNotFoundException exception)
			{
				exception.printStackTrace();
			}
		}
		
		return curbrightnessValue;
		
	}

	/**
	 * Use auto brightness.
	 */
	final void useAutoBrightness()
	{
		Window win = appInstance.getReader().getController().getActivity().getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// A negative screenBrightness drops the window override, so the window follows the user's
		// preferred system brightness.
		lp.screenBrightness = -1f;
		win.setAttributes(lp);
	}

	/**
	 * Use manual brightness.
	 */
	final void useManualBrightness()
	{
		// An out-of-range level is replaced with the system reading; the clamp below still keeps
		// the cached value within 1–255.
		if(savedBrightness <= 0 || savedBrightness > 255)
		{
			savedBrightness = readSystemBrightness();
		}
		
		Window win = appInstance.getReader().getController().getActivity().getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		//Set screen brightness to saved one.
		if(savedBrightness < 3)
		{
			// Levels 1 and 2 are raised to 0.01 instead of their own fraction; for example, 2
			// alone would give about 0.008.
			lp.screenBrightness = 1.0f/100;
		}
		else
		{
			// From 3 upward the level is divided by 255; for example, 102 gives 0.4.
			lp.screenBrightness = savedBrightness/255f;
		}
		
		win.setAttributes(lp);
		
		// The clamp runs after the window is set, so the cache always receives 1–255 even when the
		// system reading was outside that range.
		if (savedBrightness < 1)
		{
			savedBrightness = 1;
		}
		else if (savedBrightness > 255)
		{
			savedBrightness = 255;
		}
		//Save the settings
		appInstance.getCacheStore().putInt("readerbrightness", "value", savedBrightness);
	}

	/**
	 * Returns false when the mode setting is missing, which lets readSystemBrightness go on to
	 * read the manual value.
	 */
	private boolean isSystemAutoMode()
	{
		boolean result = true;
		ContentResolver cr = appInstance.getContext().getContentResolver();
		//Get brightness mode state of the system.
		try
		{
			int mode = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE);
			result = (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		}
		catch (Settings.SettingNotFoundException ex)
		{
			ex.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public String getName()
	{
		return "Brightness";
	}

	@Override
	public boolean loadModule()
	{
		// Only the lifecycle handler is registered here; nothing in this method loads or applies
		// brightness state.
		appInstance = AppInstance.getInstance();
		appInstance.getReader()
				.addToolHandler(lifecycleListener);
		return true;
	}
}
