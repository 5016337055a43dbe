package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.view.ViewGroup;

class ApplyClickListener
  implements View.OnClickListener
{
  final PropertyBar owner;
  
  ApplyClickListener(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View v)
  {
    this.owner.applyValue(this.owner.pendingId);
    // After the pending value is applied, the pinned height is released.
    this.owner.fontLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }
}
