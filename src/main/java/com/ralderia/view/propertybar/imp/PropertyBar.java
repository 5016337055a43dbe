/*
 * Builds the annotation style popup and fills it anew from the current mask and property values.
 * Each setter stores its value and calls rebuild, which rebuilds the content only while the popup
 * is showing; show makes the PopupWindow once, builds the content and places its top-left at the
 * anchor's left and bottom over the activity's decor view. buildContent makes one tab per group
 * whose TAB_MASKS bits meet the mask, stacks the panels in detailPanel and shows only
 * selectedTab's. The package-private fields are the state shared with the listener classes of this
 * package, which read the views of the latest build and pass picks to listener under the ids of
 * ColorBar.
 */
package com.ralderia.view.propertybar.imp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The annotation style bar: a popup with one tab per group of the properties the mask asks for.
 * Color: the swatch pages (ColorSwatchClickListener, or ColorCellClickListener in one row on a
 * tablet) and the custom colour picker (ColorChangeListener), then the opacity icons
 * (TabIconClickListener). Border: the border styles (BorderStyleClickListener) and the line width
 * slider (ThicknessSeekListener). Font: the font name and size, each picked from a list
 * (FontTabClickListener, FontSizeTabClickListener, FontItemClickListener, ApplyClickListener). Icon:
 * the note icons. Each pick goes to the listener under its property id (see ColorBar).
 */
public class PropertyBar implements ColorBar
{
  /**
   * The size list shows each entry cut to an int, so 6 shows as "6"; a pick stores the float
   * itself.
   */
  private static final float[] FONT_SIZES = {6, 8, 10, 12, 14, 18, 24, 36, 48, 72};
  /** The note icons, by type 1..7. */
  private static final int[] ICONS = {R.string.annot_text_comment, R.string.annot_text_key,
      R.string.annot_text_note, R.string.annot_text_help, R.string.annot_text_newparagraph,
      R.string.annot_text_paragraph, R.string.annot_text_insert};
  /** Tab keys (names) and their titles. */
  private static final String[] TABS = {"Color", "Border", "Font", "Icon"};
  /**
   * Parallel to TABS and TAB_MASKS: entry t is the string resource set on tab t's title.
   */
  private static final int[] TAB_TITLES = {AnnotUtil.colorString, AnnotUtil.borderString,
      AnnotUtil.fontNameString, AnnotUtil.iconTypeString};
  /**
   * Tab t is built only when mask shares a bit with entry t; mask 1|2|4 gives Color (1|2) and
   * Border (4|32) but not Font or Icon.
   */
  private static final long[] TAB_MASKS = {1 | 2, 4 | 32, 8 | 16, 64};

  final Context context;
  PropertyListener listener;
  /** The keys of the tabs shown, in order; the panel of tab i is detailPanel's child i. */
  final List<String> names = new ArrayList<String>();
  /**
   * A copy, so writes through this array reach neither COLORS nor a caller's array; entry i fills
   * swatch cell i.
   */
  int[] colors = COLORS.clone();
  /**
   * Compared and drawn with its alpha forced to full, so colours that differ only in alpha count
   * as the same swatch.
   */
  int selectedColor;
  float thickness = 1;
  String fontName = FONT_NAMES[0];
  FontAdapter fontAdapter;
  /**
   * Replaced by each buildContent, so after a rebuild they point at the new views only.
   */
  LinearLayout tabBar, tabIcons, detailPanel, tabIndicators;
  /** The swatch rows, and the custom colour's preview (its child 1). */
  LinearLayout colorSwatch, colorPreview;
  /** The tabs' body, pinned to its height while a font list replaces fontContainer's content. */
  LinearLayout fontLayout, fontContainer;
  ViewPager pager;
  /**
   * selectedTab indexes names; currentPage is the colour pager's page, set back to 0 whenever the
   * colour panel is built.
   */
  int selectedTab, currentPage;
  /** Shown and other colour page, checked and unchecked opacity icon, per opacity. */
  final int[] indicatorIcons = {R.drawable._30500_pb_item_checked, R.drawable._30500_pb_item_normal};
  /**
   * The constructor fills both from indicatorIcons, so every opacity uses the same checked and
   * unchecked pair.
   */
  final int[] checkedIcons = new int[OPACITIES.length], uncheckedIcons = new int[OPACITIES.length];
  /**
   * The same array as OPACITIES, not a copy; opacity icon i stands for styleValues[i] percent.
   */
  final int[] styleValues = OPACITIES;
  /** Solid and dashed. */
  final int[] borderStyles = {0, 1};
  /** The property whose list is open in the font tab (0 when none). */
  long pendingId;
  /** The page DelayedRefreshRunnable and DelayedScrollRunnable go to. */
  long pendingPage;
  /** Set when the screen turned: applyValue builds the whole bar again. */
  boolean needsRefresh;

