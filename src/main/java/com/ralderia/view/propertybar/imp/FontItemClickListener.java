package com.ralderia.view.propertybar.imp;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.view.propertybar.ColorBar;

class FontItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PropertyBar owner;
  
  FontItemClickListener(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The list position indexes ColorBar.fontNames, so the list must follow that array's order.
    // The chosen name is reported as id 8, the font name the tools read.
    this.owner.fontName = ColorBar.fontNames[position];
    this.owner.fontAdapter.setSelectedFont(this.owner.fontName);
    this.owner.fontAdapter.notifyDataSetChanged();
    this.owner.listener.onStringChanged(8L, this.owner.fontName);
  }
}
