/*
 * Highlights the tapped border style cell in its row and clears the others, then reports the
 * matching borderStyles entry to the listener as property 32.
 */
package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.LinearLayout;

import com.Zaltero.Mobile.PDF.pad.R;

class BorderStyleClickListener
  implements View.OnClickListener
{
  final PropertyBar owner;
  
  BorderStyleClickListener(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v)
  {
    LinearLayout row = (LinearLayout)v.getParent();
    // The tag holds the cell's index into borderStyles, which is also its position among the row's
    // children.
    int i = Integer.valueOf(v.getTag().toString()).intValue();
    int j = 0;
    while (j < this.owner.borderStyles.length)
    {
      if (j == i) {
        row.getChildAt(j).setBackgroundResource(R.drawable._9_30500_pb_border_style_checked);
      } else {
        row.getChildAt(j).setBackgroundResource(0);
      }
      j += 1;
    }
    this.owner.listener.onIntChanged(32L, this.owner.borderStyles[i]);
  }
}
