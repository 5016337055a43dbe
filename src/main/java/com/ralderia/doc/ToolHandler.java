package com.ralderia.doc;

/**
 * A tool that creates content (annotations, signatures, ...) while it is the current tool.
 */
public interface ToolHandler {
    String getType();
}
