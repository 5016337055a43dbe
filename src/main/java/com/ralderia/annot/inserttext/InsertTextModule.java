/*
 * On load, fetches the reader, builds one insert tool and one replace tool, registers both with
 * the tool manager and binds picker slots 8 and 9 to them. loadModule must run before any slot
 * click, because activate reads the reader field that loadModule sets.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.read.ReadController;

/**
 * Reader module of the insert-text (picker slot 8) and replace (slot 9) tools: registers both and
 * makes the picked one current, in annotation-editing mode (6).
 */
public class InsertTextModule implements HomeTab {
    ReadController reader;
    InsertTextTool insertTool;
    InsertTextTool replaceTool;

    @Override
    public String getName() {
        return "InsertTextModule";
    }

    @Override
    public boolean loadModule() {
        reader = AppInstance.getInstance().getReader();
        insertTool = new InsertTextTool(false);
        replaceTool = new InsertTextTool(true);
        reader.getToolManager().registerToolHandler(insertTool);
        reader.getToolManager().registerToolHandler(replaceTool);
        // Each listener ignores its argument and activates the tool built above, so slot 8 always
        // gives insert and slot 9 always gives replace.
        reader.getMorePopup().setToolItemClickListener(8, tool -> activate(insertTool));
        reader.getMorePopup().setToolItemClickListener(9, tool -> activate(replaceTool));
        return true;
    }

    private void activate(InsertTextTool tool) {
        // The tool is made current before the page mode changes.
        reader.getDocument().setCurrentToolHandler(tool);
        reader.setPageMode(6);
    }
}
