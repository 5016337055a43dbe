/*
 * A vertical navigation bar that lays out toolbar items as full-width rows, each drawn with a
 * separator line. Items are added under one of three positions: start items are laid out by
 * layoutItemsWithFocus, while center and end items are laid out by populateLayout. Every add or
 * remove rebuilds the whole target layout from its list. Row height, padding and text heights come
 * from pad or phone resources loaded in the constructor. Selection is tracked in selectedItem and
 * applied by clearing every list and then marking a single item.
 */
package com.ralderia.view.toolbar.bars;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.BaseToolbar;

import java.util.ArrayList;

public class ToolbarItemBar extends ToolbarBarLayout implements BaseToolbar {
    /**
     * These values are defaults; loadDimensions replaces leftSpace, itemHeight, both paddings and
     * both text heights, while topMargin and bottomMargin keep these numbers.
     */
    private int leftSpace = 28;
    private int leftPadding = 34;
    private int rightPadding = 40;
    private int itemHeight = 53;
    private int topMargin = 8;
    private int bottomMargin = 6;
    private int titleTextHeight = 16;
    private int menuTextHeight = 15;
    /**
     * Reset by clear and removeItem, and set by selectItem.
     */
    private ITB_BaseItem selectedItem;
    /**
     * When non-null, the start list keeps this item in its own position instead of treating the
     * first item as special.
     */
    private ITB_BaseItem focusedItem = null;
    /**
     * Created on the first start item and reused afterwards; it serves as the layout params for
     * the first or focused start row.
     */
    private LinearLayout.LayoutParams separatorParams = null;

    public ToolbarItemBar(Context context) {
        // The superclass is built with a vertical orientation; itemInterval is zeroed so that rows
        // touch and are divided only by separators.
        super(context, LinearLayout.VERTICAL, -1, -1, false);
        itemInterval = 0;
        loadDimensions();
    }

