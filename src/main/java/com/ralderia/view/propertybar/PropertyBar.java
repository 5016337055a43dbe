package com.ralderia.view.propertybar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The reader's view-settings bar: one row per property id. A property set to a Boolean is a check
 * box, one set to an Integer (brightness 1..255) a slider, and a property that only has listeners
 * is an action button. A change by the user goes to every listener whose getType is that id.
 * The bar is a view that the reader places over the document; show / dismiss toggle it.
 */
public class PropertyBar
{
  /** Row labels of the reader's property ids. */
  private static final Map<Integer, Integer> LABELS = new LinkedHashMap<Integer, Integer>();

  static
  {
    LABELS.put(1, R.string.rd_property_brightness);
    LABELS.put(2, R.string.rd_property_day);
    LABELS.put(3, R.string.rd_property_system_brightness);
    LABELS.put(4, R.string.rd_property_continuous);
    LABELS.put(5, R.string.rv_page_present_thumbnail);
    LABELS.put(6, R.string.rd_property_reflow);
    LABELS.put(7, R.string.rd_property_screen_lock);
  }

  private final Context context;
  private final LinearLayout contentView;
  private final Map<Integer, Object> values = new LinkedHashMap<Integer, Object>();
  private final Map<Integer, View> rows = new LinkedHashMap<Integer, View>();
  private final ArrayList<PropertyBarListener> listeners = new ArrayList<PropertyBarListener>();
  /** Set while a row is filled from setProperty, so the widget's own change event is not passed on. */
  private boolean filling;
  /** The menu row: one button per item id of setMenuItems, shown at an anchor rect. */
  private final LinearLayout menuView;
  private PropertyBarListener actionListener;
  private final RectF anchorRect = new RectF();

  public PropertyBar(Context context)
  {
    this.context = context;
    contentView = new LinearLayout(context);
    contentView.setOrientation(LinearLayout.VERTICAL);
    contentView.setBackgroundColor(Color.rgb(0xF0, 0xF0, 0xF0));
    contentView.setVisibility(View.GONE);
    menuView = new LinearLayout(context);
    menuView.setVisibility(View.GONE);
    contentView.addView(menuView);
  }

  /** The bar's view; the reader adds it to its layout. */
  public View getContentView()
  {
    return contentView;
  }

  /** The value shown for id, or null when it was never set. */
  public Object getProperty(int id)
  {
    return values.get(id);
  }

  /** Shows value in the row of id (the row is made the first time). */
  public void setProperty(int id, Object value)
  {
    values.put(id, value);
    View row = rows.get(id);
    if (row == null || (value instanceof Boolean) != (row instanceof CheckBox)
        || (value instanceof Integer) != (row instanceof LinearLayout))
      row = makeRow(id);
    filling = true;
    if (row instanceof CheckBox)
      ((CheckBox) row).setChecked((Boolean) value);
    else if (row instanceof LinearLayout && value instanceof Integer)
      ((SeekBar) ((LinearLayout) row).getChildAt(1)).setProgress((Integer) value);
    filling = false;
  }

  public void addListener(PropertyBarListener listener)
  {
    if (listeners.contains(listener))
      return;
    listeners.add(listener);
    if (!rows.containsKey(listener.getType()))
      makeRow(listener.getType());
  }

  public void removeListener(PropertyBarListener listener)
  {
    listeners.remove(listener);
  }

  /** The user changed property id to value: stored, then every listener of that id is told. */
  void onUserChange(int id, Object value)
  {
    if (filling)
      return;
    if (value != null)
      values.put(id, value);
    for (PropertyBarListener listener : new ArrayList<PropertyBarListener>(listeners))
    {
      if (listener.getType() == id)
        listener.onValueChanged(id, value);
    }
  }

  public void show()
  {
    setRowsVisible(true);
    contentView.setVisibility(View.VISIBLE);
    contentView.bringToFront();
  }

  /** Shows the bar over parent, the reader's layout it was placed in. */
  public void show(View parent)
  {
    show();
  }

