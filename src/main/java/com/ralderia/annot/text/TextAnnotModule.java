/*
 * Sets up the text note annotation feature. loadModule creates the shared paint, connects the
 * reader and colour bar, builds the annotation handler (TextAnnotHandler) and the creation tool
 * state (AnnotEventListener), loads saved defaults and icon bitmaps, registers listeners and adds
 * the note button. The module keeps the default colour, opacity and icon type for new notes, and
 * separate last* values taken from the selected annotation. onIntChanged sends property bar
 * changes to whichever is active, and when sync is enabled, edits to a selected annotation also
 * become the defaults. Package-visible fields let the helper listeners in this package reach that
 * state.
 */
package com.ralderia.annot.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.view.toolbar.ToolbarTags;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.PageChangeListener;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;
import com.ralderia.view.toolbar.bars.ToolbarCircleItem;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

import java.util.ArrayList;

public class TextAnnotModule implements HomeTab, DocLoader, PropertyListener {
    private AppInstance appInstance;
    private Context context;
    ReadController readerHost;
    TextAnnotHandler toolHandler;
    /**
     * The creation tool state; comparing it with the document's current tool handler tells whether
     * note creation mode is on.
     */
    AnnotEventListener styleState;
    ColorBar propertyBar;
    ToolbarCircleItem colorItem;

    ITB_BaseItem moreItem;
    private ITB_BaseItem okItem;
    ITB_BaseItem continuousItem;

    /**
     * Defaults for new notes, loaded in initResources and saved on pause by PrefsSaveListener.
     */
    int color, opacity, iconType;

    private int[] labelIds;

    private ArrayList<BitmapDrawable> iconDrawables;

    private Paint paint;

    /**
     * Converts through the page loader, so it needs appInstance and is valid only once loadModule
     * has set it.
     */
    private int toPixels(int dp) {
        return appInstance.getPageLoader().dp2px(dp);
    }

    private PageChangeListener pageListener;

    private ActivityListener keyListener;
    private ActivityLifecycleListener activityListener;
    private ToolChangeListener documentListener;
    ITB_BaseItem noteItem;

