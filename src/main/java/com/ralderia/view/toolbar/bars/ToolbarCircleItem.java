/*
 * A toolbar image item that shows a color swatch: a DocInfo view sits centered between the
 * inherited background and selector images, and ColorItem color changes are forwarded to it. The
 * selector drawable is fixed in the constructor, and later image requests are refused.
 */
package com.ralderia.view.toolbar.bars;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.toolbar.ColorItem;

public class ToolbarCircleItem extends ToolbarImageItem implements ColorItem {
    private DocInfo circleItemView;
    private RelativeLayout.LayoutParams circleParams;

    public ToolbarCircleItem(Context context) {
        super(context);
        circleItemView = new DocInfo(this, context);
        circleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        circleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Insert below the last child, the selector image
        contentLayout.addView(circleItemView, contentLayout.getChildCount() - 1, circleParams);
        selectorImage.setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "annot_propertycircleitem_selector", R.drawable._30500_annot_propertycircleitem_selector));
    }

    @Override
    public boolean setImageResource(int drawableId) {
        // Returns false without touching any view, so the selector drawable set in the constructor
        // stays in place.
        return false;
    }

    @Override
    public void setColor(int color) {
        circleItemView.setColor(color);
    }

    public void setSelectedColor(int color) { setColor(color); }
}
