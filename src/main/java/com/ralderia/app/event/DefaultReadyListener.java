/*
 * A ready listener that keeps both of ReadyListener's empty bookmark defaults.
 */
package com.ralderia.app.event;

public class DefaultReadyListener implements ReadyListener {
}
