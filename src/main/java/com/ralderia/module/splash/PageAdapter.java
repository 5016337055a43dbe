/*
 * Serves a fixed list of prebuilt views to a pager: a page's view is added to the container when
 * the pager asks for it and removed when the pager destroys it.
 */
package com.ralderia.module.splash;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class PageAdapter extends PagerAdapter {
    final SplashScreen host;
    private List<View> pages;

    public PageAdapter(final SplashScreen host, final List pages) {
        super();
        this.host = host;
        this.pages = pages;
    }
    
    @Override
    public int getCount() {
        return this.pages.size();
    }
    
    @Override
    public Object instantiateItem(final ViewGroup viewGroup, final int index) {
        viewGroup.addView(this.pages.get(index));
        // The view itself is the page's key, which is why isViewFromObject compares by identity.
        return this.pages.get(index);
    }
    
    @Override
    public boolean isViewFromObject(final View view, final Object o) {
        return view == o;
    }
    
    @Override
    public void destroyItem(final ViewGroup viewGroup, final int index, final Object o) {
        viewGroup.removeView(this.pages.get(index));
    }

}
