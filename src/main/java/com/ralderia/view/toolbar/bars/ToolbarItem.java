/*
 * Builds one toolbar item as an ItemLayout holding a TextView, an ImageView or both, depending on
 * the item type, ordered and oriented by layoutMode; bars place it through getItemView. Text
 * colour comes either from a colour state list that follows the selected state by itself, or from
 * two plain colours that setSelected applies by hand, and customTextColor records which. Text size
 * is read from resources in pixels, turned into dp and applied as dip. The int tag is kept in a
 * field, apart from the view's own tag.
 */
package com.ralderia.view.toolbar.bars;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.ITB_BaseItem;

public class ToolbarItem implements ITB_BaseItem
{
	protected TextView textView;
	protected ImageView imageView;
	protected LinearLayout itemLayout;
	protected LinearLayout.LayoutParams textParams;
	protected LinearLayout.LayoutParams imageParams;
	protected int selectedTextColor = Color.RED;
	protected int normalTextColor = Color.BLACK;
	protected boolean customTextColor = false;
	private int tagValue;
	protected int textHeight = 12;

	/**
	 * Text/image arrangement: 10 text then image horizontally, 12 image then text
	 * horizontally, 11 text then image vertically, other values image then text vertically
	 */
	protected int layoutMode;
	protected ITB_BaseItem.ItemType type;

	public ToolbarItem(Context context)
	{
		this(context, null, 0, null, 10, ITB_BaseItem.ItemType.Item_Text_Image);		
	}
	
	protected ToolbarItem(Context context, String text, int imageResId, int layoutMode)
	{
		this(context, text, imageResId, null, layoutMode, ITB_BaseItem.ItemType.Item_Text_Image);
	}
	
	private ToolbarItem(Context context, String text, int imageResId, View customView, int layoutMode, ITB_BaseItem.ItemType type)
	{		
		// Both calling constructors pass a null custom view, so arrangeViews always places the
		// parts. Item_Text creates only the text view, Item_Image only the image view and
		// Item_Text_Image both; parts that are not created stay null.
		loadTextSize();
		this.layoutMode = layoutMode;
		this.type = type;
		itemLayout = new ItemLayout(this, context);
		itemLayout.setGravity(Gravity.CENTER);
		
		if (ITB_BaseItem.ItemType.Item_Text.equals(type) || ITB_BaseItem.ItemType.Item_Text_Image.equals(type))
		{
			textView = new TextView(context);
			textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textParams.gravity = Gravity.CENTER;
			if (text != null){
				textView.setText(text);	
			}
		}
		if (ITB_BaseItem.ItemType.Item_Image.equals(type) || ITB_BaseItem.ItemType.Item_Text_Image.equals(type))
		{
			imageView = new ImageView(context);
			imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageParams.gravity = Gravity.CENTER;
			if (imageResId != 0)
			{
				imageView.setImageResource(imageResId);
			}
		}
		
		if (customView != null)
		{
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.addView(customView);			
		}
		else
		{
			arrangeViews(layoutMode);
		}

		// The selector colour is installed last and sets customTextColor, so setSelected leaves
		// colours to the selector until setTextColor switches to plain colours.
		if (textView != null)
		{
			setTextSize((float) textHeight);
			setTextColorResource(R.color.tb_item_text_color_selector);
		}
	}

