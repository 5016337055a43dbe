/*
 * Lifecycle listener bound to a FormNavigationBar; its onCreate and onResume overrides have empty
 * bodies, so registering it adds no behaviour of its own.
 */
package com.ralderia.annot.formfiller;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.DefaultActivityLifecycleListener;

class FormNavigationListener extends DefaultActivityLifecycleListener
{
    final FormNavigationBar owner;
    
	FormNavigationListener(FormNavigationBar formNavigationBar)
	{
		owner = formNavigationBar;
	}
		
	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState)
	{
				
	}
	
	@Override
	public void onResume(Activity activity)
	{
			
	}
		
}
