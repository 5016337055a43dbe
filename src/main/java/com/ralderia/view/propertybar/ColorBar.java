package com.ralderia.view.propertybar;

import android.graphics.RectF;

/**
 * The annotation style bar as the tools use it (imp.PropertyBar is the bar): a popup next to the
 * selected annotation (or tool) with the properties the mask asks for: colour (1), opacity in
 * percent (2), line width 1..12 (4), font name (8), font size (16), border style (32), note icon
 * (64). A pick goes to the PropertyListener: ints for 1, 2, 32, 64 and 128 (a custom colour),
 * floats for 4, 16, a string for 8. The static palettes are the tools' default colours (entry 0 is
 * the slot callers fill with the custom colour).
 */
public interface ColorBar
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

  /** The colour swatches shown (entry 0 is the custom colour). */
  void setColors(int[] colors);

  /** The value shown for property id. */
  void setProperty(long id, int value);

  void setProperty(long id, float value);

  void setProperty(long id, String value);

  /** Shows only the properties whose ids are set in mask. */
  void setPropertyMask(long mask);

  void setArrowVisible(boolean visible);

  /** Whether the custom colour can be edited (the colour picker page is offered). */
  void setShowCustom(boolean showCustom);

  /** On a tablet the swatches sit in one row, on a phone in two. */
  void setPadMode(boolean padMode);

  /** A collapsed bar shows the colour only. */
  void setExpanded(boolean expanded);

  void setPropertyListener(PropertyListener listener);

  /** Shows the bar next to rect (screen pixels). */
  void show(RectF rect, boolean arrowVisible);

  void setVisible(boolean visible);

  /** Moves a shown bar next to rect. */
  void update(RectF rect);

  boolean isShowing();

  void dismiss();

  default void setIntProperty(long id, int value) { setProperty(id, value); }

  default void setIntValue(long id, int value) { setProperty(id, value); }

  default void setFloatProperty(long id, float value) { setProperty(id, value); }

  default void setFloatValue(long id, float value) { setProperty(id, value); }

  default void setStringProperty(long id, String value) { setProperty(id, value); }

  default void setStringValue(long id, String value) { setProperty(id, value); }

  default void reset(long mask) { setPropertyMask(mask); }

  default void setMask(long mask) { setPropertyMask(mask); }

  default void setSupportedProperties(long mask) { setPropertyMask(mask); }

  default void setTypeFlag(long mask) { setPropertyMask(mask); }

  default void setVisibleFlags(long mask) { setPropertyMask(mask); }

  default void setVisibleItems(long mask) { setPropertyMask(mask); }

  default void setDisplayItems(long mask) { setPropertyMask(mask); }

  default void setSelectedItem(long mask) { setPropertyMask(mask); }

  default void setEditable(boolean editable) { setShowCustom(editable); }

  default void setEnabled(boolean enabled) { setShowCustom(enabled); }

  default void setPropertyChangeListener(PropertyListener listener) { setPropertyListener(listener); }

  default void setListener(PropertyListener listener) { setPropertyListener(listener); }

  default void updateRect(RectF rect) { update(rect); }

  default void setRect(RectF rect) { update(rect); }

  default void updatePosition(RectF rect) { update(rect); }
}
