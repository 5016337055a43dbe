package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.view.ViewGroup;

import com.ralderia.app.logger.Logger2;

class FontTabClickListener
  implements View.OnClickListener
{
  final PropertyBar owner;
  
  FontTabClickListener(PropertyBar paramPropertyBar)
  {
    this.owner = paramPropertyBar;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // fontLayout is pinned at its measured height, then the container's content is replaced with
    // font view 1.
    this.owner.fontLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, this.owner.fontLayout.getMeasuredHeight()));
    Logger2.info("==/", "PB_PropertyBar/getFontView(), getMeasuredHeight:" + this.owner.fontLayout.getMeasuredHeight());
    this.owner.fontContainer.removeAllViews();
    this.owner.fontContainer.addView(this.owner.createFontView(1));
  }
}
