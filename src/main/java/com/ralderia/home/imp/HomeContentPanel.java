/*
 * Fragment for the home screen's right-hand content. It inflates a root layout at construction,
 * with a top toolbar slot and a content slot below it. setTopView and setBodyView each replace
 * their slot's single child, first detaching the new view from any parent it has; a null view
 * leaves the slot untouched. createView returns the same prebuilt root every time.
 */
package com.ralderia.home.imp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.plat.FxFragment;

public class HomeContentPanel extends FxFragment {

    private RelativeLayout rootView;
    private RelativeLayout topToolbar;
    private RelativeLayout contentContainer;

    public HomeContentPanel() {
        // Built in the constructor from the app context, so the slots exist before the fragment is
        // attached and setTopView or setBodyView can be called right away.
        this.rootView = (RelativeLayout) View.inflate(AppInstance.getInstance().getContext(), R.layout._30500_hf_home_right, null);
        this.topToolbar = (RelativeLayout) this.rootView.findViewById(R.id.toptoolbar);
        this.contentContainer = (RelativeLayout) this.rootView.findViewById(R.id.contentview);
        // Edits the layout params that came from the inflated XML; setLayoutParams below applies
        // the new top margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        // leave room below the top toolbar, which is taller on tablets
        if (AppInstance.getInstance().getPageLoader().isTablet()) {
            lp.topMargin = AppInstance.getInstance().getPageLoader().dp2px(64.0F);
        } else {
            lp.topMargin = AppInstance.getInstance().getPageLoader().dp2px(56.0F);
        }

        contentContainer.setLayoutParams(lp);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return this.rootView;
    }

    public void setTopView(View view) {
        if (view != null) {
            // A view can have only one parent, so addView would throw if the view were still
            // attached somewhere else.
            if (view.getParent() != null) {
                ViewGroup viewParent = (ViewGroup) view.getParent();
                viewParent.removeView(view);
            }
            topToolbar.removeAllViews();
            topToolbar.addView(view);
        }
    }

    public void setBodyView(View view) {
        if (view != null) {
            if (view.getParent() != null) {
                ViewGroup viewParent = (ViewGroup) view.getParent();
                viewParent.removeView(view);
            }
            contentContainer.removeAllViews();
            contentContainer.addView(view);
        }
    }

    public RelativeLayout getRootView() {
        return this.rootView;
    }
}
