package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.view.propertybar.ColorBar;

class FontItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PropertyBar owner;
  
  FontItemClickListener(PropertyBar paramPropertyBar)
  {
    this.owner = paramPropertyBar;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The list position indexes ColorBar.fontNames, so the list must follow that array's order.
    // The chosen name is reported as id 8, the font name the tools read.
    this.owner.fontName = ColorBar.fontNames[paramInt];
    this.owner.fontAdapter.setSelectedFont(this.owner.fontName);
    this.owner.fontAdapter.notifyDataSetChanged();
    this.owner.listener.onStringChanged(8L, this.owner.fontName);
  }
}
