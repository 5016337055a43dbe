/*
 * Told when the app closes; AppEventDispatcher calls each registered one from its onClose.
 */
package com.ralderia.app.event;

public interface AppCloseListener {
	void onClose();

}
