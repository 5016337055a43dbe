package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The line width preview of the style bar: a dot of the picked width (in dp) and colour.
 */
class PB_ThicknessImage extends View
{
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private float thickness = 1;

  PB_ThicknessImage(Context context)
  {
    super(context);
  }

  public void setThickness(float thickness)
  {
    this.thickness = thickness;
    invalidate();
  }

  public void setColor(int color)
  {
    paint.setColor(color | 0xFF000000);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    float radius = thickness * getResources().getDisplayMetrics().density / 2;
    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(radius, getHeight() / 2f), paint);
  }
}
