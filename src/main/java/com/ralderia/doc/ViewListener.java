package com.ralderia.doc;

/**
 * Marks a view registered with the document host (DocumentHost.addViewListener); the host sends
 * it no calls of its own.
 */
public interface ViewListener {
}
