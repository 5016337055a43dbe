package com.ralderia.security.rms;

/**
 * Status reported by the flows: a state, a message, a silent flag and a signal.
 */
public class FlowStatus
{
    private String message;

    private RMS_Flows.TaskState state;

    /**
     * Package-visible with no getter, so only classes in this package can read it.
     */
    boolean silent;

    private RMS_Flows.Signal signal;

    /**
     * Constructs FlowStatus object
     * 
     * @param state {@link RMS_Flows.TaskState}
     * @param message Message string.
     * @param silent Silent flag of this status.
     */
    FlowStatus(RMS_Flows.TaskState state, String message, boolean silent) {
        // With no signal given, Signal.None is used.
        this(state, message, silent, RMS_Flows.Signal.None);
    }

    /**
     * Constructs FlowStatus object
     * 
     * @param state {@link RMS_Flows.TaskState}
     * @param message Message string.
     * @param silent Silent flag of this status.
     * @param signal {@link RMS_Flows.Signal}
     */
    FlowStatus(RMS_Flows.TaskState state, String message, boolean silent, RMS_Flows.Signal signal) {
        // There are no setters, so the message, state and signal stay fixed after construction.
        this.message = message;
        this.state = state;
        this.silent = silent;
        this.signal = signal;
    }

    /**
     * Gets Message associated with Current State
     * 
     * @return String with Status Message
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * Gets the signal attached to this status.
     * 
     * @return {@link RMS_Flows.Signal} object
     */
    public RMS_Flows.Signal getSignal() {
        return this.signal;
    }

    /**
     * Returns State for current FlowStatus object
     * 
     * @return Current State
     */
    public RMS_Flows.TaskState getState() {
        return this.state;
    }
}
