package com.ralderia.view.toolbar;

/**
 * A toolbar item that shows a colour, such as the current annotation colour.
 */
public interface ColorItem
{
	void setColor(int color);
}
