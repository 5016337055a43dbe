/*
 * Updates the reader's bars and panels after each page-mode change. It refreshes the toolbar and
 * the annotation menu, collects every visible view in reader.views as a candidate to hide, and
 * picks the views the new mode shows. A view in both lists is left untouched, so it neither
 * flickers nor animates again. Finally, the footer container is hidden unless a popup is open or
 * reader.busyCount is above zero; in that case it is moved to the front and shown.
 */
package com.ralderia.read;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

class ViewVisibilityUpdater implements PageChangeListener {
    final ReaderView reader;

    ViewVisibilityUpdater(final ReaderView readerView) {
        reader = readerView;
    }

    @Override
    public void onPageModeChanged(int oldMode, int newMode) {
        reader.refreshToolbarState();

        DM_Document doc = reader.controller.getRenderer().getDocument();
        if (doc != null && doc.canAddAnnot()) {
            reader.annotMenu.setEnabled(true);
        } else {
            reader.annotMenu.setEnabled(false);
        }

        ArrayList<View> hideList = new ArrayList<View>();
        ArrayList<View> showList = new ArrayList<View>();

        // Every visible view starts out as a hide candidate, and showList decides which stay
        // visible.
        for (View childAt : reader.views) {
            if (childAt.getVisibility() == View.VISIBLE) {
                hideList.add(childAt);
            }
        }

        // Mode 1 shows the top and bottom bars and mode 4 the footer and side bar, both only on
        // the document screen. Mode 6 shows the footer and page text bar and refreshes the mode
        // icon and label. Any other mode shows nothing.
        switch (newMode) {
            case 1:
                if (reader.isDocumentScreen()) {
                    showList.add(reader.topBar);
                    showList.add(reader.bottomBar);
                }
                break;
            case 6:
                showList.add(reader.footer);
                showList.add(reader.pageTextBar);
                reader.pageModeIcon.setImageResource(reader.getModeIconRes(reader.controller.getDocument().getDocument()));
                reader.pageModeLabel.setText(reader.getModeLabel(reader.controller.getDocument().getDocument()));
                break;
            case 4:
                if (reader.isDocumentScreen()) {
                    showList.add(reader.footer);
                    showList.add(reader.sideBar);
                }
                break;
            default:
                break;
        }

        // Example: old mode 1, new mode 4, with the top and bottom bars visible. Both bars become
        // invisible without animation because the modes differ, while the footer and side bar
        // animate in if they carry a show animation.
        for (View view : hideList) {
            if (!showList.contains(view)) {
                // The hide animation plays only when the old and new modes match, as when a popup
                // dismiss repeats the current mode.
                if (newMode == oldMode && view.getTag(reader.hideAnimTag) != null) {
                    view.startAnimation((AnimationSet) view.getTag(reader.hideAnimTag));
                }

                view.setVisibility(View.INVISIBLE);
            }
        }

        for (View view : showList) {
            if (!hideList.contains(view)) {
                if (view.getTag(reader.showAnimTag) != null) {
                    view.startAnimation((Animation) view.getTag(reader.showAnimTag));
                }

                view.setVisibility(View.VISIBLE);
            }
        }

        // With no popup showing and nothing busy, the footer container is hidden, animating out if
        // it carries a hide animation, and the method returns.
        if (!(reader.gotoPagePopup.isShowing() ||
                reader.pageModePopup.isShowing() ||
                reader.moreMenuPopup.isShowing() ||
                reader.busyCount > 0)) {
            if (reader.footerContainer.getVisibility() != View.GONE) {
                reader.footerContainer.setVisibility(View.GONE);

                if (reader.footerContainer.getTag(reader.hideAnimTag) != null) {
                    reader.footerContainer.startAnimation((AnimationSet) reader.footerContainer.getTag(reader.hideAnimTag));
                }
            }

            return;
        }

        if (reader.footerContainer.getVisibility() != View.VISIBLE) {
            // Removing and re-adding the container makes it the last child of rootLayout, so it is
            // drawn above the other children.
            reader.rootLayout.removeView(reader.footerContainer);
            reader.rootLayout.addView(reader.footerContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            reader.footerContainer.setVisibility(View.VISIBLE);

            if (reader.footerContainer.getTag(reader.showAnimTag) != null) {
                reader.footerContainer.startAnimation((AnimationSet) reader.footerContainer.getTag(reader.showAnimTag));
            }
        }
    }
}
