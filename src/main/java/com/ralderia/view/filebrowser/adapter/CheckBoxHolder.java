/*
 * Reports a check box tap on a file list row to the adapter's controller, then keeps or reverts
 * the box's new state depending on the controller's answer.
 */
package com.ralderia.view.filebrowser.adapter;

import android.view.View;
import android.widget.CompoundButton;

class CheckBoxHolder
  extends ItemViewHolder
{
  final FileListAdapter adapter;
  
  CheckBoxHolder(FileListAdapter adapter, View view, int position)
  {
    super(view, position);
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View v)
  {
    FileItem item = this.adapter.getFileItem(getPosition());
    if (((CompoundButton)v).isChecked())
    {
      if (this.adapter.controller.onItemCheckChanged(true, getPosition(), item))
      {
        ((CompoundButton)v).setChecked(true);
        return;
      }
      ((CompoundButton)v).setChecked(item.selected);
      return;
    }
    if (this.adapter.controller.onItemCheckChanged(false, getPosition(), item))
    {
      ((CompoundButton)v).setChecked(false);
      return;
    }
    ((CompoundButton)v).setChecked(item.selected);
  }
}
