/*
 * Holds two lookup tables, indexed by the ordinals of RMS_Flows.Signal and RMS_Flows.TaskState,
 * that map constants to case numbers starting at 1: Encrypted 1 and Decrypted 2, then Starting 1
 * through Faulted 5. Any slot left unset, such as the one for Signal.None, stays 0.
 */
package com.ralderia.security.rms;

class FlowSwitchMaps {
    /**
     * Sized from values().length so every ordinal has a slot, even those that never get a number.
     */
    static final int[] $SwitchMap$com$ralderia$security$rms$RMS_Flows$Signal = new int[RMS_Flows.Signal.values().length];
    static final int[] $SwitchMap$com$ralderia$security$rms$RMS_Flows$TaskState;

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0 and the others are still filled.
        try {
            FlowSwitchMaps.$SwitchMap$com$ralderia$security$rms$RMS_Flows$Signal[RMS_Flows.Signal.Encrypted.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) {
        }

        try {
            FlowSwitchMaps.$SwitchMap$com$ralderia$security$rms$RMS_Flows$Signal[RMS_Flows.Signal.Decrypted.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) {
        }

        // Created here rather than at the declaration, after the Signal entries are set.
        $SwitchMap$com$ralderia$security$rms$RMS_Flows$TaskState = new int[RMS_Flows.TaskState.values().length];
        try {
            FlowSwitchMaps.$SwitchMap$com$ralderia$security$rms$RMS_Flows$TaskState[RMS_Flows.TaskState.Starting.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) {
        }

        try {
            FlowSwitchMaps.$SwitchMap$com$ralderia$security$rms$RMS_Flows$TaskState[RMS_Flows.TaskState.Running.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) {
        }

        try {
            FlowSwitchMaps.$SwitchMap$com$ralderia$security$rms$RMS_Flows$TaskState[RMS_Flows.TaskState.Completed.ordinal()] = 3;
        }
        catch(NoSuchFieldError ignored) {
        }

        try {
            FlowSwitchMaps.$SwitchMap$com$ralderia$security$rms$RMS_Flows$TaskState[RMS_Flows.TaskState.Cancelled.ordinal()] = 4;
        }
        catch(NoSuchFieldError ignored) {
        }

        try {
            FlowSwitchMaps.$SwitchMap$com$ralderia$security$rms$RMS_Flows$TaskState[RMS_Flows.TaskState.Faulted.ordinal()] = 5;
        }
        catch(NoSuchFieldError ignored) {
        }
    }
}
