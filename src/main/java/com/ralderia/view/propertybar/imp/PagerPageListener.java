package com.ralderia.view.propertybar.imp;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class PagerPageListener
  implements ViewPager.OnPageChangeListener
{
  final PropertyBar owner;
  
  PagerPageListener(PropertyBar paramPropertyBar)
  {
    this.owner = paramPropertyBar;
  }
  
  @Override
  public void onPageScrollStateChanged(int paramInt) {}
  
  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}
  
  @Override
  public void onPageSelected(int paramInt)
  {
    // The selected page is stored first because the loop reuses paramInt as its counter. Icon 0
    // marks the current page and icon 1 marks the rest.
    this.owner.currentPage = paramInt;
    paramInt = 0;
    while (paramInt < this.owner.tabIndicators.getChildCount())
    {
      ImageView localImageView = (ImageView)this.owner.tabIndicators.getChildAt(paramInt);
      if (paramInt == this.owner.currentPage) {
        localImageView.setImageResource(this.owner.indicatorIcons[0]);
      } else {
        localImageView.setImageResource(this.owner.indicatorIcons[1]);
      }
      paramInt += 1;
    }
  }
}
