/*
 * Sets up highlight support for the reader. loadModule creates the tool controller and the annot
 * handler, links them and gives both one shared property listener. It registers them with the
 * annot manager and hooks a more-popup item that activates the tool. It adds page, activity,
 * lifecycle and document listeners, then loads the saved default color and opacity into the
 * controller.
 */
package com.ralderia.annot.textmarkup.highlight;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.DocLoader;
import com.ralderia.read.PageChangeListener;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;

public class HighlightModule implements HomeTab {
    HighlightAnnotHandler highlightHandler;
    HighlightAnnotController highlightTool;

    /**
     * The listener objects are built with the module and keep a reference to it; loadModule
     * registers them.
     */
    private PageChangeListener pageListener = new PageChangeHandler(this);
    private ActivityListener eventListener = new ActivityHandler(this);
    ActivityLifecycleListener toolbarListener = new LifecycleHandler(this);
    private DocLoader docListener = new DocLoadHandler(this);
    private DocLoader docEventListener = new DocEventHandler(this);
    private PropertyListener barListener = new PropertyChangeHandler(this);
    
    /**
     * Default highlight color and opacity read from the saved settings in loadModule.
     */
    int colorValue;
    int opacityValue;
    
    @Override
    public String getName() {
        return "HighlightModule";
    }

    @Override
    public boolean loadModule() {
        
        highlightTool = new HighlightAnnotController();
        highlightHandler = new HighlightAnnotHandler();
        
        // The handler needs the controller for addAnnotFromProperties, and both share one property
        // listener for the color bar.
        highlightHandler.setToolHandler(highlightTool);
        highlightHandler.setPropertyBarListener(barListener);
        highlightTool.setPropertyListener(barListener);

        AppInstance.getInstance().getReader().getAnnotManager().registerHandler(highlightHandler);
        AppInstance.getInstance().getReader().getAnnotManager().registerToolHandler(highlightTool);
        // Tool item 1 of the more popup makes the highlight controller the current tool.
        AppInstance.getInstance().getReader().getMorePopup().setToolItemClickListener(1, tool -> AppInstance.getInstance().getReader().getDocument().setCurrentToolHandler(highlightTool));
        
        AppInstance.getInstance().getReader().addLifecycleListener(toolbarListener);
        AppInstance.getInstance().getReader().addDocListener(pageListener);
        AppInstance.getInstance().getReader().addActivityListener(eventListener);
        AppInstance.getInstance().getReader().getDocLoader().addDocListener(docListener);
        AppInstance.getInstance().getReader().getPageView().addDocEventListener(docEventListener);
        
        colorValue = AnnotUtil.getAnnotInt("Highlight", "Color");
        opacityValue = AnnotUtil.getAnnotInt("Highlight", "Opacity");
        // A stored 0 counts as unset: color falls back to the first default palette color and
        // opacity to 255, fully opaque.
        if (colorValue == 0) {
            colorValue = ColorBar.DEFAULT_COLORS[0];
        }
        if (opacityValue == 0) {
            opacityValue = 255;
        }
        highlightTool.setDefaults(colorValue, opacityValue);

        return true;
    }
}
