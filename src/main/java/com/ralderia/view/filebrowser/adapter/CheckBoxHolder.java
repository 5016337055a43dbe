package com.ralderia.view.filebrowser.adapter;

import android.view.View;
import android.widget.CompoundButton;

class CheckBoxHolder
  extends ItemViewHolder
{
  final FileListAdapter adapter;
  
  CheckBoxHolder(FileListAdapter paramFileListAdapter, View paramView, int paramInt)
  {
    super(paramView, paramInt);
    this.adapter = paramFileListAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    FileItem localFileItem = this.adapter.getFileItem(getPosition());
    // The controller may veto the toggle. When it does, the box goes back to the item's stored
    // checked state instead of keeping the clicked state.
    if (((CompoundButton)paramView).isChecked())
    {
      if (this.adapter.controller.onItemCheckChanged(true, getPosition(), localFileItem))
      {
        ((CompoundButton)paramView).setChecked(true);
        return;
      }
      ((CompoundButton)paramView).setChecked(localFileItem.selected);
      return;
    }
    if (this.adapter.controller.onItemCheckChanged(false, getPosition(), localFileItem))
    {
      ((CompoundButton)paramView).setChecked(false);
      return;
    }
    ((CompoundButton)paramView).setChecked(localFileItem.selected);
  }
}
