/*
 * Builds a full-size vertical item with a back arrow icon and a single-line back label, and a 1 dp
 * gray separator below them. The icon and label sit in a horizontal content layout whose left
 * inset is wider on pads than on phones. setPathShown hides or shows that row and the separator
 * together.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

public class BackItemView extends LinearLayout{
	private LinearLayout contentLayout;
	private View separatorView;
	public BackItemView(Context context){
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		final TextView textView = new TextView(context);
		textView.setSingleLine();
		textView.setText(R.string.hm_back);
		// A color state list, so the label color follows the view's state, such as pressed, rather
		// than staying fixed.
		textView.setTextColor(context.getResources().getColorStateList(R.color.hm_back_color_selector));
		textView.setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);
		textView.setPadding(AppInstance.getInstance().getPageLoader().dp2px(6f), 0, 0, 0);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

		final ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(context.getResources().getDrawable(R.drawable._30500_pathctl_back));

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		if(AppInstance.getInstance().getPageLoader().isPad()){
        	contentLayout.setPadding(AppInstance.getInstance().getPageLoader().dp2px(26f),0,0,0);
		}else{
			contentLayout.setPadding(AppInstance.getInstance().getPageLoader().dp2px(13f),0,0,0);
		}
		// The same params object serves both the icon and the label: each wraps its width and
		// fills the row's height.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		contentLayout.addView(imageView, lp);
		contentLayout.addView(textView, lp);
		// The row takes the one-line list item height, and the separator then adds its own 1 dp
		// beneath it.
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,(int)context.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone));
		lp.gravity = Gravity.CENTER_VERTICAL;
		addView(contentLayout,lp);

		//add separator
		separatorView = new View(getContext());
		separatorView.setBackgroundColor(getResources().getColor(R.color.ux_color_seperator_gray));
		addView(separatorView,new LayoutParams(LayoutParams.MATCH_PARENT, AppInstance.getInstance().getPageLoader().dp2px(1f)));
    }
	
	public LinearLayout getContentLayout(){
    	return contentLayout;
    }
	
	/**
	 * Uses GONE rather than INVISIBLE, so a hidden item takes no space in its parent.
	 */
	public void setPathShown(boolean visible){
		if(visible){
			contentLayout.setVisibility(VISIBLE);
			separatorView.setVisibility(VISIBLE);
		}else{
			contentLayout.setVisibility(GONE);
			separatorView.setVisibility(GONE);
		}
	}
}
