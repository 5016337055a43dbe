/*
 * Handles Enter in the search query field. It copies the typed text into searchView.queryText,
 * hides the keyboard and any open suggestions, and then either reruns the search in the open
 * result panel or reveals the panel with a dimmed mask and a right-to-left slide-in animation. The
 * busy, queryText and queryActive state lives on the shared SearchBarView.
 */
package com.ralderia.read.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;

class SearchKeyListener implements View.OnKeyListener
{
    final SearchBarView   searchView;
    SearchKeyListener(SearchBarView searchView)
    {
        this.searchView = searchView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Any Enter key-down is consumed, even while busy or with a blank query, so the field
        // never receives it; every other key or action returns false.
        boolean consume = false;
        if(KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            AppInstance.getInstance().getListenerHub().notifyUserAction();

            consume = true;
            // While a search is busy the press is swallowed and nothing is restarted.
            if(searchView.busy)
                return consume;

            Logger.log("==/", "l:"+searchView.queryInput.getLeft()+", t:"+searchView.queryInput.getTop()
                            +", r:"+searchView.queryInput.getRight()+", b:"+searchView.queryInput.getBottom());

            searchView.queryText = searchView.queryInput.getText().toString();
            ClickGuard.hideSoftInput(searchView.queryInput);
            // A blank or all-space query stops here after the keyboard is hidden, so queryActive
            // is not set.
            if(searchView.queryText == null || "".equals(searchView.queryText.trim()))
                return consume;

            searchView.queryActive = true;

            //如果显示了历史的建议搜索提示，则关闭之。
            if(searchView.suggestionView.getVisibility() == View.VISIBLE)
            {
                searchView.suggestionView.setVisibility(View.GONE);
                searchView.suggestionDivider.setVisibility(View.GONE);
            }

            // With the panel already visible the query runs at once; otherwise runSearch is not
            // called here, and the panel is shown and animated after a 300 ms start offset with a
            // SearchShowAnimationListener attached.
            if(searchView.resultPanel.getVisibility() == View.VISIBLE)
            {
                searchView.runSearch(searchView.queryText);
                consume = true;
            }
            else
            {
                searchView.maskView.setBackgroundResource(AppResource.getResId(AppResource.R2.color, "ux_color_mask_background", R.color.ux_color_mask_background));
                searchView.dimView.setVisibility(View.VISIBLE);
                searchView.dimView.setClickable(false);
                searchView.resultPanel.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(searchView.context, R.anim.view_anim_rtol_show);
                animation.setAnimationListener(new SearchShowAnimationListener(this));
                animation.setStartOffset(300);
                searchView.resultPanel.startAnimation(animation);
                consume = true;
            }
        }
        return consume;
    }
}
