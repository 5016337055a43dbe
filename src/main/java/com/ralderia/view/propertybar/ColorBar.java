package com.ralderia.view.propertybar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The annotation property bar: a popup next to the selected annotation (or tool) with the rows
 * the property mask asks for: colour swatches (1), opacity in percent (2), line width 1..12 (4),
 * font name (8), font size (16), border style (32) and note icon (64). A pick is stored and sent to
 * the PropertyListener: ints for 1, 2, 32, 64, floats for 4, 16, a string for 8. The static
 * palettes are the tools' default colours (entry 0 is the slot callers fill with the custom colour).
 */
public class ColorBar
{
  public static final int[] COLORS = {0xFFFFD700, 0xFFFF9F40, 0xFFFF6060, 0xFFFF66CC, 0xFF9966FF,
      0xFF3399FF, 0xFF33CCCC, 0xFF66CC33, 0xFF999999, 0xFF000000};
  public static final int[] DEFAULT_COLORS = {0xFFFF6060, 0xFFFFD700, 0xFFFF9F40, 0xFFFF66CC,
      0xFF9966FF, 0xFF3399FF, 0xFF33CCCC, 0xFF66CC33, 0xFF999999, 0xFF000000};
  public static final int[] defaultColors = {0xFF000000, 0xFFFF6060, 0xFFFFD700, 0xFFFF9F40,
      0xFFFF66CC, 0xFF9966FF, 0xFF3399FF, 0xFF33CCCC, 0xFF66CC33, 0xFF999999};
  public static final int[] colors = defaultColors;
  public static final int[] PRESET_COLORS = {0xFF3399FF, 0xFF000000, 0xFFFF6060, 0xFFFFD700,
      0xFFFF9F40, 0xFFFF66CC, 0xFF9966FF, 0xFF33CCCC, 0xFF66CC33, 0xFF999999};
  public static final int[] LINE_COLORS = {0xFFFF6060, 0xFF000000, 0xFF3399FF, 0xFFFFD700,
      0xFFFF9F40, 0xFFFF66CC, 0xFF9966FF, 0xFF33CCCC, 0xFF66CC33, 0xFF999999};
  public static final int[] ARROW_COLORS = LINE_COLORS;
  public static final int[] LINE_ARROW_COLORS = LINE_COLORS;
  public static final int[] RECTANGLE_COLORS = {0xFF3399FF, 0xFFFF6060, 0xFF000000, 0xFFFFD700,
      0xFFFF9F40, 0xFFFF66CC, 0xFF9966FF, 0xFF33CCCC, 0xFF66CC33, 0xFF999999};
  public static final int[] CIRCLE_COLORS = {0xFF66CC33, 0xFFFF6060, 0xFF3399FF, 0xFF000000,
      0xFFFFD700, 0xFFFF9F40, 0xFFFF66CC, 0xFF9966FF, 0xFF33CCCC, 0xFF999999};
  /** Opacities in percent; the last is the default. */
  public static final int[] OPACITIES = {25, 50, 75, 100};
  /** The standard PDF fonts a free-text annotation can use. */
  public static final String[] FONT_NAMES = {"Courier", "Helvetica", "Times"};
  public static final String[] fontNames = FONT_NAMES;
  public static final String[] defaultFonts = FONT_NAMES;
  private static final float[] FONT_SIZES = {6, 8, 10, 12, 14, 18, 24, 36, 48, 72};
  private static final int ICON_COUNT = 7;
  private static final int BORDER_STYLES = 2;

  private final Context context;
  private final Map<Long, Object> values = new HashMap<Long, Object>();
  private int[] palette = COLORS;
  private long mask = 1 | 2 | 4;
  private boolean editable = true;
  private boolean padMode;
  private boolean arrowVisible;
  private boolean showCustom = true;
  private PropertyListener listener;
  private PopupWindow popup;
  private final RectF anchor = new RectF();

  public ColorBar(Context context)
  {
    this.context = context;
  }

  // ---- palette and values ----

  /** The colour swatches shown in the colour row. */
  public void setColors(int[] colors)
  {
    palette = colors.clone();
    rebuild();
  }

  public void setProperty(long id, int value)
  {
    values.put(id, value);
    rebuild();
  }

  public void setProperty(long id, float value)
  {
    values.put(id, value);
    rebuild();
  }

  public void setProperty(long id, String value)
  {
    values.put(id, value);
    rebuild();
  }

