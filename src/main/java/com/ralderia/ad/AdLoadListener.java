package com.ralderia.ad;

/**
 * Listener for inserted-page content handed to a document open. The app opens documents
 * without one, so it declares nothing.
 */
public interface AdLoadListener {
}
