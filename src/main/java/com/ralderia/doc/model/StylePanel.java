package com.ralderia.doc.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

import java.util.ArrayList;

/**
 * Base of the drawing tools (pencil, eraser, line/arrow, polygon): the tool's current style
 * (colour, custom colour, opacity in percent, line width), its name, display name and prompt
 * icons, its toolbar items (OK, colour, thickness, continuous-create) and the annotation
 * property bar that the colour / thickness items open. A pick on the bar updates the style and is
 * saved under the tool's preference key. The subclasses do the drawing and touching.
 * Several fields carry one value under the names the subclasses read (app / mApp / appContext,
 * color / mColor, ...); the setters keep them equal.
 */
public abstract class StylePanel implements ToolHandler, PropertyListener
{
  /** Property bar ids: 1 colour, 2 opacity, 4 line width, 128 custom colour. */
  private static final long PROPERTY_COLOR = 1L, PROPERTY_OPACITY = 2L, PROPERTY_WIDTH = 4L, PROPERTY_CUSTOM = 128L;

  protected final String name;
  /** The tool's preference key (e.g. "INK"). */
  protected final String annotType;
  protected final String mPrefsKey;

  protected final ReadController app;
  protected final ReadController mApp;
  protected final ReadController appContext;
  protected final DocumentView docViewer;
  protected final DocumentView mDocViewer;
  protected final Context context;
  protected final Context mContext;
  protected final Activity activity;

  protected int color;
  protected int mColor;
  protected int mCustomColor;
  /** Opacity in percent (0..100). */
  protected int opacity;
  protected int mOpacity;
  protected float lineWidth;
  protected float mThickness;

  protected String displayName;
  protected String mDisplayName;
  protected final ArrayList<Integer> icons = new ArrayList<Integer>();
  protected final ArrayList<Integer> promptIcons = icons;
  protected final ArrayList<Integer> mPromptResIds = icons;

  protected ToolbarImageItem okItem;
  protected ToolbarImageItem mOkItem;
  protected ToolbarImageItem closeItem;
  protected ModelLayoutToolbar colorItem;
  protected ModelLayoutToolbar mColorItem;
  protected ToolbarImageItem mThicknessItem;
  ModelLayoutButton continuousButton;
  protected ToolbarImageItem mContinueItem;
  /** Whether the tool stays current after an annotation is made. */
  boolean continuousCreate;
  protected boolean mContinuousAdd;

  private ColorBar propertyBar;
  private float scale = 1.0f;

  public StylePanel(String name, String prefsKey)
  {
    this.name = name;
    this.annotType = prefsKey;
    this.mPrefsKey = prefsKey;
    this.app = this.mApp = this.appContext = AppInstance.getInstance().getReader();
    this.docViewer = this.mDocViewer = app == null ? null : app.getDocViewer();
    this.context = this.mContext = AppInstance.getInstance().getContext();
    this.activity = context instanceof Activity ? (Activity) context : null;
    // The saved style goes straight into the fields: a subclass's setters act on its own state,
    // which does not exist yet while this constructor runs.
    int savedColor = getInt(prefsKey, "COLOR", 0);
    this.color = this.mColor = savedColor;
    this.mCustomColor = getInt(prefsKey, "CUSTOMCOLOR", savedColor);
    this.opacity = this.mOpacity = getInt(prefsKey, "OPACITY", 100);
    this.lineWidth = this.mThickness = getFloat(prefsKey, "THICKNESS", 5);
    createItems();
    if (colorItem != null)
      colorItem.setColor(savedColor);
  }

