package com.ralderia.view.propertybar.imp;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

class ThicknessSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final PropertyBar owner;
  
  ThicknessSeekListener(PropertyBar paramPropertyBar)
  {
    this.owner = paramPropertyBar;
  }
  
  @Override
  public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    // The preview image and the label are the seek bar's siblings at children 0 and 1.
    LinearLayout localLinearLayout = (LinearLayout)paramSeekBar.getParent();
    PB_ThicknessImage localPB_ThicknessImage = (PB_ThicknessImage)localLinearLayout.getChildAt(0);
    TextView localTextView = (TextView)localLinearLayout.getChildAt(1);
    // Only progress 0 to 11 is accepted and shown as 1 to 12 px; for example, progress 0 gives
    // 1px. Reported as id 4.
    if ((paramInt < 0) || (paramInt >= 12)) {
      return;
    }
    this.owner.thickness = (paramInt + 1);
    localPB_ThicknessImage.setThickness((float)(paramInt + 1));
    localTextView.setText(paramInt + 1 + "px");
    this.owner.listener.onFloatChanged(4L, (float)(paramInt + 1));
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar paramSeekBar) {}
  
  @Override
  public void onStopTrackingTouch(SeekBar paramSeekBar) {}
}