  /**
   * Values shown until a setProperty call: full opacity, border style 0 (solid), icon type 1.
   */
  private int opacity = 100, borderStyle, iconType = 1;
  private float fontSize = 12;
  /**
   * Colour, opacity and line width until setPropertyMask.
   */
  private long mask = 1 | 2 | 4;
  /**
   * showCustom starts true and dismiss sets it back to true.
   */
  private boolean arrowVisible, padMode, showCustom = true;
  /**
   * Made on the first show and kept; while null, isShowing is false and rebuild does nothing.
   */
  private PopupWindow popup;
  /** The popup's content, filled anew for each mask and set of values. */
  private LinearLayout content;
  /**
   * The popup's top-left goes to this rect's left and bottom, cut to ints.
   */
  private final RectF anchor = new RectF();

  public PropertyBar(Context context)
  {
    this.context = context;
    Arrays.fill(checkedIcons, indicatorIcons[0]);
    Arrays.fill(uncheckedIcons, indicatorIcons[1]);
    // AppInstance and its reader must exist before a bar is made; the listener holds this bar so
    // the reader's activity events reach it.
    AppInstance.getInstance().getReader().addActivityListener(new PropertyBarActivityListener(this));
  }

  @Override
  public void setColors(int[] colors)
  {
    // colors must not be null; its length sets how many swatch cells are built.
    this.colors = colors.clone();
    rebuild();
  }

  @Override
  public void setProperty(long id, int value)
  {
    // Only 1, 2, 32 and 64 are int properties here; any other id goes on as a float, so
    // setProperty(4, 3) sets a line width of 3.0.
    if (id == 1)
      selectedColor = value;
    else if (id == 2)
      opacity = value;
    else if (id == 32)
      borderStyle = value;
    else if (id == 64)
      iconType = value;
    else
    {
      // Returning here keeps the content from being built twice, since the float overload rebuilds
      // too.
      setProperty(id, (float) value);
      return;
    }
    // While hidden the value only waits; the next show builds the content from it.
    rebuild();
  }

  @Override
  public void setProperty(long id, float value)
  {
    // Other ids change nothing but still rebuild a shown bar.
    if (id == 4)
      thickness = value;
    else if (id == 16)
      fontSize = value;
    rebuild();
  }

  @Override
  public void setProperty(long id, String value)
  {
    // A null font name keeps the current one.
    if (id == 8 && value != null)
      fontName = value;
    rebuild();
  }

  @Override
  public void setPropertyMask(long mask)
  {
    this.mask = mask;
    // A new mask can drop tabs, so the first remaining tab is selected again.
    selectedTab = 0;
    rebuild();
  }

  @Override
  public void setArrowVisible(boolean visible)
  {
    arrowVisible = visible;
  }

  @Override
  public void setShowCustom(boolean showCustom)
  {
    this.showCustom = showCustom;
    rebuild();
  }

  @Override
  public void setPadMode(boolean padMode)
  {
    this.padMode = padMode;
    rebuild();
  }

  @Override
  public void setExpanded(boolean expanded)
  {
    // Collapsing keeps only the colour bit: mask 1|2|4 becomes 1, leaving the Color tab with its
    // swatches alone.
    if (!expanded)
      setPropertyMask(mask & 1);
  }

  @Override
  public void setPropertyListener(PropertyListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void show(RectF rect, boolean arrowVisible)
  {
    this.arrowVisible = arrowVisible;
    anchor.set(rect);
    // content is the same LinearLayout for every later build; buildContent only empties and
    // refills it.
    if (popup == null)
    {
      popup = new PopupWindow(context);
      popup.setBackgroundDrawable(new ColorDrawable(Color.rgb(0xF0, 0xF0, 0xF0)));
      popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      popup.setOutsideTouchable(false);
      content = vertical();
      popup.setContentView(content);
    }
    // Built before showing, so a popup shown for the first time already holds its views.
    buildContent();
    // Made before the reader had its activity, the popup shows over the reader's current one.
    Activity activity = context instanceof Activity ? (Activity) context
            : AppInstance.getInstance().getReader().getMainFrame().getActivity();
    View parent = activity == null ? null : activity.getWindow().getDecorView();
    // Without an activity window the bar stays hidden, though its content was built.
    if (parent == null)
      return;
    // A popup already showing only moves; width and height -1 keep its current size.
    if (popup.isShowing())
      popup.update((int) anchor.left, (int) anchor.bottom, -1, -1);
    else
      popup.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, (int) anchor.left, (int) anchor.bottom);
  }

