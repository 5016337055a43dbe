package com.ralderia.annot.ft.callout;

/**
 * Action run by the callout tool.
 */
public interface CalloutTask {
    /**
     * Takes no arguments; implementations carry their state in fields.
     */
    void run();
}
