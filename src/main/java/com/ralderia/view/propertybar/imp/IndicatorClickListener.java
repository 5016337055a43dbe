/*
 * Handles a tap on a page indicator. If its page differs from currentPage, it gives that indicator
 * icon 0 and every other indicator icon 1, then moves the pager to that page.
 */
package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.ImageView;

class IndicatorClickListener
  implements View.OnClickListener
{
  final PropertyBar owner;
  
  IndicatorClickListener(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v)
  {
    // The tag is the page index of the indicator.
    int j = ((Integer)v.getTag()).intValue();
    if (this.owner.currentPage != j)
    {
      int i = 0;
      while (i < this.owner.tabIndicators.getChildCount())
      {
        ImageView icon = (ImageView)this.owner.tabIndicators.getChildAt(i);
        if (i == j) {
          icon.setImageResource(this.owner.indicatorIcons[0]);
        } else {
          icon.setImageResource(this.owner.indicatorIcons[1]);
        }
        i += 1;
      }
      this.owner.pager.setCurrentItem(j);
    }
  }
}
