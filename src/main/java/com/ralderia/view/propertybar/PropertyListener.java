package com.ralderia.view.propertybar;

/**
 * Each callback carries a long property id, such as 4 for thickness.
 */
public abstract interface PropertyListener
{
  public abstract void onFloatChanged(long paramLong, float paramFloat);
  
  public abstract void onIntChanged(long paramLong, int paramInt);
  
  public abstract void onStringChanged(long paramLong, String paramString);
}
