/*
 * Switches the property bar's detail tab. On a tap of a tab other than selectedTab, it pins
 * fontLayout's height and records the new tab. It gives that tab's icon an opaque white fill and
 * shows its panel, then clears the other icons to transparent and hides their panels.
 */
package com.ralderia.view.propertybar.imp;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class TabClickListener
  implements View.OnClickListener
{
  final PropertyBar owner;
  
  TabClickListener(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v)
  {
    // The tag's string is parsed as the tab index, and a tap on the tab already selected does
    // nothing.
    int i = Integer.valueOf(v.getTag().toString()).intValue();
    if (this.owner.selectedTab != i)
    {
      this.owner.fontLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.owner.fontLayout.getMeasuredHeight()));
      this.owner.selectedTab = i;
      i = 0;
      // The loop counts tabBar's children but indexes tabIcons and detailPanel, so all three need
      // the same child count.
      while (i < this.owner.tabBar.getChildCount())
      {
        ImageView icon = (ImageView)this.owner.tabIcons.getChildAt(i);
        if (i == this.owner.selectedTab)
        {
          icon.setImageDrawable(new ColorDrawable(-1));
          this.owner.detailPanel.getChildAt(i).setVisibility(View.VISIBLE);
        }
        else
        {
          icon.setImageDrawable(new ColorDrawable(0));
          this.owner.detailPanel.getChildAt(i).setVisibility(View.GONE);
        }
        i += 1;
      }
    }
  }
}
