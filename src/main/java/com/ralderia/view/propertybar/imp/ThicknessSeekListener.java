/*
 * Turns seek bar progress into a line thickness one higher than the progress. The thickness is
 * shown in the row's preview and label and reported as property 4.
 */
package com.ralderia.view.propertybar.imp;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

class ThicknessSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final PropertyBar owner;
  
  ThicknessSeekListener(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // The seek bar's parent row holds the thickness preview at child 0 and the label at child 1.
    LinearLayout row = (LinearLayout)seekBar.getParent();
    PB_ThicknessImage preview = (PB_ThicknessImage)row.getChildAt(0);
    TextView label = (TextView)row.getChildAt(1);
    // Only progress 0 to 11 is used, which gives thickness 1 to 12; for example, progress 5 shows
    // "6px".
    if ((progress < 0) || (progress >= 12)) {
      return;
    }
    this.owner.thickness = (progress + 1);
    preview.setThickness((float)(progress + 1));
    label.setText(progress + 1 + "px");
    this.owner.listener.onFloatChanged(4L, (float)(progress + 1));
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {}
}
