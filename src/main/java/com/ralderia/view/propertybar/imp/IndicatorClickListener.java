package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.ImageView;

class IndicatorClickListener
  implements View.OnClickListener
{
  final PropertyBar owner;
  
  IndicatorClickListener(PropertyBar paramPropertyBar)
  {
    this.owner = paramPropertyBar;
  }
  
  @Override
  public void onClick(View paramView)
  {
    int j = ((Integer)paramView.getTag()).intValue();
    // Clicking the current page's indicator does nothing. Otherwise the indicators are redrawn and
    // the pager switches to the tagged page.
    if (this.owner.currentPage != j)
    {
      int i = 0;
      while (i < this.owner.tabIndicators.getChildCount())
      {
        ImageView localImageView = (ImageView)this.owner.tabIndicators.getChildAt(i);
        if (i == j) {
          localImageView.setImageResource(this.owner.indicatorIcons[0]);
        } else {
          localImageView.setImageResource(this.owner.indicatorIcons[1]);
        }
        i += 1;
      }
      this.owner.pager.setCurrentItem(j);
    }
  }
}
