/*
 * Delivers a FlowStatus. With a listener registered, it clears the pending flows.status and hands
 * the status to the listener; with none, it stores the status in flows.status for later.
 */
package com.ralderia.security.rms;

class TaskStateRunnable implements Runnable {
    final FlowStatus state;
    final RMS_Flows flows;

    TaskStateRunnable(RMS_Flows owner, FlowStatus s) {
        flows = owner;
        state = s;
    }

    @Override
    public void run() {
        // 如果有钩子就立即回掉
        if (flows.listener != null) {
            flows.status = null; // remove it!
            // 发送推送事件
            flows.listener.onTaskUpdate(state);
        } else { // 否则创建loose enders
            flows.status = state;
        }
    }
}
