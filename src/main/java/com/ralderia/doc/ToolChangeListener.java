package com.ralderia.doc;

/**
 * Told when the reader's current tool handler changes (either may be null).
 */
public interface ToolChangeListener {
    void onToolChanged(ToolHandler oldTool, ToolHandler newTool);
}
