/*
 * Lays out toolbar items in three LinearLayout sections placed inside a ToolbarContainer by
 * RelativeLayout rules. The start section sits at the left or top, the center section in the
 * middle, and the end section at the right or bottom; orientation 0 means horizontal and any other
 * value vertical. Each section has a sorted item list, and adding an item re-sorts it and rebuilds
 * that section's child views. Compact mode sends every item to the center section, whose spacing
 * and edge padding come from computeSpacing. rebuildLayout caches its LayoutParams and recreates
 * them only when missing or after markForRelayout.
 */
package com.ralderia.view.toolbar.bars;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Toolbar with start, center and end item sections, laid out either
 * horizontally or vertically.
 */
public class ToolbarBarLayout implements ITB_BaseBar
{
	/**
	 * One cached params object is shared by every view of a section, so changing its margins
	 * changes them for all items in that section at the next populate. This one has no margins and
	 * goes to the last start or center item, so no gap trails the section.
	 */
	protected LinearLayout.LayoutParams lastItemParams;
	protected LinearLayout.LayoutParams centerItemVerticalParams;
	protected RelativeLayout.LayoutParams containerParams;	
	protected LinearLayout.LayoutParams topItemParams;
	protected RelativeLayout.LayoutParams leftParams;
	protected LinearLayout.LayoutParams centerItemParams;
	protected RelativeLayout.LayoutParams centerParams;
	protected RelativeLayout.LayoutParams rightParams;
	protected LinearLayout.LayoutParams bottomRightParams;
	protected LinearLayout.LayoutParams topItemVerticalParams;
	protected RelativeLayout.LayoutParams verticalContainerParams;
	protected RelativeLayout.LayoutParams topParams;
	protected RelativeLayout.LayoutParams centerVerticalParams;
	protected RelativeLayout.LayoutParams bottomParams;	
	protected LinearLayout.LayoutParams bottomRightVerticalParams;
	
	/**
	 * 0 selects the horizontal layout; every other value is treated as vertical.
	 */
	protected int orientation;
	protected int toolbarHeight = 60;
	protected int toolbarSize = 60;
	/**
	 * Stays -1, the Android MATCH_PARENT value, unless a positive length is given. Compact addItem
	 * spreads items with computeSpacing only when this is positive.
	 */
	protected int barLength = -1;
	protected int barThickness;
	protected int itemInterval = 18;
	protected int horizontalMargin = 16;
	/**
	 * Written by computeSpacing and applied as the center section's end padding by updateSpacing.
	 * Keeps 16 until computeSpacing has seen two or more center items.
	 */
	protected int edgePadding = 16;
	/**
	 * When set, the next rebuildLayout recreates every cached LayoutParams from the current sizes
	 * instead of reusing them.
	 */
	private boolean relayoutNeeded = false;
	protected boolean compactMode = false;
	protected boolean equalSize = false;
	protected boolean isTablet = false;
	
	protected ToolbarContainer container;
	protected LinearLayout startLayout;
	protected LinearLayout centerLayout;
	protected LinearLayout endLayout;

	protected View customView;
	
	/**
	 * Toolbar items in corners and center 
	 */
	protected ArrayList<ITB_BaseItem> startItems;
	protected ArrayList<ITB_BaseItem> centerItems;
	protected ArrayList<ITB_BaseItem> endItems;
	protected ItemComparator itemComparator;
	
	public ToolbarBarLayout(Context context)
	{
		this(context, 0, 0, 0, false);
	}
	
	protected ToolbarBarLayout(Context context, int orientation)
	{
		this(context, orientation, 0, 0, false);
	}
	
