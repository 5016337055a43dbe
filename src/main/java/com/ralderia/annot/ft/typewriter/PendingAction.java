package com.ralderia.annot.ft.typewriter;

/**
 * Work the typewriter tool defers until its commit has finished (moving the box to a new tap
 * point).
 */
interface PendingAction {
  void finish();
}
