/*
 * Receives the six Activity lifecycle stages. AppEventDispatcher implements this interface and
 * relays each call to its own lifecycle listeners.
 */
package com.ralderia.app.event;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityLifecycleListener {
	void onCreate(Activity activity, Bundle savedInstanceState);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

}
