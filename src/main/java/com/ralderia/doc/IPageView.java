package com.ralderia.doc;

/**
 * The page view type the layout engine implements; its members are those of PageView.
 */
public interface IPageView extends DocPage {
}
