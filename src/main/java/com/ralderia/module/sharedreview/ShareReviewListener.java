/*
 * Marker interface with no methods; ShareReviewModule keeps one instance in a static field through
 * setListener.
 */
package com.ralderia.module.sharedreview;

public interface ShareReviewListener {
}