	/**
	 * Zero for barThickness or barLength means use the defaults. isTablet must be set before
	 * loadDimensions, which reads it, and the section layouts must exist before rebuildLayout.
	 * rebuildLayout runs while the lists are empty, so it only installs LayoutParams, which is why
	 * the comparator can be created last.
	 */
	protected ToolbarBarLayout(Context context, int orientation, int barLength, int barThickness, boolean compactMode)
	{
		if (isTabletLayout())
		{
			isTablet = true;
		}
		else
		{
			isTablet = false;
		}
		// Overwrites the field defaults (60, 18, 16) with resource values, so those initializers
		// never reach the layout.
		loadDimensions();
		if (barThickness != 0)
		{
			this.barThickness = barThickness;
		}
		else
		{
			// toolbarHeight and toolbarSize hold the same value after loadDimensions, so both
			// branches give the same thickness.
			if (orientation == 0)
			{
				this.barThickness = passThrough(toolbarHeight);
			}
			else
			{
				this.barThickness = passThrough(toolbarSize);	
			}
		}
		if (barLength != 0)
		{
			this.barLength = barLength;
		}
		else
		{
			// With the default -1, toPixels returns it unchanged, so the bar stays at -1 and fills
			// its parent.
			this.barLength = toPixels(this.barLength);
		}
		
		// passThrough returns its argument, so these keep the resource pixel values.
		this.itemInterval = passThrough(this.itemInterval);
		this.horizontalMargin = passThrough(this.horizontalMargin);
		
		this.compactMode = compactMode;
		this.orientation = orientation;
		container = new ToolbarContainer(context, this);
		startLayout = new LinearLayout(context);
		centerLayout = new LinearLayout(context);
		endLayout = new LinearLayout(context);
		container.addView(startLayout);
		container.addView(centerLayout);
		container.addView(endLayout);
		
		startItems = new ArrayList<ITB_BaseItem>();
		centerItems = new ArrayList<ITB_BaseItem>();
		endItems = new ArrayList<ITB_BaseItem>();				
		rebuildLayout(orientation);
		
		itemComparator = new ItemComparator(this);
	}
	
	/**
	 * When equalSize is on, each view is measured with a 0 (unspecified) measure spec, and every
	 * item of the list gets the largest width and the largest height found, taken independently.
	 * For example, items of 40×30 and 60×20 both get a minimum of 60×30. Minimums are never reset
	 * when equalSize is off.
	 */
	private void equalizeItemSizes(ArrayList<ITB_BaseItem> list)
	{
		if (equalSize)
		{
			int maxHeight = 0;
			int maxWidth = 0;
			for (ITB_BaseItem item : list)
			{
				item.getItemView().measure(0, 0);
				if (item.getItemView().getMeasuredHeight() > maxHeight)
				{
					maxHeight = item.getItemView().getMeasuredHeight();				
				}
				maxWidth = (item.getItemView().getMeasuredWidth() > maxWidth) ? item.getItemView().getMeasuredWidth() : maxWidth;
			}
			for (ITB_BaseItem item : list)
			{
				item.getItemView().setMinimumHeight(maxHeight);
				item.getItemView().setMinimumWidth(maxWidth);
			}
		}
	}
	