    /**
     * Lays out the start rows: ulp is used for ordinary rows and dlp for the focused row, or for
     * the first row when there is no focus. With three items and no focus the result is item0 with
     * dlp, separator, item1 with ulp, separator, item2 with ulp, separator, which is six children.
     */
    private void layoutItemsWithFocus(ArrayList<ITB_BaseItem> items, LinearLayout destination, LinearLayout.LayoutParams ulp, LinearLayout.LayoutParams dlp) {
        // An empty list still clears the layout, which is what removes the last row after
        // removeItem.
        if (items != null && items.isEmpty() && destination != null) {
            destination.removeAllViews();
        }
        if (items != null && !items.isEmpty() && destination != null) {
            // Every row is given the title text height, style 12 (image then text in a horizontal
            // row) and 16dp text before it is placed.
            for (ITB_BaseItem item : items) {
                item.setTextHeight(titleTextHeight);
                item.setItemStyle(12);
                item.setTextSize(AppInstance.getInstance().getPageLoader().dp2px(16f));
                item.setTextColors(AppInstance.getInstance().getContext().getResources().getColor(R.color.ux_text_color_subhead_colour), AppInstance.getInstance().getContext().getResources().getColor(R.color.ux_text_color_title_light));
            }
            // In the focused branch only non-focused rows are followed by a separator, and there
            // is no recovery if a view still has a parent.
            if (focusedItem != null && dlp != null) {
                destination.removeAllViews();
                for (ITB_BaseItem item : items) {
                    if (focusedItem.equals(item)) {
                        destination.addView(item.getItemView(), dlp);
                    } else {
                        destination.addView(item.getItemView(), ulp);
                        View separator = new View(item.getItemView().getContext());
                        separator.setBackgroundResource(AppResource.getResourceId(AppResource.R2.color, "ux_color_seperator_dark", R.color.ux_color_seperator_dark));
                        destination.addView(separator);
                        // The separator's layout params exist only after addView has assigned
                        // defaults, so the size is set after adding it.
                        separator.getLayoutParams().height = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.ux_toolbar_solidLine_height);
                        separator.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        if (separator.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) separator.getLayoutParams()).leftMargin = scalePixels(leftSpace);
                        }
                    }
                    // Every row is stretched to the bar's width.
                    item.getItemView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else {
                // Clearing first detaches the rows from this layout, so adding them again normally
                // succeeds.
                destination.removeAllViews();
                for (int i = 0; i < items.size(); i++) {
                    if (i == 0) {
                        try {
                            // Caught when the view is still attached elsewhere; it is detached
                            // from that parent and added once more, and if that parent is not a
                            // ViewGroup the row is skipped.
                            destination.addView(items.get(i).getItemView(), dlp);
                        } catch (Exception exception) {
                            // The view still has a parent: detach it and add it again
                            if (items.get(i).getItemView().getParent() != null && items.get(i).getItemView().getParent() instanceof ViewGroup) {
                                ((ViewGroup) items.get(i).getItemView().getParent()).removeView(items.get(i).getItemView());
                                destination.addView(items.get(i).getItemView(), dlp);
                            }
                        }
                    } else {
                        try {
                            destination.addView(items.get(i).getItemView(), ulp);
                        } catch (Exception exception) {
                            if (items.get(i).getItemView().getParent() != null && items.get(i).getItemView().getParent() instanceof ViewGroup) {
                                ((ViewGroup) items.get(i).getItemView().getParent()).removeView(items.get(i).getItemView());
                                destination.addView(items.get(i).getItemView(), ulp);
                            }
                        }
                    }
                    // Unlike the focused branch, every row here, including the last, is followed
                    // by a separator indented by leftSpace.
                    items.get(i).getItemView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    View separator = new View(items.get(i).getItemView().getContext());
                    separator.setBackgroundResource(AppResource.getResourceId(AppResource.R2.color, "ux_color_seperator_dark", R.color.ux_color_seperator_dark));
                    destination.addView(separator);
                    separator.getLayoutParams().height = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.ux_toolbar_solidLine_height);
                    separator.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (separator.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) separator.getLayoutParams()).leftMargin = scalePixels(leftSpace);
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null or empty list.
     */
    private void setItemsSelected(ArrayList<ITB_BaseItem> items, boolean selected) {
        if (items != null && !items.isEmpty()) {
            for (ITB_BaseItem item : items) {
                item.setSelectedState(selected);
            }
        }
    }

    /**
     * Pad and phone sizes are chosen by isTablet; paddings reuse leftSpace so that both sides
     * match the separator indent.
     */
    private void loadDimensions() {
        itemInterval = 0;
        if (isTablet) {
            leftSpace = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.fx_navbar_left_space_pad);
            itemHeight = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.ux_list_item_height_1l_pad);
        } else {
            leftSpace = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.fx_navbar_left_space_phone);
            itemHeight = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.ux_list_item_height_1l_phone);
        }
        leftPadding = leftSpace;
        rightPadding = leftSpace;
        // Text heights are read in pixels and converted to dp through the page loader, and the
        // result is cut to an int.
        titleTextHeight = (int) AppInstance.getInstance().getPageLoader().px2dp(AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_text_height_title));
        menuTextHeight = (int) AppInstance.getInstance().getPageLoader().px2dp(AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_text_height_menu));
    }

    @Override
    public void clear() {
        super.clear();
        selectedItem = null;
    }

    @Override
    public void addItem(ITB_BaseItem item, ITB_BaseBar.TB_Position position) {
        // Null items are ignored.
        if (item != null) {
            // A custom view and items are not shown together, so the first added item removes the
            // custom view from the container.
            if (customView != null) {
                container.removeView(customView);
                customView = null;
            }

            if (item.getItemView() instanceof LinearLayout) {
                ((LinearLayout) item.getItemView()).setGravity(Gravity.LEFT);
            }

            // Each position ignores an item that its list already holds, returning before any
            // layout or sizing is done.
            if (ITB_BaseBar.TB_Position.Position_LT.equals(position)) {
                if (startItems.contains(item)) {
                    return;
                }
                item.getItemView().setPadding(scalePixels(leftPadding), 0, 0, 0);
                addToList(item, startItems);
                if (separatorParams == null) {
                    separatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                }
                // With a focused item the lower margin is bottomMargin (6); otherwise it is
                // itemInterval, which is 0 in this bar.
                if (focusedItem != null) {
                    separatorParams.setMargins(0, toPixels(topMargin), 0, toPixels(bottomMargin));
                } else {
                    separatorParams.setMargins(0, toPixels(topMargin), 0, toPixels(itemInterval));
                }
                topItemVerticalParams.setMargins(0, 0, 0, toPixels(itemInterval));
                // The whole start list is laid out again, not only the new item.
                layoutItemsWithFocus(startItems, startLayout, topItemVerticalParams, separatorParams);
            } else if (ITB_BaseBar.TB_Position.Position_CENTER.equals(position)) {
                if (centerItems.contains(item)) {
                    return;
                }
                item.getItemView().setPadding(scalePixels(leftPadding), 0, 0, 0);
                addToList(item, centerItems);
                centerItemVerticalParams.setMargins(0, 0, 0, toPixels(itemInterval));
                // Center and end rows go through populateLayout, which places the separator above
                // each row instead of below.
                populateLayout(centerItems, centerLayout, centerItemVerticalParams);
            } else if (ITB_BaseBar.TB_Position.Position_RB.equals(position)) {
                if (endItems.contains(item)) {
                    return;
                }
                item.getItemView().setPadding(scalePixels(rightPadding), 0, 0, 0);
                addToList(item, endItems);
                bottomRightVerticalParams.setMargins(0, toPixels(itemInterval), 0, 0);
                populateLayout(endItems, endLayout, bottomRightVerticalParams);
            }

            // The height is set after layout because the item view's params are assigned when it
            // is added to the destination layout.
            item.getItemView().getLayoutParams().height = scalePixels(itemHeight);
            item.setItemBackground(AppResource.getResourceId(AppResource.R2.drawable, "navbar_item_background", R.drawable._30500_navbar_item_background));
        }
    }

    @Override
    public void populateLayout(ArrayList<ITB_BaseItem> items, LinearLayout destination, LinearLayout.LayoutParams lp) {
        // Lays out center and end rows using the menu text height. Two items give separator,
        // item0, separator, item1, with every separator gray and indented by leftSpace.
        if (items != null && items.isEmpty() && destination != null) {
            destination.removeAllViews();
        }
        if (items != null && !items.isEmpty() && destination != null) {
            for (ITB_BaseItem item : items) {
                item.setTextHeight(menuTextHeight);
                item.setItemStyle(12);
                item.setTextSize(AppInstance.getInstance().getPageLoader().dp2px(16f));
                item.setTextColors(AppInstance.getInstance().getContext().getResources().getColor(R.color.ux_text_color_subhead_colour), AppInstance.getInstance().getContext().getResources().getColor(R.color.ux_text_color_title_light));
            }
            // All views are removed before adding again, so repeated calls do not duplicate rows.
            destination.removeAllViews();
            for (ITB_BaseItem item : items) {
                View separator = new View(item.getItemView().getContext());
                separator.setBackgroundColor(Color.GRAY);
                destination.addView(separator);
                separator.getLayoutParams().height = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.ux_toolbar_solidLine_height);
                separator.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (separator.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) separator.getLayoutParams()).leftMargin = scalePixels(leftSpace);
                }
                destination.addView(item.getItemView(), lp);
                item.getItemView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    @Override
    public boolean removeItem(ITB_BaseItem item) {
        boolean retVal = true;
        // Stored references are dropped first so that a removed item is never kept as selected or
        // focused.
        if (selectedItem != null && selectedItem.equals(item)) {
            selectedItem = null;
        }
        if (focusedItem != null && focusedItem.equals(item)) {
            focusedItem = null;
        }
        // Lists are checked in the order center, start, end, and only the first one holding the
        // item is changed and laid out again; returns false when no list holds it.
        if (centerItems.contains(item)) {
            centerItems.remove(item);
            populateLayout(centerItems, centerLayout, centerItemVerticalParams);
        } else if (startItems.contains(item)) {
            startItems.remove(item);
            layoutItemsWithFocus(startItems, startLayout, topItemVerticalParams, separatorParams);
        } else if (endItems.contains(item)) {
            endItems.remove(item);
            populateLayout(endItems, endLayout, bottomRightVerticalParams);
        } else {
            retVal = false;
        }
        return retVal;
    }

    @Override
    public View getContentView() {
        // The dark background is applied on every call, before the container is returned.
        container.setBackgroundResource(R.color.ux_color_dark);
        return container;
    }

    @Override
    public void selectItem(ITB_BaseItem item) {
        setItemsSelected(startItems, false);
        setItemsSelected(centerItems, false);
        setItemsSelected(endItems, false);
        item.setSelectedState(true);
        selectedItem = item;
    }
}
