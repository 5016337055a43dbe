package com.ralderia.home.imp;

/**
 * Marks the object the home view hands to the navigation drawer fragment as its listener. The
 * drawer only keeps the reference, so the type declares no methods.
 */
public interface DrawerListener {
}
