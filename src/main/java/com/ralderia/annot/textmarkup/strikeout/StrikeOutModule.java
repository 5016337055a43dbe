/*
 * Sets up the strikeout feature: loadModule creates the annotation handler and the tool, links
 * both to one shared property listener, registers them with the document, and hooks document,
 * page-mode, lifecycle and activity listeners into the reader. The color and opacity fields hold
 * the style for new strikeouts; they are read from preferences here, changed by the property
 * listener and written back by the lifecycle listener.
 */
package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.DocLoader;
import com.ralderia.read.PageChangeListener;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;

public class StrikeOutModule implements HomeTab {
    private final int moduleType = 10016;
    StrikeOutTool tool;
    StrikeOutAnnotHandler toolHandler;
    protected ReadController reader;

    /**
     * Default style for new strikeouts; opacity holds an alpha value, matching the 255 fallback
     * below and the percent-to-alpha conversion in the property listener.
     */
    int color;
    int opacity;

    @Override
    public String getName() {
        return "StrikeOutModule";
    }

    private PropertyListener propertyListener;
    ActivityLifecycleListener lifecycleListener = new StrikeOutLifecycleListener(this);
    private DocLoader documentListener = new StrikeOutDocumentListener(this);
    private PageChangeListener readerListener = new StrikeOutReaderListener(this);
    private ActivityListener toolListener = new StrikeOutToolListener(this);
    private DocLoader docListener = new InkSignCallback(this);
    public StrikeOutModule(){
        propertyListener = new StrikeOutPropertyListener(this);
    }
    @Override
    public boolean loadModule() {
        // tool and toolHandler stay null until this method runs, and the listeners created above
        // dereference them, so no listener event should arrive before loading.
        reader = AppInstance.getInstance().getReader();

        toolHandler = new StrikeOutAnnotHandler();
        tool = new StrikeOutTool();

        toolHandler.setEditor(tool);

        toolHandler.setPropertyBarListener(propertyListener);
        tool.setPropertyListener(propertyListener);

        reader.getDocument().registerAnnotHandler(toolHandler);
        reader.getDocument().registerToolHandler(tool);
        reader.getMorePopup().setToolItemClickListener(5, picked -> reader.getDocument().setCurrentToolHandler(tool));

        reader.getPageView().addDocumentListener(documentListener);
        reader.addLifecycleListener(lifecycleListener);
        reader.addDocListener(readerListener);
        reader.registerActivityListener(toolListener);

        reader.getPageView().addDocEventListener(docListener);

        color = AnnotUtil.getAnnotInt("Strikeout", "Color");
        opacity = AnnotUtil.getAnnotInt("Strikeout", "Opacity");
        // A stored value of 0 is replaced: color falls back to the first palette entry and opacity
        // to 255, fully opaque.
        if(color==0)
            color = ColorBar.COLORS[0];
        if (opacity == 0)
            opacity = 255;

        // The tool gets the loaded style once here; later changes reach it through setStyle calls
        // in the property listener.
        tool.setStyle(color, opacity);

        return true;
    }
}
