/*
 * Wires the typewriter tool into the reader. Loading creates the tool and its annotation handler
 * and registers both with the tool manager. It then restores the saved color, opacity, font and
 * size, adds the typewriter button to the main toolbar, and attaches listeners to the reader,
 * renderer, page view and property bar. The listener and toolbar item objects are built with a
 * reference back to this module, so its package-visible fields are shared state between them.
 * addToolbarItems and updatePropertyBar are not called here; they rebuild the creation toolbar and
 * the property bar from those fields.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.Rect;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.config.ToolbarIds;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.PageScrollListener;
import com.ralderia.doc.ToolChangeListener;
import com.ralderia.read.PageChangeListener;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;
import com.ralderia.view.toolbar.bars.ToolbarCircleItem;
import com.ralderia.view.toolbar.ITB_BaseBar.TB_Position;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

/**
 * Controls typewriter creation and selection through the UI.
 */
public class TypewriterModule implements HomeTab {
    AppInstance app;
    ReadController reader;

    TypewriterTool annotProperties;
    FreeTextTypewriterHandler propertyHandler;
    ColorBar propertyBar;

    /**
     * addToolbarItems reloads this flag from the sync manager, and ContinuousCreateClickListener
     * flips it and saves it back.
     */
    boolean continuous;

    String defaultFont = ColorBar.defaultFonts[0];
    float defaultFontSize = 24;

    ToolbarCircleItem colorItem;
    ITB_BaseItem typewriterItem;
    ITB_BaseItem moreItem;

    private ITB_BaseItem okItem;

    /**
     * Allocated only in addToolbarItems; it stays null until that runs.
     */
    Rect tmpRect;

    // Current typewriter settings
    int color;
    /**
     * These settings are filled by loadSettings and pushed to the property bar by
     * updatePropertyBar.
     */
    int opacity;
    String fontName;
    float fontSize;

    ITB_BaseItem continuousItem;

    @Override
    public String getName() {
        return "FreeTextTypewriterModule";
    }

    @Override
    public boolean loadModule() {
        // reader and app must be set before setup runs, because addTypewriterItem uses both.
        reader = AppInstance.getInstance().getReader();
        app = AppInstance.getInstance();

        annotProperties = new TypewriterTool();
        propertyHandler = new FreeTextTypewriterHandler(propertyBarListener);
        reader.getToolManager().addToolHandler(annotProperties);
        reader.getToolManager().registerAnnotHandler(propertyHandler);

        // Must be fetched before any property bar update, since updatePropertyBar writes through
        // this field.
        propertyBar = reader.getController().getColorBar();

        // Runs before the listeners below are attached: it loads settings into the tool, adds the
        // toolbar button and registers the property bar listener.
        setup();

        // Setup listeners
        reader.addLifecycleListener(eventListener);
        reader.addStateListener(pageListener);
        reader.addDocListener(readerListener);
        reader.getToolManager().registerToolChangeListener(annotStateListener);
        reader.getRenderer().addPageListener(pageChangeListener);
        // Built here rather than as a field initializer because its constructor takes the tool,
        // which is null until this method creates it.
        documentListener = new TypewriterDocListener(annotProperties);
        reader.getPageView().addListener(documentListener);
        reader.getMorePopup().setToolItemClickListener(2, new InkSignCallback(this));

        return true;
    }

    /**
     * Field initializers run when the module is constructed, before loadModule, so this listener
     * is already set when the handler above is created with it.
     */
    private PropertyListener propertyBarListener = new PropertyBarListener(this);

    ActivityListener pageListener = new ActivityEventListener(this);

    DocLoader documentListener;

    private ActivityLifecycleListener eventListener = new StateSaver(this);

    private ToolChangeListener annotStateListener = new AnnotStateListener(this);
    private PageScrollListener pageChangeListener = new PageChangeHandler(this);
    private PageChangeListener readerListener = new ReaderPageListener(this);

    private void addTypewriterItem(boolean visible) {
        if (visible) {
            typewriterItem = new ToolbarImageItem(app.getContext());
            typewriterItem.setIconResource(AppResource.getResource(AppResource.R2.drawable,
                    "annot_typewriter_selector", R.drawable._30500_annot_typewriter_selector));
            typewriterItem.setTag(ToolbarIds.toolbar_item_typewriter);
            // With no document open the button stays enabled; it is disabled only when a document
            // is present and refuses new annotations.
            if (reader.getRenderer().getDocument() != null && !reader.getRenderer().getDocument().canAddAnnot()) {
                typewriterItem.setEnabledState(false);
            }
            reader.getController().getToolbar().addItem(typewriterItem, TB_Position.Position_CENTER);
            typewriterItem.setItemClickListener(new InkSignCallback(this));
            typewriterItem.setItemLongClickListener(new TypewriterLongClickListener(this));
        }
    }

    private void setup() {
        loadSettings();
        addTypewriterItem(true);
        registerPropertyListener();
    }

