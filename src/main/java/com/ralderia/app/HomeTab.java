package com.ralderia.app;

/**
 * A plugin registered with AppInstance.addPlugin: a home page, a cloud service or a reader
 * module. findPlugin looks plugins up by getName(); shutdown calls onExit() on each.
 */
public interface HomeTab {
    /**
     * The name findPlugin compares with.
     */
    String getName();

    /**
     * Loads the plugin into its host. Returns whether it loaded.
     */
    boolean loadModule();

    /**
     * Called once when the app shuts down. Nothing to release by default.
     */
    default void onExit() {
    }
}
