/*
 * A callback with a single finish method, used to signal that a pending action is done.
 */
package com.ralderia.annot.ft.typewriter;

public abstract interface TypewriterFinisher
{
  public abstract void finish();
}