    /**
     * Needs context and readerHost, so it runs late in loadModule.
     */
    private void setupNoteItem() {
        noteItem = new ToolbarImageItem(context);
        noteItem.setTag(ToolbarTags.NOTE);
        noteItem.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"mt_iv_note_selector", R.drawable._30500_mt_iv_note_selector));

        noteItem.setOnClickListener(new ToolClickListener(this));
        readerHost.getController().getAnnotBar().addItem(noteItem, ITB_BaseBar.TB_Position.Position_CENTER);

        // Property bar changes go to TextPropertyChangeListener, and colour bar changes reach
        // onIntChanged directly.
        readerHost.getController().getPropertyBar().addListener(new TextPropertyChangeListener(this));
    }

    private void postInit() {
    }

    /**
     * Must run after styleState and paint exist, because it pushes defaults into styleState and
     * draws with paint.
     */
    private void initResources() {
        labelIds = new int[] {
                AppResource.getResourceId(AppResource.R2.string, "annot_text_comment", R.string.annot_text_comment),
                AppResource.getResourceId(AppResource.R2.string, "annot_text_key", R.string.annot_text_key),
                AppResource.getResourceId(AppResource.R2.string, "annot_text_note", R.string.annot_text_note),
                AppResource.getResourceId(AppResource.R2.string, "annot_text_help", R.string.annot_text_help),
                AppResource.getResourceId(AppResource.R2.string, "annot_text_newparagraph", R.string.annot_text_newparagraph),
                AppResource.getResourceId(AppResource.R2.string, "annot_text_paragraph", R.string.annot_text_paragraph),
                AppResource.getResourceId(AppResource.R2.string, "annot_text_insert", R.string.annot_text_insert) };
        colorValues = ColorBar.COLORS;
        opacityValues = ColorBar.OPACITIES;
        color = appInstance
                .getCacheStore()
                .getInt(AppSettings.annotationName, "App.Annnotation.TextModule.Color", 0);
        opacity = appInstance
                .getCacheStore()
                .getInt(AppSettings.annotationName, "App.Annnotation.TextModule.Opacity", 0);
        iconType = appInstance.getCacheStore().getInt(AppSettings.annotationName,
                "App.Annnotation.TextModule.IconType", 0);
        // A stored 0 counts as unset: colour falls back to the first palette entry, opacity to the
        // last opacity entry and icon type to 1.
        if (color == 0) {
            color = colorValues[0];
        }
        if (opacity == 0) {
            opacity = opacityValues[opacityValues.length - 1];
        }
        if (iconType == 0) {
            iconType = 1;
        }
        styleState.setColor(color);
        styleState.setOpacity(opacity);
        styleState.setIconType(iconType);
        // A square 32 dp on each side, in pixels, used both as the bitmap size and as the path
        // bounds.
        Rect rect = new Rect(0, 0, toPixels(32), toPixels(32));
        iconDrawables = new ArrayList<BitmapDrawable>();
        // Pre-render an icon drawable for each of the seven icon types.
        for (int i = 1; i < 8; i++) {
            Bitmap bitmap = Bitmap.createBitmap(toPixels(32), toPixels(32),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            // Each icon is filled yellow and then outlined along the same path with a 1 dp stroke.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffffff00);
            canvas.drawPath(IconPathFactory.createPath(i, CommonUtil.toRectF(rect)),
                    paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(toPixels(1));
            paint.setARGB(255, 91, 91, 163);
            canvas.drawPath(IconPathFactory.createPath(i, CommonUtil.toRectF(rect)),
                    paint);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            // Drawables are added in icon order, so index i - 1 holds icon type i.
            iconDrawables.add(bitmapDrawable);
        }
    }

    /**
     * The listeners are built here but registered only in loadModule.
     */
    public TextAnnotModule() {
        pageListener = new TextAnnotStateListener(this);
        keyListener = new BackKeyListener(this);
        activityListener = new PrefsSaveListener(this);
        documentListener = new DocStateListener(this);
    }

    final void onToolActivated() {
    }

    @Override
    public String getName() {
        return "TextModule";
    }

    @Override
    public void onFloatChanged(long property, float value) {
    }

    @Override
    public void onIntChanged(long property, int value) {
        // 1 is the color property, 128 a custom color that is also remembered
        if (property == 1L
                || property == 128L) {
            // In creation mode the new colour becomes the default and updates the toolbar swatch.
            if (readerHost.getDocument().getCurrentToolHandler() == styleState) {
                color = value;
                styleState.setColor(value);
                colorItem.setColor(color);
                if (property == 128L) {
                    AnnotUtil.setAnnotInt("Text",
                            "CUSTOMCOLOR", value);
                }
            }
            // This check is independent of the one above, so both branches run if both handlers
            // are current.
            if (readerHost.getDocument().getCurrentAnnotHandler() == toolHandler) {
                toolHandler.changeColor(value);
                // With sync enabled, an edit to the selected annotation also becomes the new
                // default; otherwise it is kept only in lastColor.
                if (appInstance.getSyncManager().isSyncEnabled()) {
                    color = value;
                    styleState.setColor(value);
                    colorItem.setColor(color);
                    if (property == 128L) {
                        AnnotUtil.setAnnotInt("Text",
                                "CUSTOMCOLOR", value);
                    }
                }else {
                    lastColor = value;
                }
            }
        } else if (property == 2L) {
            // Opacity follows the same pattern as colour, but there is no swatch or custom colour
            // to update.
            if (readerHost.getDocument().getCurrentToolHandler() == styleState) {
                opacity = value;
                styleState.setOpacity(value);
            }
            if (readerHost.getDocument().getCurrentAnnotHandler() == toolHandler) {
                toolHandler.changeOpacity(value);
                if (appInstance.getSyncManager().isSyncEnabled()) {
                    opacity = value;
                    styleState.setOpacity(value);
                }else {
                    lastOpacity = value;
                }
            }
        } else if (property == 64L) {
            // Icon type follows the same pattern, with lastIconType holding the value when sync is
            // off.
            if (readerHost.getDocument().getCurrentToolHandler() == styleState) {
                iconType = value;
                styleState.setIconType(value);
            }
            if (readerHost.getDocument().getCurrentAnnotHandler() == toolHandler) {
                toolHandler.changeIconType(value);
                if (appInstance.getSyncManager().isSyncEnabled()) {
                    iconType = value;
                    styleState.setIconType(value);
                }else {
                    lastIconType = value;
                }

            }
        }

    }

    /**
     * Values read from or applied to the selected annotation; when sync is off they stay separate
     * from the defaults.
     */
    private int lastColor, lastOpacity, lastIconType;

    /**
     * Refresh the last used properties from the currently selected annotation.
     */
    final void refreshFromAnnot() {
        // OR with 0xff000000 forces alpha to opaque before the colour goes through swapRedBlue.
        lastColor = CommonUtil.swapRedBlue(
                readerHost.getRenderer().getDocManager().getCurrentAnnot()
                        .getColor()
                        | 0xff000000);
        
        lastOpacity = readerHost.getRenderer().getDocManager()
                .getCurrentAnnot().getOpacity();

        // Icon type 0 is mapped to 1, the same fallback that initResources uses.
        if(((TA_Annot) readerHost.getRenderer()
                .getDocManager().getCurrentAnnot()).getIconType() == 0)
        {
            lastIconType = 1;
        } else
        {
            lastIconType = ((TA_Annot) readerHost
                    .getRenderer().getDocManager().getCurrentAnnot())
                    .getIconType();
        }
        // With sync enabled, the selected annotation's properties also become the defaults for new
        // notes.
        if (appInstance.getSyncManager().isSyncEnabled()) {
            color = lastColor; 
            opacity = lastOpacity;
            iconType = lastIconType;

            styleState.setColor(color);
            styleState.setOpacity(opacity);
            styleState.setIconType(iconType);
        }
        if (!appInstance.getPageLoader().isPad()) {
           
        }
    }

    @Override
    public void onStringChanged(long property, String value) {
    }

    @Override
    public void onOpenStarted(DocumentDescriptor descriptor) {
    }

    @Override
    public void onDocumentLoaded(DM_Document document) {
    }

    @Override
    public void onPageRangeChanged(DM_Document document, int index, int total) {
    }

    @Override
    public void onPageRangeRemoved(final DM_Document document, int index, int total) {
    }

    /**
     * Filled in initResources from the ColorBar arrays, which supply the fallback colour and
     * opacity.
     */
    public int[] opacityValues;
    public int[] colorValues;

    @Override
    public boolean loadModule() {
        // The paint is created first, because initResources draws the icons with it.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);

        appInstance = AppInstance.getInstance();
        context = appInstance.getContext();
        readerHost = appInstance.getReader();

        propertyBar = readerHost.getController().getColorBar();
        // Colour bar changes come back to this module through onIntChanged.
        propertyBar.setPropertyChangeListener(this);

        // The handler and styleState must exist before initResources, which writes the defaults
        // into styleState.
        toolHandler = new TextAnnotHandler(this);
        styleState = new AnnotEventListener();
        toolHandler.setEventListener(styleState);

        initResources();

        // Registration comes after initResources, so the handler and tool hold their defaults
        // before the document can select them.
        readerHost.getDocument().registerAnnotHandler(toolHandler);
        readerHost.getDocument().registerToolHandler(styleState);
        readerHost.addDocListener(pageListener);
        readerHost.addActivityListener(keyListener);
        readerHost.addLifecycleListener(activityListener);
        readerHost.getDocument().registerToolChangeListener(documentListener);
        setupNoteItem();
        postInit();
        return true;
    }

    /**
     * Called by DocStateListener each time the creation tool becomes current. It empties the
     * annotation setting bar and rebuilds the colour, more, OK and continuous items in that order.
     */
    public void setupToolbars() {
        readerHost.getController().getAnnotSettingBar().removeAllItems();

        colorItem = new TextAnnotBoundsView(this, context);
        colorItem.setTag(ToolbarTags.COLOR);
        // The swatch starts at the current default colour.
        colorItem.setColor(color);
        colorItem.setOnClickListener(new TextCustomColorClickListener(this));

        moreItem = new TextAnnotToolbarView(this, context);
        moreItem.setTag(ToolbarTags.MORE);
        moreItem.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"mt_more_selector", R.drawable._30500_mt_more_selector));
        moreItem.setOnClickListener(new TextAnnotRectClickListener(this));

        okItem = new ToolbarImageItem(context);
        okItem.setTag(ToolbarTags.OK);
        okItem.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"rd_annot_create_ok_selector", R.drawable._30500_rd_annot_create_ok_selector));
        okItem.setOnClickListener(new TextAnnotCancelListener(this));

        continuousItem = new ToolbarImageItem(context);
        continuousItem.setTag(ToolbarTags.CONTINUOUS);
        // The continuous flag is read from the sync manager under "TextModule" on each rebuild,
        // defaulting to false, and the icon is chosen to match it.
        styleState.setContinuous(AppInstance.getInstance().getSyncManager()
                .getBoolean(getName(), false));
        if (styleState.isContinuous()) {

            continuousItem.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"rd_annot_create_continuously_true_selector", R.drawable._30500_rd_annot_create_continuously_true_selector));
        } else {
            continuousItem.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"rd_annot_create_continuously_false_selector", R.drawable._30500_rd_annot_create_continuously_false_selector));
        }
        continuousItem.setOnClickListener(new TextAnnotContinuousToggleListener(this));

        readerHost.getController().getAnnotSettingBar().addItem(colorItem, ITB_BaseBar.TB_Position.Position_CENTER);
        readerHost.getController().getAnnotSettingBar().addItem(moreItem, ITB_BaseBar.TB_Position.Position_CENTER);
        readerHost.getController().getAnnotSettingBar().addItem(okItem, ITB_BaseBar.TB_Position.Position_CENTER);
        readerHost.getController().getAnnotSettingBar().addItem(continuousItem, ITB_BaseBar.TB_Position.Position_CENTER);

    }
}
