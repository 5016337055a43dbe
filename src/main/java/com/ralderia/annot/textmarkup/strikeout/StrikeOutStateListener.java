package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.ToolHandler;

/**
 * Passes each change of the current tool to the strikeout tool, which updates its button and
 * toolbar.
 */
class StrikeOutStateListener implements ToolChangeListener {
    final StrikeOutTool tool;

    StrikeOutStateListener(StrikeOutTool tool) {
        this.tool = tool;
    }

    @Override
    public void onToolChanged(ToolHandler oldTool, ToolHandler newTool) {
        tool.onStateChanged(oldTool, newTool);
    }
}
