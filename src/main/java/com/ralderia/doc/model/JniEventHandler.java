package com.ralderia.doc.model;

/**
 * Callback of the document's handleJniEvent calls made by the model's own handlers; it has the
 * shape of AnnotEventCallback, so either kind can be passed.
 */
public interface JniEventHandler extends AnnotEventCallback {
}
