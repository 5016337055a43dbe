/*
 * A toolbar item whose picture is a stack of two images, a background and a selector, held in a
 * RelativeLayout that sits inside the inherited itemLayout next to the optional text view.
 * setLayoutMode rebuilds itemLayout from the numeric style, and setDisplayStyle then chooses which
 * of the picture and the text are visible. Selection and enabled state are pushed down to the
 * inner views so that state-dependent drawables redraw. Clicks are attached to itemLayout, which
 * is also the view handed to the bar through getItemView.
 */
package com.ralderia.view.toolbar.bars;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.toolbar.CryptoContext;
import com.ralderia.view.toolbar.ITB_BaseItem;

public class ToolbarImageItem extends ToolbarItem implements CryptoContext {
    protected RelativeLayout.LayoutParams centerParams;
    protected RelativeLayout.LayoutParams rightParams;
    protected ImageView backgroundView;
    protected ImageView selectorImage;
    protected RelativeLayout contentLayout;
    protected LinearLayout.LayoutParams containerParams;

    public ToolbarImageItem(Context context) {
        super(context);
        // Children are drawn in the order added, so the selector image is drawn over the
        // background.
        contentLayout = new RelativeLayout(context);
        centerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        backgroundView = new ImageView(context);
        backgroundView.setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "tb_circle_background", R.drawable._30500_tb_circle_background));
        selectorImage = new ImageView(context);
        contentLayout.addView(backgroundView, centerParams);
        contentLayout.addView(selectorImage, rightParams);
        containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        itemLayout.addView(contentLayout, containerParams);

        // The inherited image view is hidden because contentLayout takes its place.
        imageView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds itemLayout from the style number, so itemLayout must already be empty. For example,
     * style 10 gives a horizontal row with text then image, 11 a vertical column with text then
     * image, 12 a horizontal row with image then text, and any other value a vertical column with
     * image then text.
     */
    private void layoutItems(int itemStyle) {
        // Styles 10 and 12 use a horizontal layout
        if (itemStyle == 10 || itemStyle == 12) {
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            itemLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // Styles 10 and 11 place the text before the image
        if (itemStyle != 10 && itemStyle != 11) {
            if (contentLayout != null) {
                itemLayout.addView(contentLayout);
            }
            if (textView != null) {
                if (textParams != null) {
                    itemLayout.addView(textView, textParams);
                } else {
                    itemLayout.addView(textView);
                }
            }
        } else {
            if (textView != null) {
                if (textParams != null) {
                    itemLayout.addView(textView, textParams);
                } else {
                    itemLayout.addView(textView);
                }
            }
            if (contentLayout != null) {
                itemLayout.addView(contentLayout);
            }
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Attached to itemLayout so that a tap anywhere on the item, picture or text, reaches the
        // listener.
        itemLayout.setOnClickListener(listener);
    }

    @Override
    public void setItemLongClickListener(View.OnLongClickListener listener) {
        itemLayout.setOnLongClickListener(listener);
    }

    @Override
    public void setCustomView(View customView) {
        // A null view changes nothing. Otherwise the selector image is dropped and only the
        // background is kept beneath the new view, so selectorImage is no longer a child of
        // contentLayout afterwards.
        if (customView != null && contentLayout != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(backgroundView);
            contentLayout.addView(customView);
        }
    }

    @Override
    public void setDisplayStyle(ITB_BaseItem.ItemType itemType) {
        // Item_Image shows only the picture, Item_Text only the text, and Item_Text_Image both;
        // any other type hides both.
        if (ITB_BaseItem.ItemType.Item_Image.equals(itemType)) {
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        } else if (ITB_BaseItem.ItemType.Item_Text.equals(itemType)) {
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        } else if (ITB_BaseItem.ItemType.Item_Text_Image.equals(itemType)) {
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // contentLayout and selectorImage also receive the state so that selector drawables can
        // switch to their selected look.
        super.setSelected(selected);
        contentLayout.setSelected(selected);
        selectorImage.setSelected(selected);
    }

    @Override
    public void setEnable(boolean enabled) {
        // All three inner views follow the enabled state so that their drawables can show the
        // disabled look.
        super.setEnable(enabled);
        contentLayout.setEnabled(enabled);
        backgroundView.setEnabled(enabled);
        selectorImage.setEnabled(enabled);
    }

    @Override
    public boolean setImageResource(int drawableId) {
        selectorImage.setImageResource(drawableId);
        return true;
    }

    @Override
    public void setItemBackgroundResource(int resId) {
        itemLayout.setBackgroundResource(resId);
    }

    @Override
    public void setLayoutMode(int style) {
        // Clearing first is required because layoutItems adds contentLayout and textView again,
        // and a view that still has a parent cannot be added a second time.
        layoutMode = style;
        itemLayout.removeAllViews();
        layoutItems(layoutMode);
    }

    @Override
    public View getItemView() {
        return itemLayout;
    }

    @Override
    public void setTextSize(int sizePx) {
        super.setTextSize(sizePx);
    }

    @Override
    public void arrangeViews(int pad_id) {
        // Only the background image is replaced; the selector image and the layout stay as they
        // are.
        backgroundView.setImageResource(pad_id);
    }
}
