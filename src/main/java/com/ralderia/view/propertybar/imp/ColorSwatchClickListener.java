/*
 * Selects a tapped swatch from a grid of two rows. It stores the swatch's color, highlights it,
 * clears every other swatch, reports the color as property 1, and recolors the Border thickness
 * preview if that tab exists. Other swatches are reached by climbing from the tapped swatch to its
 * grandparent and picking row 0 or row 1.
 */
package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.LinearLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AppResource;

class ColorSwatchClickListener
  implements View.OnClickListener
{
  final PropertyBar owner;
  
  ColorSwatchClickListener(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v)
  {
    if (!(v instanceof LinearLayout)) {
      return;
    }
    // The tag is the swatch's index into colors, counted across both rows.
    int i = ((Integer)v.getTag()).intValue();
    this.owner.selectedColor = this.owner.colors[i];
    Logger.debug("jdoe", "onclick-color: " + i + "-> " + this.owner.selectedColor);
    int j = 0;
    while (j < this.owner.colors.length)
    {
      if (j == i)
      {
        v.setBackgroundResource(AppResource.getResourceId(AppResource.R2.drawable, "_9_30500_pb_color_bg", R.drawable._9_30500_pb_color_bg));
      }
      else
      {
        // Swatches are laid out in two rows; with an odd count the first row holds the extra one.
        LinearLayout swatch;
        // With 6 colors the rows hold 3 and 3, so j = 4 is row 1, child 1. With 7 colors row 0
        // holds 4, so j = 5 is row 1, child 5 - 4 = 1.
        if (this.owner.colors.length % 2 == 0)
        {
          if (j < this.owner.colors.length / 2) {
            swatch = (LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)v).getParent()).getParent()).getChildAt(0)).getChildAt(j);
          } else {
            swatch = (LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)v).getParent()).getParent()).getChildAt(1)).getChildAt(j - this.owner.colors.length / 2);
          }
        }
        else if (j < this.owner.colors.length / 2 + 1)
        {
          swatch = (LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)v).getParent()).getParent()).getChildAt(0)).getChildAt(j);
        }
        else
        {
          swatch = (LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)v).getParent()).getParent()).getChildAt(1)).getChildAt(j - (this.owner.colors.length / 2 + 1));
        }
        swatch.setBackgroundColor(0);
      }
      j += 1;
    }
    this.owner.listener.onIntChanged(1L, this.owner.selectedColor);
    // The Border preview follows the same child path as in ColorCellClickListener: the panel
    // child, then children 1, 1 and 0.
    if (this.owner.names.contains("Border")) {
      ((PB_ThicknessImage)((LinearLayout)((LinearLayout)((LinearLayout)this.owner.detailPanel.getChildAt(this.owner.names.indexOf("Border"))).getChildAt(1)).getChildAt(1)).getChildAt(0)).setColor(this.owner.selectedColor);
    }
  }
}
