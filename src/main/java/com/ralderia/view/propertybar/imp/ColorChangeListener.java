/*
 * Takes a color from a picker and makes it the selected color. It updates the preview image and
 * the swatch, recolors the Border thickness preview if that tab exists, and reports the color as
 * property 128.
 */
package com.ralderia.view.propertybar.imp;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralderia.view.propertybar.IntPropertyListener;

class ColorChangeListener
  implements IntPropertyListener
{
  final PropertyBar owner;
  
  ColorChangeListener(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onIntChanged(long property, int color)
  {
    // Slot 0 of colors is overwritten, so the picked color replaces whatever swatch 0 held before.
    this.owner.colors[0] = color;
    this.owner.selectedColor = this.owner.colors[0];
    ((ImageView)this.owner.colorPreview.getChildAt(1)).setImageDrawable(new ColorDrawable(color));
    this.owner.refreshColorPreview(this.owner.colorSwatch);
    if (this.owner.names.contains("Border")) {
      ((PB_ThicknessImage)((LinearLayout)((LinearLayout)((LinearLayout)this.owner.detailPanel.getChildAt(this.owner.names.indexOf("Border"))).getChildAt(1)).getChildAt(1)).getChildAt(0)).setColor(this.owner.selectedColor);
    }
    this.owner.listener.onIntChanged(128L, color);
  }
}