  public void a(long id, int value) { setProperty(id, value); }

  public void a(long id, float value) { setProperty(id, value); }

  public void setIntProperty(long id, int value) { setProperty(id, value); }

  public void setIntValue(long id, int value) { setProperty(id, value); }

  public void setFloatProperty(long id, float value) { setProperty(id, value); }

  public void setFloatValue(long id, float value) { setProperty(id, value); }

  public void setStringProperty(long id, String value) { setProperty(id, value); }

  public void setStringValue(long id, String value) { setProperty(id, value); }

  // ---- which rows are shown ----

  /** Shows only the rows whose property ids are set in mask. */
  public void setPropertyMask(long mask)
  {
    this.mask = mask;
    rebuild();
  }

  public void a(long mask) { setPropertyMask(mask); }

  public void reset(long mask) { setPropertyMask(mask); }

  public void setMask(long mask) { setPropertyMask(mask); }

  public void setSupportedProperties(long mask) { setPropertyMask(mask); }

  public void setTypeFlag(long mask) { setPropertyMask(mask); }

  public void setVisibleFlags(long mask) { setPropertyMask(mask); }

  public void setVisibleItems(long mask) { setPropertyMask(mask); }

  public void setDisplayItems(long mask) { setPropertyMask(mask); }

  public void setSelectedItem(long mask) { setPropertyMask(mask); }

  /** Whether the bar points at its anchor with an arrow (a title row names the anchor side). */
  public void setArrowVisible(boolean visible)
  {
    arrowVisible = visible;
  }

  public void a(boolean arrowVisible) { setArrowVisible(arrowVisible); }

  /** A bar that is not editable shows the values but ignores picks. */
  public void setEditable(boolean editable)
  {
    this.editable = editable;
    rebuild();
  }

  public void setEnabled(boolean enabled) { setEditable(enabled); }

  /** On a tablet the swatches sit in one row, on a phone in rows of five. */
  public void setPadMode(boolean padMode)
  {
    this.padMode = padMode;
    rebuild();
  }

  /** Whether swatch 0 (the custom colour slot) is offered. */
  public void setShowCustom(boolean showCustom)
  {
    this.showCustom = showCustom;
    rebuild();
  }

  /** A collapsed bar shows the colour row only. */
  public void setExpanded(boolean expanded)
  {
    if (!expanded)
      setPropertyMask(mask & 1);
  }

  // ---- listener ----

  public void setPropertyListener(PropertyListener listener)
  {
    this.listener = listener;
  }

  public void a(PropertyListener listener) { setPropertyListener(listener); }

  public void setPropertyChangeListener(PropertyListener listener) { setPropertyListener(listener); }

  public void setListener(PropertyListener listener) { setPropertyListener(listener); }

  // ---- showing ----

