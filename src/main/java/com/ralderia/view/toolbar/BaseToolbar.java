package com.ralderia.view.toolbar;

/**
 * The navigation bar the home view builds and puts into the drawer.
 */
public interface BaseToolbar extends Toolbar
{
}
