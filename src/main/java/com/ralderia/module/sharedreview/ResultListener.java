/*
 * Receives success codes: 1 after identity save, 3 after login.
 */
package com.ralderia.module.sharedreview;

public interface ResultListener {
    void onResult(int result);
}
