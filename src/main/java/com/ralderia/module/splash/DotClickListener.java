/*
 * Handles a tap on a page-indicator dot whose tag holds its page index. Unless the host already
 * shows that page, it gives that dot the first dot image, every other dot the second, and moves
 * the pager there.
 */
package com.ralderia.module.splash;

import android.view.View;
import android.widget.ImageView;

class DotClickListener implements View.OnClickListener
{
    final SplashScreen host;

    DotClickListener(SplashScreen window)
    {
        this.host = window;
    }

    @Override
    public void onClick(View view)
    {
        // The tag must hold an Integer, or this cast fails.
        int index = ((Integer)view.getTag()).intValue();
        int i = 0;
        if (this.host.pageIndex != index)
        {
            while (i < this.host.dotsLayout.getChildCount())
            {
                ImageView iv = (ImageView)this.host.dotsLayout.getChildAt(i);
                if (i == index)
                    iv.setImageResource(this.host.dotImages[0]);
                else
                    iv.setImageResource(this.host.dotImages[1]);
                i++;
            }
            this.host.viewPager.setCurrentItem(index);
        }
    }
}
