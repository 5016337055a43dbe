/*
 * Toolbar item for menus whose single-line text is cut in the middle when too long, sized from the
 * menu text dimension.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.bars.ToolbarItem;

class MenuTextItem extends ToolbarItem {

    public MenuTextItem(Context context, String tag, int itemId) {
        super(context, tag, itemId, 12);
        // getDimension returns pixels, so the value goes through px2dp before it becomes the text
        // size.
        setTextSize(AppInstance.getInstance().getPageLoader().px2dp(AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_text_height_menu)));
        setTextMargin(6);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    public TextView loadTextSize()
    {
        return textView;
    }
}
