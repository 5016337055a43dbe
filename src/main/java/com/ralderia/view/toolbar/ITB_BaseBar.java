package com.ralderia.view.toolbar;

import android.view.View;

/**
 * A toolbar that holds items in three sections: start (left or top), center, and end (right or
 * bottom).
 */
public interface ITB_BaseBar
{
	/**
	 * Section an item is added to: LT is left/top, RB is right/bottom.
	 */
	enum TB_Position
	{
		Position_LT,
		Position_CENTER,
		Position_RB
	}

	void addItem(ITB_BaseItem item, TB_Position position);

	boolean removeItem(ITB_BaseItem item);

	void removeAllItems();

	View getContentView();

	void setBackgroundColor(int color);

	void setBackgroundResource(int resId);

	void setCompactMode(boolean compact);

	void setItemInterval(int itemSpacing);

	default void setBarColor(int color)
	{
		setBackgroundColor(color);
	}

	default void setBarBackgroundColor(int color)
	{
		setBackgroundColor(color);
	}

	default void setBackgroundColorResource(int colorRes)
	{
		setBackgroundResource(colorRes);
	}

	default void setItemSpacing(int itemSpacing)
	{
		setItemInterval(itemSpacing);
	}

	/**
	 * Auto spacing spreads the items over the bar's length (compact mode).
	 */
	default void setAutoSpacing(boolean auto)
	{
		setCompactMode(auto);
	}

	default void addView(ITB_BaseItem item, TB_Position position)
	{
		addItem(item, position);
	}

	default void clear()
	{
		removeAllItems();
	}

	default View getView()
	{
		return getContentView();
	}
}
