package com.ralderia.view.toolbar;

/**
 * A toolbar item that draws its icon over a circular background (ToolbarImageItem).
 */
public interface CryptoContext
{
	/**
	 * Replaces the circular background drawable.
	 */
	void arrangeViews(int backgroundRes);
}
