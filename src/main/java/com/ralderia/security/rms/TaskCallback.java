package com.ralderia.security.rms;

/**
 * Implementations receive each status that the flows report to them.
 */
public interface TaskCallback
{
    /**
     * Receives status updates from the flows.
     * 
     * @param status the current status
     */
    public void onTaskUpdate(FlowStatus status);

    // Other names callers use for the member above.
    default void onStatusChanged(FlowStatus status) { onTaskUpdate(status); }
}
