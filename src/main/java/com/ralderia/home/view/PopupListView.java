/*
 * Builds a popup body with an optional 50 dp title text above a list whose rows are separated by 1
 * dp gray dividers. The title starts hidden until a caller shows it. The constructor's canScroll
 * flag picks a plain ListView or a NoScrollListView. Both children are handed out through getters,
 * so callers can fill them and show them.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

public class PopupListView extends RelativeLayout {
    private TextView textView;
    private ListView listView;

    public PopupListView(Context context, boolean canScroll) {
        super(context);
        // Wraps its height, so the popup is only as tall as its visible title and list.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(0, 0, 0, 0);

        //---------------------------------------create textview
        textView = new TextView(context);
        // The resource id lets the list be placed BELOW this view in the RelativeLayout.
        textView.setId(R.id.hm_popup_view_text);
        textView.setBackgroundColor(getResources().getColor(R.color.ux_bg_color_menu_gray));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppInstance.getInstance().getPageLoader().dp2px(50f));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textView.setLayoutParams(lp);

        //left padding depends on whether the device is a pad or a phone
        if(AppInstance.getInstance().getPageLoader().isPad()){
            textView.setPadding((int)AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_left_margin_pad), 0 , AppInstance.getInstance().getPageLoader().dp2px(10f), 0);
        }else{
            textView.setPadding((int)AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_left_margin_phone), 0, AppInstance.getInstance().getPageLoader().dp2px(10f), 0);
        }
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(getResources().getColor(R.color.ux_color_black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        addView(textView);

        textView.setVisibility(View.GONE); //initialize to be gone

        //--------------------------------------- create listview
        if (canScroll)
            listView = new ListView(context);
        else
            listView = new NoScrollListView(context);
        // A translucent cache color hint keeps the list from filling its background with a solid
        // color while it scrolls.
        listView.setCacheColorHint(getResources().getColor(R.color.ux_color_translucent));
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.ux_color_seperator_gray)));
        listView.setDividerHeight(AppInstance.getInstance().getPageLoader().dp2px(1f));
        // Edge fading, scrollbar fading and the scrolling and drawing caches are all turned off,
        // so the scrollbars stay visible.
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setScrollbarFadingEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setDrawingCacheEnabled(false);

        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(BELOW,textView.getId());
        listView.setLayoutParams(lp);

        addView(listView);
    }

    public TextView getTextView(){
        return textView;
    }

    public ListView getListView(){
        return listView;
    }
}
