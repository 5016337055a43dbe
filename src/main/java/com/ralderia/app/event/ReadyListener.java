package com.ralderia.app.event;

/**
 * Declares no methods, so a registered listener receives no callbacks.
 */
public interface ReadyListener {
}
