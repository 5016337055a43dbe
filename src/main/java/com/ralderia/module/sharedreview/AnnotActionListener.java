package com.ralderia.module.sharedreview;

/**
 * Told when a review annotation has been applied to its page: whether it worked, and whether the
 * annotation was already there.
 */
public interface AnnotActionListener {
    void onActionDone(boolean success, boolean existed);
}
