/*
 * A callback that receives a float, int or string value for a property identified by a long id.
 */
package com.ralderia.view.propertybar;

public abstract interface PropertyListener
{
  public abstract void onFloatChanged(long property, float value);
  
  public abstract void onIntChanged(long property, int value);
  
  public abstract void onStringChanged(long property, String value);
}