	/**
	 * Reads pixel sizes through the global AppInstance context. The height follows isTablet, while
	 * horizontalMargin is chosen by the page loader's isPad directly. Both dimension getters drop
	 * fractional pixels.
	 */
	private void loadDimensions()
	{
		if (isTablet)
		{
			toolbarHeight = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.ux_toolbar_height_pad);
		}
		else
		{
			toolbarHeight = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.ux_toolbar_height_phone);
		}
		this.toolbarSize = toolbarHeight;
	
		this.itemInterval = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.ux_toolbar_button_interval);
		if (AppInstance.getInstance().getPageLoader().isPad())
		{
			this.horizontalMargin = (int) (AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_left_margin_pad));
		}
		else
		{
			this.horizontalMargin = (int) (AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_left_margin_phone));
		}	
	}

	/**
	* Returns number of pixels from device independent pixel value
	*/	
	protected int toPixels(int dpValue)
	{
		if (dpValue > 0)
			return AppInstance.getInstance().getPageLoader().dp2px(dpValue);
		else
			return dpValue;
	}
	
	/**
	 * Returns the gap placed after each center item along the bar and, as a side effect, sets
	 * edgePadding. With fewer than two center items it returns 0 and leaves edgePadding unchanged.
	 * Item sizes come from unconstrained measurement of each view along the bar axis.
	 */
	protected int computeSpacing(int orientation, int parentSize)
	{
		int spacing = 0;
		
		if (AppInstance.getInstance().getPageLoader().isPad())
		{
			if (orientation == 0)
			{
				if (this.centerItems.size() >= 2)
				{						
					int sum = 0;
					int width = 0;
					
					for (int i = 0; i < this.centerItems.size(); i++)
					{
						ITB_BaseItem item = this.centerItems.get(i);
						
						item.getItemView().measure(0, 0);
						sum += item.getItemView().getMeasuredWidth();
						if (i == this.centerItems.size()-1)
						{
							width = item.getItemView().getMeasuredWidth();
						}
					}
		
					// On tablets, the items are grouped if four times each non-last item, plus the
					// last item and both margins, fits. The grouped gap is three times the average
					// item size, and the group is centered. For three 40 px items, margin 16 and
					// parent 800: 80*4+40+32=392<800, spacing is 120/3*3=120, and edgePadding is
					// (800-360)/2=220.
					if ((sum-width)*4+width+this.horizontalMargin*2 < parentSize)
					{
						spacing = sum/this.centerItems.size()*3;
						edgePadding = (parentSize - (sum + (centerItems.size()-1)*spacing))/2;
					}
					else
					{
						// Otherwise the space left after both margins is split evenly between the
						// n-1 gaps; a parent of 300 gives (300-32-120)/2=74. Integer division
						// drops the remainder, and the result goes negative when items and margins
						// exceed parentSize.
						spacing = (parentSize-this.horizontalMargin*2-sum)/(this.centerItems.size()-1);
						edgePadding = this.horizontalMargin;
					}						
				}						
			}
			else
			{
				if (this.centerItems.size() >= 2)
				{						
					int sum = 0;
					int height = 0;
					
					for (int i = 0; i < this.centerItems.size(); i++)
					{
						ITB_BaseItem item = this.centerItems.get(i);
						
						item.getItemView().measure(0, 0);
						sum += item.getItemView().getMeasuredHeight();
						if (i == this.centerItems.size()-1)
						{
							height = item.getItemView().getMeasuredHeight();
						}				
					}
		
					// Same rule as the horizontal case, using measured heights; horizontalMargin
					// is used along the vertical axis too.
					if ((sum-height)*4+height+this.horizontalMargin*2 < parentSize)
					{
						spacing = sum/this.centerItems.size()*3;
						edgePadding = (parentSize-(sum + (this.centerItems.size()-1)*spacing))/2;
					}
					else
					{
						spacing = (parentSize-this.horizontalMargin*2-sum) / (this.centerItems.size()-1);
						edgePadding = this.horizontalMargin;
					}						
				}			
			}
		}
		else
		{
			if (orientation == 0)
			{
				if (this.centerItems.size() >= 2)
				{						
					int sum = 0;
					
					for (int i = 0; i < this.centerItems.size(); i++)
					{
						ITB_BaseItem item = this.centerItems.get(i);
						
						item.getItemView().measure(0, 0);
						sum += item.getItemView().getMeasuredWidth();
					}
					
					// Phones always use the even split. Four items totalling 120 px with margin 16
					// in a 400 px parent give (400-32-120)/3=82, and the 2 px remainder is
					// dropped.
					spacing = (parentSize-this.horizontalMargin*2-sum)/(this.centerItems.size()-1);
					edgePadding = this.horizontalMargin;
				}						
			}
			else
			{
				if (this.centerItems.size() >= 2)
				{						
					int sum = 0;
					
					for (int i = 0; i < this.centerItems.size(); i++)
					{
						ITB_BaseItem item = this.centerItems.get(i);
						
						item.getItemView().measure(0, 0);
						sum += item.getItemView().getMeasuredHeight();
					}
					
					spacing = (parentSize - this.horizontalMargin*2-sum)/(this.centerItems.size()-1);
					edgePadding = this.horizontalMargin;
				}			
			}
		}
		
		return spacing;
		
	}

	/**
	 * Clean up, remove items
	 */
	@Override
	public void removeAllItems()
	{
		// Detaches the item views and empties the lists. Any custom view, the container padding
		// and the cached LayoutParams stay as they are.
		startLayout.removeAllViews();
		centerLayout.removeAllViews();
		endLayout.removeAllViews();
		
		startItems.clear();
		centerItems.clear();
		endItems.clear();		
	}

	@Override
	public void setBackgroundColor(int color)
	{
		if (container != null)
		{
			container.setBackgroundColor(color);
		}
	}
	
	/**
	 * Cached container and section params are reused unless relayoutNeeded is set, so call
	 * markForRelayout first if a new length or thickness must reach them. Only lastItemParams is
	 * always rebuilt with the new thickness.
	 */
	protected void applyLayout(int orientation, int barLength, int barThickness)
	{
		this.barThickness = barThickness;
		this.barLength = barLength;
		rebuildLayout(orientation);
	}
	
	/**
	 * Only compact mode reacts. The new size is used as the parent size: 0→800 and 600→800 both
	 * give 800.
	 */
	public void updateSpacingFromDelta(int oldWidth, int oldHeight, int newWidth, int newHeight)
	{
		if (this.compactMode)
		{
			int dx = newWidth;
			int dy = newHeight;
			// The bar's long axis is the width when horizontal and the height otherwise.
			if (orientation == 0)
			{
				updateSpacing(dx);
			}
			else
			{
				updateSpacing(dy);
			}
		}
	}
	
	/**
	 * Removes all items, swaps any previous custom view for the new one and zeroes the container
	 * padding. The three now-empty section layouts stay in the container, and the next addItem
	 * removes the custom view again.
	 */
	public void setCustomView(View view)
	{
		removeAllItems();
		if (null != customView)
		{
			container.removeView(customView);
		}
		container.setPadding(0, 0, 0, 0);
		container.addView(view);
		customView = view;
	}
	
	@Override
	public void addItem(ITB_BaseItem item, ITB_BaseBar.TB_Position position)
	{
		// Null items are ignored, and an item already in the target list (by equals) is not added
		// twice.
		if (item == null)
		{
			return;
		}
		if (null != customView)
		{
			container.removeView(customView);
			customView = null;
		}
		// In compact mode the position argument is ignored and every item goes to the center
		// section.
		if (compactMode)
		{
			if (!this.centerItems.contains(item))
			{
				addToList(item, centerItems);
				equalizeItemSizes(this.centerItems);
				if (orientation == 0)
				{
					// With a known bar length, the gap is computed from that length and
					// centerLayout is padded with horizontalMargin; edgePadding from
					// computeSpacing is applied only by updateSpacing. With the -1 default, the
					// fixed itemInterval is used instead.
					if (barLength > 0)
					{						
						centerLayout.setPadding(horizontalMargin, 0, horizontalMargin, 0);
						int spacing = computeSpacing(orientation, barLength);
						centerItemParams.setMargins(0, 0, spacing, 0);
						populateLayoutCompact(centerItems, centerLayout, centerItemParams);
					}
					else
					{
						centerItemParams.setMargins(0, 0, itemInterval, 0);
						populateLayout(centerItems, centerLayout, centerItemParams);
					}
				}
				else
				{
					if (barLength > 0)
					{
						centerLayout.setPadding(0, horizontalMargin, 0, horizontalMargin);
						int spacing = computeSpacing(orientation, barLength);
						centerItemVerticalParams.setMargins(0, 0, 0, spacing);
						populateLayoutCompact(centerItems, centerLayout, centerItemVerticalParams);
					}
					else
					{
						centerItemVerticalParams.setMargins(0, 0, 0, itemInterval);
						populateLayout(centerItems, centerLayout, centerItemVerticalParams);
					}
				}
			}
		}
		else
		{
			if (!compactMode)
			{
				if (orientation == 0)
				{
					// The container padding is set again on every non-compact add, keeping
					// horizontalMargin at both ends of the bar.
					container.setPadding(horizontalMargin, 0, horizontalMargin, 0);
				}
				else
				{
					container.setPadding(0, horizontalMargin, 0, horizontalMargin);
				}			
			}
			
			// Positions other than Position_LT, Position_CENTER and Position_RB add nothing beyond
			// this padding.
			if (ITB_BaseBar.TB_Position.Position_LT.equals(position))
			{
				if (!startItems.contains(item))
				{
					addToList(item, startItems);
					equalizeItemSizes(this.startItems);
					if (orientation == 0)
					{
						// Start and center items carry their gap after themselves and end items
						// before themselves, so gaps sit between the items of each section.
						topItemParams.setMargins(0, 0, itemInterval, 0);
						populateLayout(startItems, startLayout, topItemParams);
					}
					else
					{
						topItemVerticalParams.setMargins(0, 0, 0, itemInterval);
						populateLayout(startItems, startLayout, topItemVerticalParams);
					}
				}
			}
			else if (ITB_BaseBar.TB_Position.Position_CENTER.equals(position))
			{
				if (!this.centerItems.contains(item))
				{
					addToList(item, centerItems);
					equalizeItemSizes(this.centerItems);
					if (orientation == 0)
					{
						centerItemParams.setMargins(0, 0, itemInterval, 0);
						populateLayout(centerItems, centerLayout, centerItemParams);
					}
					else
					{
						centerItemVerticalParams.setMargins(0, 0, 0, itemInterval);
						populateLayout(centerItems, centerLayout, centerItemVerticalParams);
					}
				}			
			}
			else if (ITB_BaseBar.TB_Position.Position_RB.equals(position))
			{
				if (!endItems.contains(item))
				{
					addToList(item, endItems);
					equalizeItemSizes(this.endItems);
					if (orientation == 0)
					{
						bottomRightParams.setMargins(itemInterval, 0, 0, 0);
						populateLayout(this.endItems, endLayout, bottomRightParams);
					}
					else
					{
						bottomRightVerticalParams.setMargins(0, itemInterval, 0, 0);
						populateLayout(this.endItems, endLayout, bottomRightVerticalParams);
					}
				}
			}
		}
	}	
	
	/**
	 * The whole list is re-sorted with itemComparator after each insert, so section order follows
	 * the comparator, not the order of insertion.
	 */
	protected void addToList(ITB_BaseItem item, ArrayList<ITB_BaseItem> list)
	{
		list.add(item);
        Collections.sort(list, this.itemComparator);
	}

	/**
	 * Rebuilds a section from scratch in list order. An empty or null list returns early and
	 * leaves the layout's current children in place. The end section gives every item params,
	 * including its leading margin, while the other sections give their last item lastItemParams
	 * so no margin trails it.
	 */
	protected void populateLayout(ArrayList<ITB_BaseItem> itemList, LinearLayout layout, LinearLayout.LayoutParams params)
	{
		if (itemList == null || itemList.isEmpty() || (layout == null))
		{
			return;
		}		
		
		layout.removeAllViews();
		
		if (endLayout == layout)
		{
			for (ITB_BaseItem item : itemList)
			{
				layout.addView(item.getItemView(), params);
			}
		}
		else
		{
			for (int i = 0; i < itemList.size(); i++)
			{
				if (i == itemList.size()-1)
				{
					layout.addView(itemList.get(i).getItemView(), lastItemParams);
				}
				else
				{
					layout.addView(itemList.get(i).getItemView(), params);
				}
			}
		}
	}
	
	/**
	 * Set compact mode: only the center layout stays visible
	 * 
	 * @param compact need to set compact mode
	 */
	@Override
	public void setCompactMode(boolean compact)
	{
		compactMode = compact;
		if (compact)
		{
			startLayout.setVisibility(View.GONE);
			endLayout.setVisibility(View.GONE);
			container.setPadding(0, 0, 0, 0);
			if (orientation == 0)
			{
				centerLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
				centerLayout.getLayoutParams().height = this.barThickness;
				this.lastItemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, this.barThickness);
			}
			else
			{
				centerLayout.getLayoutParams().width = this.barThickness;
				centerLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
				this.lastItemParams = new LinearLayout.LayoutParams(this.barThickness, LayoutParams.WRAP_CONTENT);
			}
		}
	}
	
	@Override
	public boolean removeItem(ITB_BaseItem item)
	{
		// The center list is checked first in either mode; in compact mode items only live there,
		// so any other item reports false. Returns whether the list held the item, and nothing is
		// re-sorted or repopulated.
		if (this.centerItems.contains(item))
		{
			centerLayout.removeView(item.getItemView());
			boolean ret = this.centerItems.remove(item);
			return ret;
		}
		else if (compactMode)
		{
			return false;
		}
		else
		{
			if (this.startItems.contains(item))
			{
				startLayout.removeView(item.getItemView());
				boolean ret = this.startItems.remove(item);
				return ret;				
			}
			if (this.endItems.contains(item))
			{
				endLayout.removeView(item.getItemView());
				boolean ret = this.endItems.remove(item);
				return ret;
			}
			return false;			
		}
	}

	@Override
	public View getContentView()
	{
		return container;
	}

	@Override
	public void setBackgroundResource(int resId)
	{
		if (container != null)
		{
			container.setBackgroundResource(resId);
		}
	}

	/**
	 * Does the same rebuild as populateLayout, but lastItemParams goes to the last item only in
	 * compact mode. Otherwise every item, including the last one, uses params.
	 */
	protected void populateLayoutCompact(ArrayList<ITB_BaseItem> itemList, LinearLayout layout, LinearLayout.LayoutParams params)
	{
		if (itemList == null || itemList.isEmpty() || (layout == null)){
			return;
		}

		layout.removeAllViews();

		for (int i = 0; i < itemList.size(); i++)
		{
			if (compactMode && i == itemList.size() - 1)
			{
				layout.addView(itemList.get(i).getItemView(), lastItemParams);
			}
			else
			{
				layout.addView(itemList.get(i).getItemView(), params);
			}
		}
	}

	/**
	 * Equal width gives every item of a section the size of its largest item.
	 */
	public void setItemsEqualWidth(boolean equal)
	{
		// Read only by equalizeItemSizes during addItem, so items already shown keep their sizes
		// until another item joins their section.
		equalSize = equal;
	}

	public void addCustomView(View view)
	{
		setCustomView(view);
	}

	public void setContainerState(boolean isShow){
		container.setShowState(isShow);
	}

	protected boolean isTabletLayout()
	{
		return AppInstance.getInstance().getPageLoader().isPad();
	}
	
	/**
	 * The flag is cleared at the end of the next rebuildLayout, which is the call that honours it.
	 */
	protected void markForRelayout()
	{
		relayoutNeeded = true;
	}
	
	@Override
	public void setItemInterval(int itemSpacing)
	{
		// Updates the shared margin on each non-empty section's params and repopulates the section
		// with populateLayout, in compact mode too, so the center keeps lastItemParams on its last
		// item. This needs the params for the current orientation, which rebuildLayout creates.
		itemInterval = itemSpacing;
		if (startItems != null && !startItems.isEmpty())
		{
			if (orientation == 0)
			{
				topItemParams.setMargins(0, 0, itemInterval, 0);
				populateLayout(startItems, startLayout, topItemParams);
			}
			else
			{
				topItemVerticalParams.setMargins(0, 0, 0, itemInterval);
				populateLayout(startItems, startLayout, topItemVerticalParams);
			}
		}

		if (centerItems != null && !centerItems.isEmpty())
		{
			if (orientation == 0)
			{
				centerItemParams.setMargins(0, 0, itemInterval, 0);
				populateLayout(centerItems, centerLayout, centerItemParams);
			}
			else
			{
				centerItemVerticalParams.setMargins(0, 0, 0, itemInterval);
				populateLayout(centerItems, centerLayout, centerItemVerticalParams);
			}
		}
		
		if (endItems != null && !endItems.isEmpty())
		{
			if (orientation == 0)
			{
				bottomRightParams.setMargins(itemInterval, 0, 0, 0);
				populateLayout(endItems, endLayout, bottomRightParams);
			}
			else
			{
				bottomRightVerticalParams.setMargins(0, itemInterval, 0, 0);
				populateLayout(endItems, endLayout, bottomRightVerticalParams);
			}
		}
	}

	public void changeOrientation(int orientation)
	{
		// Thickness is reset from the resource height, replacing any value given to the
		// constructor. Without markForRelayout, params cached by an earlier pass in this
		// orientation keep their old thickness.
		if (orientation == 0)
		{
			barThickness = passThrough(toolbarHeight);	
		}
		else
		{
			barThickness = passThrough(toolbarSize);		
		}
		
		rebuildLayout(orientation);
	}
	
	/**
	 * Re-set proper layout parameters according to mode
	 */
	protected void rebuildLayout(int orientation)
	{
		// Each cached params object is created on first use or when relayoutNeeded is set;
		// otherwise it is reused with whatever margins or sizes it already carries. Sections are
		// repopulated with the compact or normal variant to match the mode.
		this.orientation = orientation;
		if (orientation == 0)
		{
			if (containerParams == null || relayoutNeeded)
			{
				// In the horizontal layout the container is barLength long and barThickness thick.
				// Start is aligned left, center is centered and end is aligned right, each section
				// wrapping its items.
				containerParams = new RelativeLayout.LayoutParams(barLength, barThickness);
			}
			container.setLayoutParams(containerParams);
			
			if (leftParams == null || relayoutNeeded)
			{
				leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barThickness);
				leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			if (centerParams == null || relayoutNeeded)
			{
				centerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barThickness);
				centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			if (rightParams == null || relayoutNeeded)
			{
				rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barThickness);
				rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			startLayout.setLayoutParams(leftParams);
			centerLayout.setLayoutParams(centerParams);
			endLayout.setLayoutParams(rightParams);
			this.startLayout.setOrientation(LinearLayout.HORIZONTAL);
			this.centerLayout.setOrientation(LinearLayout.HORIZONTAL);
			this.endLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			// Always recreated, without margins, so it tracks the current thickness even when the
			// other params are cached.
			lastItemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barThickness);
			if (topItemParams == null || relayoutNeeded)
			{
				topItemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barThickness);
				topItemParams.setMargins(0, 0, itemInterval, 0);
			}
			if (compactMode)
			{
				populateLayoutCompact(startItems, startLayout, topItemParams);
			}
			else
			{
				populateLayout(startItems, startLayout, topItemParams);
			}
			if (centerItemParams == null || relayoutNeeded)
			{
				centerItemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barThickness);
				centerItemParams.setMargins(0, 0, itemInterval, 0);
			}
			if (compactMode)
			{
				populateLayoutCompact(centerItems, centerLayout, centerItemParams);
			}
			else
			{
				populateLayout(centerItems, centerLayout, centerItemParams);
			}
			if (bottomRightParams == null || relayoutNeeded)
			{
				bottomRightParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barThickness);
				bottomRightParams.setMargins(itemInterval, 0, 0, 0);
			}
			if (compactMode)
			{
				populateLayoutCompact(endItems, endLayout, bottomRightParams);
			}
			else
			{
				populateLayout(endItems, endLayout, bottomRightParams);
			}
		}
		else
		{
 			if (verticalContainerParams == null || relayoutNeeded)
			{
				// The vertical layout mirrors this with swapped dimensions and top, center and
				// bottom alignment.
				verticalContainerParams = new RelativeLayout.LayoutParams(barThickness, barLength);
			}
 			container.setLayoutParams(verticalContainerParams);
 			
 			if (topParams == null || relayoutNeeded)
			{
				topParams = new RelativeLayout.LayoutParams(barThickness, LayoutParams.WRAP_CONTENT);
				topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}
 			
 			if (centerVerticalParams == null || relayoutNeeded)
			{
				centerVerticalParams = new RelativeLayout.LayoutParams(barThickness, LayoutParams.WRAP_CONTENT);
				centerVerticalParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
 			
 			if (bottomParams == null || relayoutNeeded)
			{
				bottomParams = new RelativeLayout.LayoutParams(barThickness, LayoutParams.WRAP_CONTENT);
				bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}

 			startLayout.setLayoutParams(topParams);
 			centerLayout.setLayoutParams(centerVerticalParams);
 			endLayout.setLayoutParams(bottomParams);		

 			startLayout.setOrientation(LinearLayout.VERTICAL);
 			centerLayout.setOrientation(LinearLayout.VERTICAL);
 			endLayout.setOrientation(LinearLayout.VERTICAL);
			
			lastItemParams = new LinearLayout.LayoutParams(barThickness, LayoutParams.WRAP_CONTENT);
			if (topItemVerticalParams == null || relayoutNeeded)
			{
				topItemVerticalParams = new LinearLayout.LayoutParams(barThickness, LayoutParams.WRAP_CONTENT);
				topItemVerticalParams.setMargins(0, 0, 0, itemInterval);
			}
			if (compactMode)
			{
				populateLayoutCompact(startItems, startLayout, topItemVerticalParams);
			}
			else
			{
				populateLayout(startItems, startLayout, topItemVerticalParams);
			}
			if (centerItemVerticalParams == null || relayoutNeeded)
			{
				centerItemVerticalParams = new LinearLayout.LayoutParams(barThickness, LayoutParams.WRAP_CONTENT);
				centerItemVerticalParams.setMargins(0, 0, 0, itemInterval);
			}
			// Here the compact variant also runs when relayoutNeeded is set; outside compact mode
			// that gives every center item, including the last, centerItemVerticalParams.
			if (compactMode || relayoutNeeded)
			{
				populateLayoutCompact(centerItems, centerLayout, centerItemVerticalParams);
			}
			else
			{
				populateLayout(centerItems, centerLayout, centerItemVerticalParams);
			}
			if (bottomRightVerticalParams == null || relayoutNeeded)
			{
				bottomRightVerticalParams = new LinearLayout.LayoutParams(barThickness, LayoutParams.WRAP_CONTENT);
				bottomRightVerticalParams.setMargins(0, itemInterval, 0, 0);
			}
			if (compactMode)
			{
				populateLayoutCompact(endItems, endLayout, bottomRightVerticalParams);
			}
			else
			{
				populateLayout(endItems, endLayout, bottomRightVerticalParams);
			}
		}
		// Cleared only after every params object has been rebuilt, so one markForRelayout affects
		// exactly one rebuild.
		relayoutNeeded = false;
	}
	
	/**
	 * Update spacing value between center Views in compact mode
	 *
	 * @param parentSize Length of parent layout - usually width
	 */
	protected void updateSpacing(int parentSize)
	{
		// computeSpacing must run before the padding is set because it writes edgePadding. With
		// fewer than two center items the spacing is 0 and the previous edgePadding is reused.
		// Gravity centers the items across the bar's thickness.
		if (orientation == 0)
		{
			centerLayout.setGravity(Gravity.CENTER_VERTICAL);
			int spacing = computeSpacing(orientation, parentSize);
			centerItemParams.setMargins(0, 0, spacing, 0);
			centerLayout.setPadding(edgePadding, 0, edgePadding, 0);
			populateLayoutCompact(centerItems, centerLayout, centerItemParams);
		}
		else
		{
			centerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			int spacing = computeSpacing(orientation, parentSize);
			centerItemVerticalParams.setMargins(0, 0, 0, spacing);
			centerLayout.setPadding(0, edgePadding, 0, edgePadding);
			populateLayoutCompact(centerItems, centerLayout, centerItemVerticalParams);
		}
	}
	
	
	protected int scalePixels(int value)
	{
		return passThrough(value);
	}

	/**
	 * Returns the value unchanged, so both this helper and scalePixels leave pixel values as they
	 * come.
	 */
	protected int passThrough(int valueTemp)
	{
		int value = valueTemp;
		return value;
	}
}
