/*
 * Replaces the font container's content with the view built by createFontView(2), after first
 * pinning fontLayout to its current measured height.
 */
package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.view.ViewGroup;

import com.ralderia.app.logger.Logger;

class FontSizeTabClickListener
  implements View.OnClickListener
{
  final PropertyBar owner;
  
  FontSizeTabClickListener(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v)
  {
    // The fixed height keeps the panel from resizing while its content is swapped.
    this.owner.fontLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.owner.fontLayout.getMeasuredHeight()));
    Logger.info("==/", "PB_PropertyBar/getFontView(), getMeasuredHeight:" + this.owner.fontLayout.getMeasuredHeight());
    this.owner.fontContainer.removeAllViews();
    this.owner.fontContainer.addView(this.owner.createFontView(2));
  }
}