  @Override
  public void setVisible(boolean visible)
  {
    // Reuses the last anchor and arrow flag; before any show or update the anchor is an empty rect
    // at 0,0.
    if (visible)
      show(anchor, arrowVisible);
    else
      dismiss();
  }

  @Override
  public void update(RectF rect)
  {
    // Stored even while hidden, so the next setVisible(true) shows the bar there.
    anchor.set(rect);
    if (isShowing())
      popup.update((int) anchor.left, (int) anchor.bottom, -1, -1);
  }

  @Override
  public boolean isShowing()
  {
    return popup != null && popup.isShowing();
  }

  @Override
  public void dismiss()
  {
    if (isShowing())
      popup.dismiss();
    // The annotations that go without the custom colour turn it off each time they are selected.
    showCustom = true;
  }

  /**
   * Shows the value of property id in its panel again: an open font list (pendingId) closes. After
   * the screen turned (needsRefresh) the whole bar is built again.
   */
  void applyValue(long id)
  {
    // Any open font list closes first; 0 means no list is open.
    pendingId = 0;
    if (needsRefresh)
    {
      needsRefresh = false;
      rebuild();
    }
    else if ((id & (8 | 16)) != 0 && fontContainer != null)
    {
      fontContainer.removeAllViews();
      fontContainer.addView(createFontView(0));
    }
  }

  /** Colours the swatches of the rows in swatches from colors and marks the selected one. */
  void refreshColorPreview(LinearLayout swatches)
  {
    // i counts cells across all rows, so cell r,c is colors[r * perRow + c] as colorPanel lays
    // them out; the rows must not hold more cells than colors has entries.
    int i = 0;
    for (int r = 0; r < swatches.getChildCount(); r++)
    {
      LinearLayout row = (LinearLayout) swatches.getChildAt(r);
      for (int c = 0; c < row.getChildCount(); c++, i++)
      {
        LinearLayout cell = (LinearLayout) row.getChildAt(c);
        ((ImageView) cell.getChildAt(0)).setImageDrawable(new ColorDrawable(colors[i] | 0xFF000000));
        // Alpha is ignored on both sides, matching how selectedColor is drawn.
        if ((colors[i] | 0xFF000000) == (selectedColor | 0xFF000000))
          cell.setBackgroundResource(R.drawable._9_30500_pb_color_bg);
        else
          cell.setBackgroundColor(0);
      }
    }
  }

