/*
 * Receives three running totals, one per stage.
 */
package com.ralderia.module.sharedreview;

public interface ProgressListener {
	void onProgress(int stage1, int stage2, int stage3);
}
