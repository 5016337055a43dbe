/*
 * Selects a tapped color cell. It stores the cell's color, gives the cell the selected background,
 * clears its siblings' backgrounds, and reports the color as property 1. When a Border tab exists,
 * it also recolors that tab's thickness preview.
 */
package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.LinearLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;

class ColorCellClickListener
  implements View.OnClickListener
{
  final PropertyBar owner;
  
  ColorCellClickListener(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v)
  {
    // Only LinearLayout cells are handled, and their Integer tag is an index into colors.
    if (!(v instanceof LinearLayout)) {
      return;
    }
    int i = ((Integer)v.getTag()).intValue();
    this.owner.selectedColor = this.owner.colors[i];
    int j = 0;
    while (j < this.owner.colors.length)
    {
      if (j == i) {
        v.setBackgroundResource(AppResource.getResourceId(AppResource.R2.drawable, "_9_30500_pb_color_bg", R.drawable._9_30500_pb_color_bg));
      } else {
        ((LinearLayout)((LinearLayout)((LinearLayout)v).getParent()).getChildAt(j)).setBackgroundColor(0);
      }
      j += 1;
    }
    this.owner.listener.onIntChanged(1L, this.owner.selectedColor);
    // The preview is found at detailPanel child indexOf("Border"), then child 1, child 1 and child
    // 0.
    if (this.owner.names.contains("Border")) {
      ((PB_ThicknessImage)((LinearLayout)((LinearLayout)((LinearLayout)this.owner.detailPanel.getChildAt(this.owner.names.indexOf("Border"))).getChildAt(1)).getChildAt(1)).getChildAt(0)).setColor(this.owner.selectedColor);
    }
  }
}
