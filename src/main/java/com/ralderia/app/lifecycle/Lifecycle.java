/*
 * Resume and pause hooks plus a readiness query for a component.
 */
package com.ralderia.app.lifecycle;

public interface Lifecycle
{
	public void onResume();
	public void onPause();
	boolean isReady();
}