  private void createItems()
  {
    if (context == null)
      return;
    okItem = mOkItem = closeItem = new ToolbarImageItem(context);
    okItem.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        finishTool();
      }
    });
    colorItem = mColorItem = new ModelLayoutToolbar(this, context);
    colorItem.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        showPropertyBar(v);
      }
    });
    mThicknessItem = new ToolbarImageItem(context);
    mThicknessItem.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        showPropertyBar(v);
      }
    });
    continuousButton = new ModelLayoutButton(this, context);
    mContinueItem = continuousButton;
    continuousButton.setOnClickListener(new ContinuousAnnotClickListener(this));
  }

  /**
   * Offers the tool in the more-tools picker under slot (see ToolItemClickListener); a pick there
   * makes it the current tool.
   */
  public void setToolId(int slot)
  {
    if (app != null)
      app.getMorePopup().setToolItemClickListener(slot, tool -> app.getDocument().setCurrentToolHandler(this));
  }

  // ---- identity ----

  @Override
  public String getType()
  {
    return name;
  }

  public String getName()
  {
    return name;
  }

  public String getDisplayName()
  {
    return displayName != null ? displayName : mDisplayName;
  }

  public ArrayList<Integer> getIcons()
  {
    return icons;
  }

  public ArrayList<Integer> getPromptIconIds()
  {
    return icons;
  }

  public ArrayList<Integer> getPromptResIds()
  {
    return icons;
  }

  /** The annotation tool type saved with the continuous-create choice. */
  protected abstract long getToolType();

  // ---- style ----

  public int getColor()
  {
    return color;
  }

  /** The custom colour, shown in the palette's first slot. */
  public int getDefaultColor()
  {
    return mCustomColor;
  }

  public int getOpacity()
  {
    return opacity;
  }

  public float getLineWidth()
  {
    return lineWidth;
  }

  public float getThickness()
  {
    return lineWidth;
  }

  public void setColor(int color)
  {
    this.color = this.mColor = color;
    if (colorItem != null)
      colorItem.setColor(color);
  }

  public void setOpacity(int opacity)
  {
    this.opacity = this.mOpacity = opacity;
  }

  public void setLineWidth(float lineWidth)
  {
    this.lineWidth = this.mThickness = lineWidth;
  }

  public void setDefaultWidth(int width)
  {
    setLineWidth(width);
  }

  /** The custom colour (property 128): palette slot 0 and the current colour. */
  public void setCustomColor(int color)
  {
    this.mCustomColor = color;
    putInt(annotType, "CUSTOMCOLOR", color);
    setColor(color);
  }

  /** Takes a colour picked on an annotation as the tool's colour and saves it. */
  public void saveColor(int color)
  {
    setColor(color);
    putInt(annotType, "COLOR", color);
  }

  /** Takes an opacity picked on an annotation as the tool's opacity and saves it. */
  public void saveOpacity(int opacity)
  {
    setOpacity(opacity);
    putInt(annotType, "OPACITY", opacity);
  }

  /** Takes a line width picked on an annotation as the tool's width and saves it. */
  public void saveLineWidth(float lineWidth)
  {
    setLineWidth(lineWidth);
    putFloat(annotType, "THICKNESS", lineWidth);
  }

  /** Page-view scale the tool draws at; the eraser sizes its circle by it. */
  public void setScale(float scale)
  {
    this.scale = scale;
  }

  // ---- paint ----

  /** Sets paint to the tool's style for pageView: colour, opacity and zoomed line width. */
  protected void applyPaint(PageView pageView, Paint paint)
  {
    paint.setColor(color);
    paint.setAlpha(Math.round(opacity * 255 / 100f));
    paint.setStrokeWidth(pageView.computeScale(lineWidth));
  }

  protected void applyPaintStyle(PageView pageView, Paint paint)
  {
    applyPaint(pageView, paint);
  }

  protected void setPaintProperty(PageView pageView, Paint paint)
  {
    applyPaintStyle(pageView, paint);
  }

  // ---- touch ----

  @Override
  public boolean onTouchEvent(PageView pageView, MotionEvent event, int action, PointF point)
  {
    return onPageTouch(pageView, event, action, point);
  }

  public boolean onPageTouch(PageView pageView, MotionEvent event, int action, PointF point)
  {
    return handleTouch(pageView, event, action, point);
  }

  public boolean handleTouch(PageView pageView, MotionEvent event, int action, PointF point)
  {
    return false;
  }

  public boolean onTouchEvent(DocumentView view, MotionEvent event, int action, PointF point)
  {
    return onTouch(view, event, action, point);
  }

  // ---- life cycle ----

  public void onConfigurationChanged(Configuration newConfig)
  {
    if (propertyBar != null && propertyBar.isShowing())
      propertyBar.dismiss();
  }

  /** Commits what the tool has drawn. */
  public void commit()
  {
  }

  /** The reader is about to close: what the tool has drawn is committed; the reader may close. */
  public boolean canClose()
  {
    commit();
    return true;
  }

  public boolean onBeforeClose()
  {
    return canClose();
  }

  /** Back while this tool is the current one leaves the tool (its work committed). */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode != KeyEvent.KEYCODE_BACK || app == null || app.getHandlerManager().getCurrentToolHandler() != this)
      return false;
    finishTool();
    return true;
  }

  public void clearAnnot()
  {
  }

  /** The tool's work ended: it is committed and the tool stops being the current one. */
  public void onEnd()
  {
    commit();
  }

  /** The tool bar closed: the property bar goes with it. */
  public void onViewDismiss()
  {
    dismissPropertyBar();
  }

  /** Shows the tool's style on its toolbar items. */
  public void updateToolbar()
  {
    if (colorItem != null)
      colorItem.setColor(color);
  }

  /** Re-lays the toolbar after an item's bounds change. */
  void updateLayout()
  {
    updateToolbar();
  }

  /** Commits and leaves the tool. */
  protected void finishTool()
  {
    onEnd();
    dismissPropertyBar();
    if (app != null)
      app.getHandlerManager().setCurrentToolHandler(null);
  }

  // ---- property bar ----

  /** Fills the bar with the palette and the tool's style. */
  protected void fillPropertyBar(ColorBar colorBar)
  {
    colorBar.setProperty(PROPERTY_COLOR, color);
    colorBar.setProperty(PROPERTY_OPACITY, opacity);
    colorBar.setProperty(PROPERTY_WIDTH, lineWidth);
    colorBar.setPropertyMask(PROPERTY_COLOR | PROPERTY_OPACITY | PROPERTY_WIDTH);
  }

  protected void resetPropertyBar(ColorBar colorBar)
  {
    fillPropertyBar(colorBar);
  }

  private void showPropertyBar(View anchor)
  {
    if (propertyBar == null)
      propertyBar = new com.ralderia.view.propertybar.imp.PropertyBar(context);
    resetPropertyBar(propertyBar);
    propertyBar.setPropertyListener(this);
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    propertyBar.show(new RectF(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight()), true);
  }

  public void dismissPropertyBar()
  {
    if (propertyBar != null)
      propertyBar.dismiss();
  }

  @Override
  public void onIntChanged(long property, int value)
  {
    if (property == PROPERTY_COLOR)
      saveColor(value);
    else if (property == PROPERTY_OPACITY)
      saveOpacity(value);
    else if (property == PROPERTY_CUSTOM)
      setCustomColor(value);
  }

  @Override
  public void onFloatChanged(long property, float value)
  {
    if (property == PROPERTY_WIDTH)
      saveLineWidth(value);
  }

  @Override
  public void onStringChanged(long property, String value)
  {
  }

  // ---- saved style, under the annotation preference keys ("App.Annnotation.<type>.<key>", floats
  // with ".F." after the prefix) ----

  private static int getInt(String type, String key, int defaultValue)
  {
    return AppInstance.getInstance().getCacheStore().getInt(AppSettings.annotationName, "App.Annnotation." + type + "." + key, defaultValue);
  }

  private static void putInt(String type, String key, int value)
  {
    AppInstance.getInstance().getCacheStore().putInt(AppSettings.annotationName, "App.Annnotation." + type + "." + key, value);
  }

  private static float getFloat(String type, String key, float defaultValue)
  {
    return AppInstance.getInstance().getCacheStore().getFloat(AppSettings.annotationName, "App.Annnotation.F." + type + "." + key, defaultValue);
  }

  private static void putFloat(String type, String key, float value)
  {
    AppInstance.getInstance().getCacheStore().putFloat(AppSettings.annotationName, "App.Annnotation.F." + type + "." + key, value);
  }
}
