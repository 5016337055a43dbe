package com.ralderia.view.propertybar.imp;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class PagerPageListener
  implements ViewPager.OnPageChangeListener
{
  final PropertyBar owner;
  
  PagerPageListener(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onPageScrollStateChanged(int state) {}
  
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  @Override
  public void onPageSelected(int position)
  {
    // The selected page is stored first because the loop reuses position as its counter. Icon 0
    // marks the current page and icon 1 marks the rest.
    this.owner.currentPage = position;
    position = 0;
    while (position < this.owner.tabIndicators.getChildCount())
    {
      ImageView icon = (ImageView)this.owner.tabIndicators.getChildAt(position);
      if (position == this.owner.currentPage) {
        icon.setImageResource(this.owner.indicatorIcons[0]);
      } else {
        icon.setImageResource(this.owner.indicatorIcons[1]);
      }
      position += 1;
    }
  }
}