  public boolean isShowing()
  {
    return contentView.getVisibility() == View.VISIBLE;
  }

  /** Closes the bar; the listeners are told. */
  public void dismiss()
  {
    if (!isShowing())
      return;
    contentView.setVisibility(View.GONE);
    for (PropertyBarListener listener : new ArrayList<PropertyBarListener>(listeners))
      listener.onDismiss();
  }

  public void hide()
  {
    dismiss();
  }

  /** The menu of item ids (1 copy, 2 delete, 3 comment, 4 reply, 6 style, 7-10 markups, 11 note, 12 sign). */
  public void setMenuItems(ArrayList<Integer> items)
  {
    menuView.removeAllViews();
    for (final Integer id : items)
    {
      Button button = new Button(context);
      button.setText(menuLabel(id));
      button.setTag(id);
      button.setOnClickListener(v -> {
        if (actionListener != null)
          actionListener.onItemClick(id);
      });
      menuView.addView(button);
    }
  }

  /** The listener told of the menu item picked. */
  public void setActionListener(PropertyBarListener listener)
  {
    actionListener = listener;
  }

  /** Shows the menu at rect (page view coordinates) instead of the setting rows. */
  public void setAnchorRect(RectF rect)
  {
    anchorRect.set(rect);
    setRowsVisible(false);
    contentView.setVisibility(View.VISIBLE);
    contentView.bringToFront();
  }

  /** Moves a shown menu to rect. */
  public void updateAnchorRect(RectF rect)
  {
    anchorRect.set(rect);
  }

  /** The rect the menu is shown at. */
  public RectF getAnchorRect()
  {
    return anchorRect;
  }

  private void setRowsVisible(boolean rowsVisible)
  {
    for (int i = 0; i < contentView.getChildCount(); i++)
    {
      View child = contentView.getChildAt(i);
      child.setVisibility((child == menuView) != rowsVisible ? View.VISIBLE : View.GONE);
    }
  }

  private String menuLabel(int id)
  {
    int res;
    switch (id)
    {
    case 1: res = R.string.fx_string_copy; break;
    case 2: res = R.string.fx_string_delete; break;
    case 3: res = R.string.fx_string_comment; break;
    case 4: res = R.string.fx_string_reply; break;
    case 7: res = R.string.fx_string_highlight; break;
    case 8: res = R.string.fx_string_underline; break;
    case 9: res = R.string.fx_string_strickout; break;
    case 10: res = R.string.fx_string_squiggly; break;
    case 11: res = R.string.fx_string_note; break;
    case 12: res = R.string.fx_string_signature; break;
    default: return String.valueOf(id);
    }
    return context.getString(res);
  }

  /** Makes (or remakes) the row of id for the kind of its value. */
  private View makeRow(final int id)
  {
    View old = rows.get(id);
    int index = old == null ? -1 : contentView.indexOfChild(old);
    if (old != null)
      contentView.removeView(old);
    Object value = values.get(id);
    Integer label = LABELS.get(id);
    String text = label == null ? String.valueOf(id) : context.getString(label);
    View row;
    if (value instanceof Boolean)
    {
      CheckBox check = new CheckBox(context);
      check.setText(text);
      check.setOnCheckedChangeListener((button, checked) -> onUserChange(id, checked));
      row = check;
    }
    else if (value instanceof Integer)
    {
      LinearLayout line = new LinearLayout(context);
      line.setGravity(Gravity.CENTER_VERTICAL);
      TextView name = new TextView(context);
      name.setText(text);
      SeekBar seek = new SeekBar(context);
      seek.setMax(255);
      seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
      {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
        {
          if (fromUser)
            onUserChange(id, Math.max(1, progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar)
        {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar)
        {
        }
      });
      line.addView(name);
      line.addView(seek, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
      row = line;
    }
    else
    {
      Button button = new Button(context);
      button.setText(text);
      button.setOnClickListener(v -> onUserChange(id, null));
      row = button;
    }
    rows.put(id, row);
    contentView.addView(row, index);
    return row;
  }
}
