/*
 * Declares one toolbar item's contract: its view, text, image, tag, layout and selected and
 * enabled states. Each default method forwards to exactly one abstract method, so an
 * implementation only supplies the abstract ones, and every alias changes the same state as the
 * method it forwards to.
 */
package com.ralderia.view.toolbar;

import android.view.View;

/**
 * One toolbar item: a view with optional text and image, a tag, and selected and enabled states.
 */
public interface ITB_BaseItem
{
	/**
	 * Which parts of the item are shown.
	 */
	enum ItemType
	{
		Item_Text,
		Item_Image,
		Item_Text_Image
	}

	/**
	 * getView and getContentView both return this view.
	 */
	View getItemView();

	void setTag(int tag);

	int getTag();

	void setItemId(int id);

	void setText(String text);

	/**
	 * Text size in dip.
	 */
	void setTextSize(float size);

	/**
	 * The selected colour comes first and the normal colour second; setTextColors passes them in
	 * the same order.
	 */
	void setTextColor(int selectedColor, int normalColor);

	void setTextColorResource(int colorRes);

	void setTextImagePadding(int padding);

	void setSelected(boolean selected);

	void setEnable(boolean enable);

	boolean setImageResource(int imageResId);

	void setItemBackgroundResource(int resId);

	void setLayoutMode(int layoutMode);

	void setDisplayStyle(ItemType type);

	void setOnClickListener(View.OnClickListener listener);

	void setOnLongClickListener(View.OnLongClickListener listener);

	/**
	 * The cast to float is needed: without it the call would resolve to this int overload again
	 * and recurse until the stack overflows.
	 */
	default void setTextSize(int size)
	{
		setTextSize((float) size);
	}

	/**
	 * Text height in dip, applied as the text size.
	 */
	default void setTextHeight(int height)
	{
		setTextSize((float) height);
	}

	default void setTextColors(int selectedColor, int normalColor)
	{
		setTextColor(selectedColor, normalColor);
	}

	default void setSelectedState(boolean selected)
	{
		setSelected(selected);
	}

	default void setEnabledState(boolean enable)
	{
		setEnable(enable);
	}

	default void setEnabled(boolean enable)
	{
		setEnable(enable);
	}

	/**
	 * setIconResource, setIcon and setIconId all return setImageResource's result unchanged.
	 */
	default boolean setIconResource(int imageResId)
	{
		return setImageResource(imageResId);
	}

	default boolean setIcon(int imageResId)
	{
		return setImageResource(imageResId);
	}

	default boolean setIconId(int imageResId)
	{
		return setImageResource(imageResId);
	}

	default void setItemBackground(int resId)
	{
		setItemBackgroundResource(resId);
	}

	/**
	 * setItemStyle, setRelation and setTextPosition all set the same layout mode, so whichever of
	 * them is called last decides the layout.
	 */
	default void setItemStyle(int layoutMode)
	{
		setLayoutMode(layoutMode);
	}

	/**
	 * Arrangement of text and image: a layout mode as for setLayoutMode.
	 */
	default void setRelation(int layoutMode)
	{
		setLayoutMode(layoutMode);
	}

	default void setTextPosition(int layoutMode)
	{
		setLayoutMode(layoutMode);
	}

	default void setIconTextInterval(int padding)
	{
		setTextImagePadding(padding);
	}

	default void setItemTag(int tag)
	{
		setTag(tag);
	}

	/**
	 * Sets the item id through setItemId.
	 */
	default void setId(int id)
	{
		setItemId(id);
	}

	default View getView()
	{
		return getItemView();
	}

	default View getContentView()
	{
		return getItemView();
	}

	default void setItemClickListener(View.OnClickListener listener)
	{
		setOnClickListener(listener);
	}

	default void setItemLongClickListener(View.OnLongClickListener listener)
	{
		setOnLongClickListener(listener);
	}
}
