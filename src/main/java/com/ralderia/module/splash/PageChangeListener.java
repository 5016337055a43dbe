/*
 * Keeps the splash dots in step with the pager. Each selected page's index is stored in the host,
 * where DotClickListener compares against it, and the dot at that index gets the first dot image
 * while all others get the second. The scrolling callbacks do nothing.
 */
package com.ralderia.module.splash;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SplashScreen host;

    PageChangeListener(final SplashScreen host) {
        this.host = host;
    }
    
    @Override
    public void onPageScrollStateChanged(final int state) {
    }
    
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }
    
    @Override
    public void onPageSelected(final int position) {
        // The index is stored before the repaint, so a later tap on this page's dot is ignored.
        this.host.pageIndex = position;
        for (int i = 0; i < this.host.dotsLayout.getChildCount(); ++i) {
            final ImageView imageView = (ImageView)this.host.dotsLayout.getChildAt(i);
            if (i == position) {
                imageView.setImageResource(this.host.dotImages[0]);
            }
            else {
                imageView.setImageResource(this.host.dotImages[1]);
            }
        }
    }
}
