/*
 * Marks the tapped style icon in a toolbar whose even children are icon-and-label cells. The
 * tapped icon gets its checked image and the accent label color. Every other cell gets its
 * unchecked image and the dark label color. Finally the styleValues entry for the tapped cell is
 * reported as property 2.
 */
package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;

class TabIconClickListener
  implements View.OnClickListener
{
  final PropertyBar owner;
  final LinearLayout toolBar;
  
  TabIconClickListener(PropertyBar owner, LinearLayout toolBar)
  {
    this.owner = owner;
    this.toolBar = toolBar;
  }
  
  @Override
  public void onClick(View v)
  {
    int i = Integer.valueOf(v.getTag().toString()).intValue();
    int j = 0;
    while (j < this.toolBar.getChildCount())
    {
      // Odd children are skipped, and cell j uses the icon arrays and styleValues at j / 2, so tag
      // 4 maps to index 2.
      if (j % 2 == 0)
      {
        // Cells are looked up from the tapped icon's grandparent, while the loop counts toolBar's
        // children, so the two must be the same row.
        ImageView icon = (ImageView)((LinearLayout)((LinearLayout)((LinearLayout)((ImageView)v).getParent()).getParent()).getChildAt(j)).getChildAt(0);
        TextView label = (TextView)((LinearLayout)((LinearLayout)((LinearLayout)((ImageView)v).getParent()).getParent()).getChildAt(j)).getChildAt(1);
        if (i == j)
        {
          ((ImageView)v).setImageResource(this.owner.checkedIcons[(j / 2)]);
          label.setTextColor(this.owner.context.getResources().getColor(AppResource.getResourceId(AppResource.R2.color, "ux_text_color_button_colour", R.color.ux_text_color_button_colour)));
        }
        else
        {
          icon.setImageResource(this.owner.uncheckedIcons[(j / 2)]);
          label.setTextColor(this.owner.context.getResources().getColor(AppResource.getResourceId(AppResource.R2.color, "ux_color_dark", R.color.ux_color_dark)));
        }
      }
      j += 1;
    }
    this.owner.listener.onIntChanged(2L, this.owner.styleValues[(i / 2)]);
  }
}
