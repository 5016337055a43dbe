package com.ralderia.view.propertybar.imp;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class TabClickListener
  implements View.OnClickListener
{
  final PropertyBar owner;
  
  TabClickListener(PropertyBar paramPropertyBar)
  {
    this.owner = paramPropertyBar;
  }
  
  @Override
  public void onClick(View paramView)
  {
    int i = Integer.valueOf(paramView.getTag().toString()).intValue();
    if (this.owner.selectedTab != i)
    {
      // fontLayout is pinned to its current measured height before the panels are swapped.
      this.owner.fontLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, this.owner.fontLayout.getMeasuredHeight()));
      this.owner.selectedTab = i;
      i = 0;
      // The loop counts tabBar's children but indexes tabIcons and detailPanel, so all three need
      // the same child count. Visibility 0 is VISIBLE and 8 is GONE.
      while (i < this.owner.tabBar.getChildCount())
      {
        ImageView localImageView = (ImageView)this.owner.tabIcons.getChildAt(i);
        if (i == this.owner.selectedTab)
        {
          localImageView.setImageDrawable(new ColorDrawable(-1));
          this.owner.detailPanel.getChildAt(i).setVisibility(0);
        }
        else
        {
          localImageView.setImageDrawable(new ColorDrawable(0));
          this.owner.detailPanel.getChildAt(i).setVisibility(8);
        }
        i += 1;
      }
    }
  }
}