	private void loadTextSize()
	{
		// The resource pixel size is truncated, then converted to dp because setTextSize applies
		// it with the dip unit; without the conversion the density would be applied twice.
		textHeight = (int) AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_text_height_toolbar);
		textHeight = (int) AppInstance.getInstance().getPageLoader().px2dp(textHeight);
	}

	private void arrangeViews(int layoutMode)
	{
		// Only appends children, so callers must clear itemLayout first, as setLayoutMode does.
		// Adding a part that already has a parent throws IllegalStateException.
		if (layoutMode == 10 || layoutMode == 12)
		{
			itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		else
		{
			itemLayout.setOrientation(LinearLayout.VERTICAL);
		}
		if (layoutMode == 10 || layoutMode == 11)
		{
			if (textView != null)
			{
				if (textParams != null)
				{
					itemLayout.addView(textView, textParams);	
				}
				else
				{
					itemLayout.addView(textView);
				}
			}
			if (imageView != null)
			{
				if (imageParams != null)
				{
					itemLayout.addView(imageView, imageParams);
				}
				else
				{
					itemLayout.addView(imageView);
				}
			}
		}
		else
		{
			if (imageView != null)
			{
				if (imageParams != null)
				{
					itemLayout.addView(imageView, imageParams);
				}
				else
				{
					itemLayout.addView(imageView);
				}
			}
			if (textView != null)
			{
				if (textParams != null)
				{
					itemLayout.addView(textView, textParams);	
				}
				else
				{
					itemLayout.addView(textView);
				}
			}
		}
	}
	
	/**
	 * Set text size, in dip scale
	 */
	@Override
	public void setTextSize(float size)
	{
		if (textView != null){
	        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		}
	}
	
	/**
	 * Set color of selected and normal items
	 */
	@Override
	public void setTextColorResource(int colorRes)
	{
		// Needs a text view, because textView is used without a null check, so call this only on
		// items that have a text part.
		ColorStateList colors = textView.getContext().getResources().getColorStateList(colorRes);
		textView.setTextColor(colors);
		customTextColor = true;
	}
	
	/**
	 * Set color of selected and normal items
	 */
	@Override
	public void setTextColor(int selectedColor, int normColor)
	{
		// Switches to plain colours. The normal colour is shown at once whatever the selected
		// state, and the selected colour appears from the next setSelected(true).
		customTextColor = false;
		selectedTextColor = selectedColor;
		normalTextColor = normColor;
		if (textView != null){
			textView.setTextColor(normalTextColor);
		}
	}

	/**
	 * Does nothing.
	 */
	public void setPadding(int l, int t, int r, int b)
	{
	}

	/**
	 * Set click listener
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l)
	{
		itemLayout.setOnClickListener(l);
	}

	/**
	 * Set long click listener
	 */
	@Override
	public void setOnLongClickListener(View.OnLongClickListener l)
	{
		itemLayout.setOnLongClickListener(l);
	}

	/**
	 * Add custom view to this item
	 */
	public void setCustomView(View view)
	{
		// Replaces all children, but textView and imageView keep their references, so setText and
		// similar calls still update the detached views. setLayoutMode on a text-and-image item
		// would put them back.
		if (view != null && itemLayout != null)
		{
			itemLayout.removeAllViews();
			itemLayout.addView(view);	
		}
	}

	/**
	 * Set visibility of image and text parts
	 */
	@Override
	public void setDisplayStyle(ITB_BaseItem.ItemType type)
	{
		// Changes visibility only, so a part that was never created stays absent. Any other value,
		// including null, hides both parts.
		if (ITB_BaseItem.ItemType.Item_Image.equals(type))
		{
    		if (imageView != null)
			{
				imageView.setVisibility(View.VISIBLE);
			}
			if (textView != null)
			{
				textView.setVisibility(View.GONE);
			}
		}
		else if (ITB_BaseItem.ItemType.Item_Text.equals(type))
		{
    		if (imageView != null)
			{
				imageView.setVisibility(View.GONE);
			}
			if (textView != null)
			{
				textView.setVisibility(View.VISIBLE);
			}
		}
		else if (ITB_BaseItem.ItemType.Item_Text_Image.equals(type))
		{
    		if (imageView != null)
			{
				imageView.setVisibility(View.VISIBLE);
			}
			if (textView != null)
			{
				textView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
    		if (imageView != null)
			{
				imageView.setVisibility(View.GONE);
			}
			if (textView != null)
			{
				textView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Set text
	 */
	@Override
	public void setText(String str)
	{
		if (textView != null)
		{
			textView.setText(str);	
		}
	}
	
	/**
	 * Set selected state of this item and its parts
	 */
	@Override
	public void setSelected(boolean needToSelect)
	{		
		// The selected state reaches each part so that state-list drawables and colours follow it.
		// Plain colours are swapped here only when no selector is in use.
		itemLayout.setSelected(needToSelect);
		if (textView != null)
		{
			textView.setSelected(needToSelect);
			if (!customTextColor)
			{
				if (needToSelect){
					textView.setTextColor(selectedTextColor);
				}
				else{
					textView.setTextColor(normalTextColor);
				}
			}
		}
		if (imageView != null)
		{
			imageView.setSelected(needToSelect);
		}
	}

	/**
	 * Enable/Disable item
	 */
	@Override
	public void setEnable(boolean needToEnable)
	{
		itemLayout.setEnabled(needToEnable);
		if (textView != null)
		{
			textView.setEnabled(needToEnable);
		}
		if (imageView != null)
		{
			imageView.setEnabled(needToEnable);
		}
	}

	/**
	 * Change image
	 */
	@Override
	public boolean setImageResource(int imageResId)
	{
		// Returns false when the item has no image view.
		if (imageView != null)
		{
			imageView.setImageResource(imageResId);
			return true;
		}
		return false;
	}

	/**
	 * Set this item background
	 */
	@Override
	public void setItemBackgroundResource(int imageResId)
	{
		itemLayout.setBackgroundResource(imageResId);
	}

	/**
	 * Change item layout
	 */
	@Override
	public void setLayoutMode(int layoutMode)
	{
		// Only text-and-image items react, and only to a different mode; the parts are removed and
		// re-added in the new order.
		if (this.layoutMode != layoutMode && this.type == ITB_BaseItem.ItemType.Item_Text_Image)
		{
			this.layoutMode = layoutMode;
			itemLayout.removeAllViews();
			arrangeViews(layoutMode);
		}
	}

	/**
	 * The item's view was laid out at these bounds (in its bar); items that anchor a popup to
	 * themselves move it here.
	 */
	public void setBounds(int left, int top, int right, int bottom)
	{
	}

	/**
	 * Returns item
	 */		
	@Override
	public View getItemView()
	{
		return itemLayout;
	}

	/**
	 * Set tag value
	 */
	@Override
	public void setTag(int tagValue)
	{
		// Stored in a field, independent of the view's own tag.
		this.tagValue = tagValue;
	}
	
	/**
	 * Get tag value
	 */
	@Override
	public int getTag()
	{
		return this.tagValue;
	}
	
	/**
	 * Set item Id
	 */
	@Override
	public void setItemId(int id)
	{
		// Sets the id on the item's view, which is the view bars add to their layouts.
		itemLayout.setId(id);
	}
	
	/**
	 * Returns text from TextView
	 */	
	public String getText()
	{
		// Returns null when the item has no text view.
		if (textView != null && textView.getText() != null)
		{
			return textView.getText().toString();
		}
		return null;
	}
	
	/**
	 * Set padding for text depending on selected alignment mode
	 */	
	@Override
	public void setTextImagePadding(int padding)
	{
		// Acts only once the text view has LinearLayout params, which it gets from being added to
		// itemLayout. All margins are cleared, then one margin is set on the side of the text that
		// faces the image.
		if (textView != null 
				&& textView.getLayoutParams() != null 
						&& (textView.getLayoutParams() instanceof LinearLayout.LayoutParams))
		{
			((LinearLayout.LayoutParams)textView.getLayoutParams()).setMargins(0, 0, 0, 0);

			// Mode 10 puts the text before the image in a row, so the gap is its right margin.
			// Mode 12 puts the text after the image, using the left margin. Mode 11 puts it above,
			// using the bottom margin, and any other mode below, using the top margin.
			if (layoutMode == 10)
			{
				((LinearLayout.LayoutParams)textView.getLayoutParams()).rightMargin = padding;
			}
			else if (layoutMode == 12)
			{
				((LinearLayout.LayoutParams)textView.getLayoutParams()).leftMargin = padding;
			}
			else if (layoutMode == 11)
			{
				((LinearLayout.LayoutParams)textView.getLayoutParams()).bottomMargin = padding;
			}
			else
			{
				((LinearLayout.LayoutParams)textView.getLayoutParams()).topMargin = padding;
			}
		}
	}
	
	public void setTextColors(int color)
	{
		// Uses one colour for both the selected and the normal state.
		setTextColor(color, color);
	}

	public void setTextResource(int resId)
	{
		// Requires a text view, because there is no null check.
		textView.setText(resId);
	}

	public void setText(int resId)
	{
		setTextResource(resId);
	}

	public void setTextColor(int color)
	{
		setTextColors(color);
	}
}
