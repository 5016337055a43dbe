/*
 * A callback that receives an int value for a property identified by a long id.
 */
package com.ralderia.view.propertybar;

public abstract interface IntPropertyListener
{
  public abstract void onIntChanged(long property, int value);
}