    private void loadSettings() {
        color = AnnotUtil.getAnnotInt("FreeTextTypewriterModule", "Color");
        opacity = AnnotUtil.getAnnotInt("FreeTextTypewriterModule", "Opacity");
        fontName = AnnotUtil.getAnnotString("FreeTextTypewriterModule", "FontName");
        fontSize = AnnotUtil.getAnnotFloat("FreeTextTypewriterModule", "FontSize");

        // A stored zero, or a null font name, counts as unset and falls back to a default, so a
        // stored color or opacity of 0 is never kept.
        if (color == 0) {
            color = ColorBar.defaultColors[0];
        }
        if (opacity == 0) {
            opacity = 100;
        }
        if (fontName == null) {
            fontName = "Courier";
        }
        if (fontSize == 0) {
            fontSize = 24;
        }

        // The tool receives the resolved values, not the raw stored ones.
        annotProperties.setColor(color);
        annotProperties.setOpacity(opacity);
        annotProperties.setFontName(fontName);
        annotProperties.setFontSize(fontSize);
    }

    private com.ralderia.view.propertybar.PropertyBarListener propertyChangeListener;

    private void registerPropertyListener() {
        propertyChangeListener = new FlowListener(this);
        reader.getController().getPropertyBar().addListener(propertyChangeListener);
    }

    final void updatePropertyBar() {
        // The palette is copied so that putting the saved custom color in slot 0 leaves the shared
        // defaults alone; with no saved custom color, slot 0 keeps its default.
        int[] colors = new int[ColorBar.defaultColors.length];
        System.arraycopy(ColorBar.defaultColors, 0, colors, 0, colors.length);
        colors[0] = AnnotUtil.getAnnotIntOrDefault("FreeTextTypewriterModule",
                "CUSTOMCOLOR", ColorBar.defaultColors[0]);
        propertyBar.setColors(colors);
        // Keys 1, 2, 8 and 16 are single bits, and the mask set below covers these same four.
        propertyBar.setIntProperty(1L, color);
        propertyBar.setIntProperty(2L, opacity);
        propertyBar.setStringProperty(8L, fontName);
        propertyBar.setFloatProperty(16L, fontSize);

        propertyBar.setVisible(true);
        propertyBar.setMask(getPropertyMask());

        propertyBar.setListener(propertyBarListener);

    }

    // Mask of the color, opacity, font name and font size properties.
    private long getPropertyMask() {
        // 1 + 2 + 8 + 16 = 27, so bit 4 is left out of the mask.
        return 27L;
    }

    final void addToolbarItems() {
        // Clearing first makes each call replace the items instead of adding a second set.
        reader.getController().getToolBar().clear();

        moreItem = new MoreItem(this, app.getContext());
        moreItem.setTag(ToolbarIds.toolbar_item_more);
        moreItem.setIconResource(AppResource.getResource(AppResource.R2.drawable,
                "mt_more_selector", R.drawable._30500_mt_more_selector));
        moreItem.setItemClickListener(new MoreClickListener(this));

        colorItem = new ColorItem(this, app.getContext());

        colorItem.setTag(ToolbarIds.toolbar_item_color);
        colorItem.setColor(color);
        tmpRect = new Rect();

        colorItem.setItemClickListener(new ColorClickListener(this));

        continuousItem = new ToolbarImageItem(app.getContext());
        continuousItem
                .setTag(ToolbarIds.toolbar_item_continuous_create);
        // Read again on each rebuild, defaulting to false when nothing is saved for the tool's
        // type; the icon below is chosen to match.
        continuous = AppInstance.getInstance().getSyncManager().getBooleanSetting(annotProperties.getType(), false);
        if (continuous) {
            continuousItem.setIconResource(AppResource.getResource(AppResource.R2.drawable,
                    "rd_annot_create_continuously_true_selector",
                    R.drawable._30500_rd_annot_create_continuously_true_selector));
        } else {
            continuousItem.setIconResource(AppResource.getResource(AppResource.R2.drawable,
                    "rd_annot_create_continuously_false_selector",
                    R.drawable._30500_rd_annot_create_continuously_false_selector));
        }
        continuousItem.setItemClickListener(new ContinuousCreateClickListener(this));


        okItem = new ToolbarImageItem(app.getContext());
        okItem.setTag(ToolbarIds.toolbar_item_ok);
        okItem.setIconResource(AppResource.getResource(AppResource.R2.drawable,
                "rd_annot_create_ok_selector",
                R.drawable._30500_rd_annot_create_ok_selector));
        okItem.setItemClickListener(new OkClickListener(this));

        // Added in the order more, color, OK, continuous, all at the center position.
        reader.getController().getToolBar().addItem(moreItem, TB_Position.Position_CENTER);
        reader.getController().getToolBar().addItem(colorItem, TB_Position.Position_CENTER);
        this.reader.getController().getToolBar().addItem(this.okItem, TB_Position.Position_CENTER);
        reader.getController().getToolBar().addItem(continuousItem, TB_Position.Position_CENTER);
    }
}