  /** Shows the bar next to rect (page-view pixels on screen). */
  public void show(RectF rect, boolean arrowVisible)
  {
    this.arrowVisible = arrowVisible;
    anchor.set(rect);
    if (popup == null)
    {
      popup = new PopupWindow(context);
      popup.setBackgroundDrawable(new ColorDrawable(Color.rgb(0xF0, 0xF0, 0xF0)));
      popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      popup.setOutsideTouchable(false);
    }
    popup.setContentView(buildContent());
    // Made before the reader had its activity, the popup shows over the reader's current one.
    Activity activity = context instanceof Activity ? (Activity) context
            : com.ralderia.app.AppInstance.getInstance().getReader().getMainFrame().getActivity();
    View parent = activity == null ? null : activity.getWindow().getDecorView();
    if (parent == null)
      return;
    if (popup.isShowing())
      popup.update((int) anchor.left, (int) anchor.bottom, -1, -1);
    else
      popup.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, (int) anchor.left, (int) anchor.bottom);
  }

  public void a(RectF rect, boolean arrowVisible) { show(rect, arrowVisible); }

  public void setVisible(boolean visible)
  {
    if (visible)
      show(anchor, arrowVisible);
    else
      dismiss();
  }

  /** Moves a shown bar next to rect. */
  public void update(RectF rect)
  {
    anchor.set(rect);
    if (isShowing())
      popup.update((int) anchor.left, (int) anchor.bottom, -1, -1);
  }

  public void a(RectF rect) { update(rect); }

  public void updateRect(RectF rect) { update(rect); }

  public void setRect(RectF rect) { update(rect); }

  public void updatePosition(RectF rect) { update(rect); }

  public boolean isShowing()
  {
    return popup != null && popup.isShowing();
  }

  public boolean b() { return isShowing(); }

  public void dismiss()
  {
    if (isShowing())
      popup.dismiss();
  }

  public void a() { dismiss(); }

  // ---- content ----

  private void rebuild()
  {
    if (isShowing())
      popup.setContentView(buildContent());
  }

  private View buildContent()
  {
    LinearLayout content = new LinearLayout(context);
    content.setOrientation(LinearLayout.VERTICAL);
    content.setPadding(8, 8, 8, 8);
    if ((mask & 1) != 0)
      content.addView(colorRows());
    if ((mask & 2) != 0)
    {
      LinearLayout row = row();
      for (int opacity : OPACITIES)
        row.addView(choice(opacity + "%", 2, opacity));
      content.addView(row);
    }
    if ((mask & 4) != 0)
      content.addView(thicknessRow());
    if ((mask & 8) != 0)
    {
      LinearLayout row = row();
      for (String font : FONT_NAMES)
        row.addView(choice(font, 8, font));
      content.addView(row);
    }
    if ((mask & 16) != 0)
    {
      LinearLayout row = row();
      for (float size : FONT_SIZES)
        row.addView(choice(String.valueOf((int) size), 16, size));
      content.addView(row);
    }
    if ((mask & 32) != 0)
    {
      LinearLayout row = row();
      for (int style = 0; style < BORDER_STYLES; style++)
        row.addView(choice(style == 0 ? "\u2014" : "\u2601", 32, style));
      content.addView(row);
    }
    if ((mask & 64) != 0)
    {
      LinearLayout row = row();
      for (int icon = 1; icon <= ICON_COUNT; icon++)
        row.addView(choice(String.valueOf(icon), 64, icon));
      content.addView(row);
    }
    return content;
  }

  private LinearLayout row()
  {
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    return row;
  }

  private View colorRows()
  {
    LinearLayout rows = new LinearLayout(context);
    rows.setOrientation(LinearLayout.VERTICAL);
    int perRow = padMode ? palette.length : 5;
    LinearLayout row = null;
    Object selected = values.get(1L);
    int shown = 0;
    for (int i = showCustom ? 0 : 1; i < palette.length; i++)
    {
      if (shown++ % perRow == 0)
      {
        row = row();
        rows.addView(row);
      }
      final int color = palette[i];
      View swatch = new View(context);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(48, 48);
      params.setMargins(4, 4, 4, 4);
      swatch.setLayoutParams(params);
      swatch.setBackgroundColor(color | 0xFF000000);
      swatch.setSelected(selected instanceof Integer && ((Integer) selected | 0xFF000000) == (color | 0xFF000000));
      swatch.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          pick(1, color);
        }
      });
      row.addView(swatch);
    }
    return rows;
  }

  private View thicknessRow()
  {
    LinearLayout row = row();
    final TextView label = new TextView(context);
    SeekBar seek = new SeekBar(context);
    seek.setMax(11);
    Object width = values.get(4L);
    int px = width instanceof Number ? Math.max(1, Math.min(12, Math.round(((Number) width).floatValue()))) : 1;
    seek.setProgress(px - 1);
    label.setText(px + "px");
    seek.setEnabled(editable);
    seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
      {
        label.setText((progress + 1) + "px");
        if (fromUser)
          pick(4, (float) (progress + 1));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {}

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {}
    });
    row.addView(seek, new LinearLayout.LayoutParams(240, ViewGroup.LayoutParams.WRAP_CONTENT));
    row.addView(label);
    return row;
  }

  private Button choice(String text, final long id, final Object value)
  {
    Button button = new Button(context);
    button.setText(text);
    button.setSelected(value.equals(values.get(id)));
    button.setEnabled(editable);
    button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        pick(id, value);
      }
    });
    return button;
  }

  /** The user picked value for property id: stored, shown, and sent to the listener. */
  private void pick(long id, Object value)
  {
    if (!editable)
      return;
    values.put(id, value);
    rebuild();
    if (listener == null)
      return;
    if (value instanceof Integer)
      listener.onIntChanged(id, (Integer) value);
    else if (value instanceof Float)
      listener.onFloatChanged(id, (Float) value);
    else
      listener.onStringChanged(id, (String) value);
  }
}
