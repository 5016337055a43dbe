package com.ralderia.read;

/**
 * Told by DocumentController when the reader's page mode changes (1 document, 2 reflow, 4
 * thumbnails, ...).
 */
public interface PageChangeListener
{
  void onPageModeChanged(int oldMode, int newMode);
}
