package com.ralderia.doc;

/**
 * The page view type the document view hands out (DocumentView.getPageView); its members are
 * those of PageView.
 */
public interface DocPage extends PageView {
}
