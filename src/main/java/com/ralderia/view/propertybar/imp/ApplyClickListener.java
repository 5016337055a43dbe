package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.view.ViewGroup;

class ApplyClickListener
  implements View.OnClickListener
{
  final PropertyBar owner;
  
  ApplyClickListener(PropertyBar paramPropertyBar)
  {
    this.owner = paramPropertyBar;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.owner.applyValue(this.owner.pendingId);
    // After the pending value is applied, the pinned height is released; -1 is MATCH_PARENT.
    this.owner.fontLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
  }
}