  /** The font tab's content: 0 the font name and size, 1 the font list, 2 the size list. */
  View createFontView(int which)
  {
    LinearLayout view = new LinearLayout(context);
    if (which == 0)
    {
      // One entry per bit set: the font name for 8, the size for 16, shown as e.g. "12pt".
      if ((mask & 8) != 0)
        view.addView(choice(fontName, new FontTabClickListener(this)));
      if ((mask & 16) != 0)
        view.addView(choice((int) fontSize + "pt", new FontSizeTabClickListener(this)));
      return view;
    }
    view.setOrientation(LinearLayout.VERTICAL);
    // The back entry sits above the list and goes to ApplyClickListener.
    view.addView(choice("\u2039", new ApplyClickListener(this)));
    ListView list = new ListView(context);
    if (which == 1)
    {
      // Records which list is open; applyValue sets it back to 0.
      pendingId = 8;
      fontAdapter = new FontAdapter(FONT_NAMES, fontName);
      list.setAdapter(fontAdapter);
      list.setOnItemClickListener(new FontItemClickListener(this));
    }
    else
    {
      pendingId = 16;
      String[] sizes = new String[FONT_SIZES.length];
      for (int i = 0; i < sizes.length; i++)
        sizes[i] = String.valueOf((int) FONT_SIZES[i]);
      // Selection is matched by text, so 12 marks "12", while a size not in FONT_SIZES such as
      // 11.5 shows as "11" and marks no row.
      final FontAdapter sizeAdapter = new FontAdapter(sizes, String.valueOf((int) fontSize));
      list.setAdapter(sizeAdapter);
      list.setOnItemClickListener((parent, item, position, id) -> {
        // The float itself is stored and sent under id 16; the list stays open until the back
        // entry or applyValue replaces it.
        fontSize = FONT_SIZES[position];
        sizeAdapter.setSelectedFont(sizes[position]);
        sizeAdapter.notifyDataSetChanged();
        listener.onFloatChanged(16L, fontSize);
      });
    }
    view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(160)));
    return view;
  }

  private void rebuild()
  {
    // content is null until the first show, so a build before then is skipped.
    if (isShowing())
      buildContent();
  }

  private void buildContent()
  {
    // The old views go; every view field is assigned again below.
    content.removeAllViews();
    tabBar = new LinearLayout(context);
    tabIcons = new LinearLayout(context);
    tabIcons.setBackgroundColor(Color.GRAY);
    detailPanel = vertical();
    fontLayout = vertical();
    // fontLayout wraps detailPanel so the font listeners can pin its height while fontContainer's
    // content is swapped.
    fontLayout.addView(detailPanel);
    names.clear();
    for (int t = 0; t < TABS.length; t++)
    {
      if ((mask & TAB_MASKS[t]) == 0)
        continue;
      TextView title = new TextView(context);
      title.setText(TAB_TITLES[t]);
      title.setPadding(dp(12), dp(8), dp(12), dp(4));
      // The tag is the index in names, not in TABS, so it matches detailPanel's child; mask 4|64
      // tags Border 0 and Icon 1.
      title.setTag(names.size());
      title.setOnClickListener(new TabClickListener(this));
      tabBar.addView(title);
      // One 3dp strip per tab, all of equal weight, under the titles.
      tabIcons.addView(new ImageView(context), new LinearLayout.LayoutParams(0, dp(3), 1));
      names.add(TABS[t]);
      detailPanel.addView(t == 0 ? colorPanel() : t == 1 ? borderPanel() : t == 2 ? fontPanel() : iconPanel());
    }
    // A mask with fewer tabs than before could leave the index past the end.
    if (selectedTab >= names.size())
      selectedTab = 0;
    for (int i = 0; i < names.size(); i++)
    {
      ((ImageView) tabIcons.getChildAt(i)).setImageDrawable(new ColorDrawable(i == selectedTab ? -1 : 0));
      detailPanel.getChildAt(i).setVisibility(i == selectedTab ? View.VISIBLE : View.GONE);
    }
    content.addView(tabBar);
    content.addView(tabIcons);
    // BarBody takes the plain layout params that the listeners set on fontLayout.
    BarBody body = new BarBody(context);
    body.addView(fontLayout);
    content.addView(body);
  }

  private View colorPanel()
  {
    LinearLayout panel = vertical();
    if ((mask & 1) != 0)
    {
      colorSwatch = vertical();
      // A tablet puts all swatches in one row; a phone uses two, rounding up: 10 colours give 5
      // per row, 9 give 5 then 4.
      int perRow = padMode ? colors.length : (colors.length + 1) / 2;
      View.OnClickListener pick = padMode ? new ColorCellClickListener(this) : new ColorSwatchClickListener(this);
      for (int i = 0; i < colors.length; i++)
      {
        // A new row starts at each multiple of perRow.
        if (i % perRow == 0)
          colorSwatch.addView(new LinearLayout(context));
        LinearLayout cell = new LinearLayout(context);
        // The tag is the index into colors that the click listeners read.
        cell.setTag(i);
        cell.setPadding(dp(4), dp(4), dp(4), dp(4));
        cell.addView(new ImageView(context), new LinearLayout.LayoutParams(dp(28), dp(28)));
        cell.setOnClickListener(pick);
        ((LinearLayout) colorSwatch.getChildAt(i / perRow)).addView(cell);
      }
      refreshColorPreview(colorSwatch);
      final List<View> pages = new ArrayList<View>();
      pages.add(colorSwatch);
      // Without the custom colour there is one page, and so one indicator dot.
      if (showCustom)
        pages.add(customColorPage());
      pager = new ViewPager(context);
      // The pages are made once here; instantiateItem adds the view itself, so isViewFromObject
      // compares by identity.
      pager.setAdapter(new PagerAdapter()
      {
        @Override
        public int getCount()
        {
          return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
          return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
          container.addView(pages.get(position));
          return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
          container.removeView((View) object);
        }
      });
      pager.addOnPageChangeListener(new PagerPageListener(this));
      currentPage = 0;
      panel.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(150)));
      tabIndicators = new LinearLayout(context);
      tabIndicators.setGravity(Gravity.CENTER);
      for (int i = 0; i < pages.size(); i++)
      {
        ImageView dot = new ImageView(context);
        dot.setTag(i);
        dot.setPadding(dp(4), dp(4), dp(4), dp(4));
        // The first dot is checked because the pager starts on page 0.
        dot.setImageResource(indicatorIcons[i == 0 ? 0 : 1]);
        dot.setOnClickListener(new IndicatorClickListener(this));
        tabIndicators.addView(dot);
      }
      panel.addView(tabIndicators);
    }
    if ((mask & 2) != 0)
    {
      panel.addView(title(AnnotUtil.opacityString));
      LinearLayout toolBar = new LinearLayout(context);
      for (int i = 0; i < styleValues.length; i++)
      {
        // A 12dp spacer between items, so item i is toolBar's child 2 * i.
        if (i > 0)
          toolBar.addView(new View(context), new LinearLayout.LayoutParams(dp(12), 1));
        LinearLayout item = vertical();
        item.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        // The tag 2 * i is item i's child index in toolBar, which the listener receives.
        icon.setTag(2 * i);
        // Matched exactly, so an opacity such as 60 checks no icon.
        icon.setImageResource(styleValues[i] == opacity ? checkedIcons[i] : uncheckedIcons[i]);
        icon.setOnClickListener(new TabIconClickListener(this, toolBar));
        TextView label = new TextView(context);
        label.setText(styleValues[i] + "%");
        label.setTextColor(context.getResources().getColor(styleValues[i] == opacity
            ? R.color.ux_text_color_button_colour : R.color.ux_color_dark));
        item.addView(icon);
        item.addView(label);
        toolBar.addView(item);
      }
      panel.addView(toolBar);
    }
    return panel;
  }

  /** The custom colour: its preview (colorPreview) over the picker. */
  private View customColorPage()
  {
    LinearLayout page = vertical();
    colorPreview = new LinearLayout(context);
    colorPreview.setGravity(Gravity.CENTER_VERTICAL);
    colorPreview.addView(title(R.string.annot_colorpicker_title));
    ImageView preview = new ImageView(context);
    // Shows colors[0], the custom slot, with full alpha.
    preview.setImageDrawable(new ColorDrawable(colors[0] | 0xFF000000));
    colorPreview.addView(preview, new LinearLayout.LayoutParams(dp(28), dp(28)));
    page.addView(colorPreview);
    ColorPickerView picker = new ColorPickerView(context);
    picker.setColorListener(new ColorChangeListener(this));
    page.addView(picker);
    return page;
  }

  /** Child 0 the border styles, child 1 the line width (its row: preview, label, slider). */
  private View borderPanel()
  {
    LinearLayout panel = vertical();
    LinearLayout styles = vertical();
    styles.addView(title(AnnotUtil.borderString));
    LinearLayout cells = new LinearLayout(context);
    for (int i = 0; i < borderStyles.length; i++)
    {
      TextView cell = new TextView(context);
      cell.setText(i == 0 ? "\u2014\u2014" : "- - -");
      cell.setPadding(dp(12), dp(4), dp(12), dp(4));
      cell.setTag(i);
      cell.setOnClickListener(new BorderStyleClickListener(this));
      // Marks the style equal to the current border style.
      if (borderStyles[i] == borderStyle)
        cell.setBackgroundResource(R.drawable._9_30500_pb_border_style_checked);
      cells.addView(cell);
    }
    styles.addView(cells);
    // The border panel is built whole for bit 4 or 32; each part hides when its own bit is clear.
    styles.setVisibility((mask & 32) != 0 ? View.VISIBLE : View.GONE);
    panel.addView(styles);
    LinearLayout width = vertical();
    width.addView(title(AnnotUtil.lineWidthString));
    LinearLayout row = new LinearLayout(context);
    row.setGravity(Gravity.CENTER_VERTICAL);
    // Clamped to the slider's range: 3.6 shows as 4, 0.2 as 1, 20 as 12.
    int px = Math.max(1, Math.min(12, Math.round(thickness)));
    PB_ThicknessImage image = new PB_ThicknessImage(context);
    image.setThickness(px);
    image.setColor(selectedColor);
    row.addView(image, new LinearLayout.LayoutParams(dp(28), dp(28)));
    TextView label = new TextView(context);
    label.setText(px + "px");
    row.addView(label, new LinearLayout.LayoutParams(dp(40), -2));
    SeekBar seek = new SeekBar(context);
    // Progress 0..11 stands for 1..12 px, hence progress px - 1.
    seek.setMax(11);
    seek.setProgress(px - 1);
    seek.setOnSeekBarChangeListener(new ThicknessSeekListener(this));
    row.addView(seek, new LinearLayout.LayoutParams(dp(200), -2));
    width.addView(row);
    width.setVisibility((mask & 4) != 0 ? View.VISIBLE : View.GONE);
    panel.addView(width);
    return panel;
  }

  private View fontPanel()
  {
    // Kept in a field so applyValue and the font listeners can swap its single child.
    fontContainer = vertical();
    fontContainer.addView(createFontView(0));
    return fontContainer;
  }

  private View iconPanel()
  {
    final LinearLayout panel = vertical();
    for (int i = 1; i <= ICONS.length; i++)
    {
      // Types are 1-based, so ICONS[i - 1] names type i.
      final int type = i;
      TextView row = choice(context.getString(ICONS[i - 1]), v -> {
        iconType = type;
        // Row j shows type j + 1; only the picked row keeps the mark.
        for (int j = 0; j < panel.getChildCount(); j++)
          panel.getChildAt(j).setBackgroundResource(j + 1 == type ? R.drawable._9_30500_pb_color_bg : 0);
        listener.onIntChanged(64L, type);
      });
      if (type == iconType)
        row.setBackgroundResource(R.drawable._9_30500_pb_color_bg);
      panel.addView(row);
    }
    return panel;
  }

  private TextView choice(String text, View.OnClickListener click)
  {
    TextView view = new TextView(context);
    view.setText(text);
    view.setPadding(dp(12), dp(8), dp(12), dp(8));
    view.setOnClickListener(click);
    return view;
  }

  private TextView title(int text)
  {
    TextView title = new TextView(context);
    title.setText(text);
    title.setPadding(dp(8), dp(4), dp(8), 0);
    return title;
  }

  private LinearLayout vertical()
  {
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    return layout;
  }

  private int dp(float dp)
  {
    // Converts through the page loader, which must exist when panels are built.
    return AppInstance.getInstance().getPageLoader().dipToPx(dp);
  }

  /** The rows of the font (or font size) list; the row of the selected one is marked. */
  class FontAdapter extends BaseAdapter
  {
    private final String[] items;
    private String selected;

    FontAdapter(String[] items, String selected)
    {
      this.items = items;
      this.selected = selected;
    }

    void setSelectedFont(String selected)
    {
      this.selected = selected;
    }

    @Override
    public int getCount()
    {
      return items.length;
    }

    @Override
    public Object getItem(int position)
    {
      return items[position];
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      // Reuses a recycled row when the list hands one back.
      TextView row = convertView instanceof TextView ? (TextView) convertView : choice("", null);
      // choice leaves the row clickable; turning that off lets the ListView's item click listener
      // get the tap.
      row.setClickable(false);
      row.setText(items[position]);
      // The row whose text equals the selected one is marked.
      row.setBackgroundResource(items[position].equals(selected) ? R.drawable._9_30500_pb_color_bg : 0);
      return row;
    }
  }

  /**
   * Holds fontLayout, whose height the tab and font listeners pin with plain layout params (which
   * a LinearLayout or FrameLayout parent would not take).
   */
  private static class BarBody extends ViewGroup
  {
    BarBody(Context context)
    {
      super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
      View child = getChildAt(0);
      // measureChild reads the child's own layout params, so a height pinned by a listener is
      // kept.
      measureChild(child, widthSpec, heightSpec);
      // The body takes the child's size, bounded by what the parent allows.
      setMeasuredDimension(resolveSize(child.getMeasuredWidth(), widthSpec),
          resolveSize(child.getMeasuredHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
      // Laid out at full width and its measured height from the top left.
      getChildAt(0).layout(0, 0, r - l, getChildAt(0).getMeasuredHeight());
    }
  }
}
