/*
 * Holds the key listener only to reach its search view when the slide-in ends; start and repeat do
 * nothing.
 */
package com.ralderia.read.search;

import android.view.animation.Animation;

/**
 * Runs the search once the result panel has slid in.
 */
class SearchShowAnimationListener implements Animation.AnimationListener
{
    final SearchKeyListener keyListener;

    SearchShowAnimationListener(SearchKeyListener keyListener)
    {
        this.keyListener = keyListener;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The dim view turns clickable only once the panel is in place, then the search runs on
        // the stored queryText.
        keyListener.searchView.dimView.setClickable(true);
        keyListener.searchView.runSearch(keyListener.searchView.queryText);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
