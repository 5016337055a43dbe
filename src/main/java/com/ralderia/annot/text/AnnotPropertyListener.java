/*
 * Handles taps on the menu shown for a selected text annotation, and every action first dismisses
 * the spinner. Action 3 or 4 clears the current annotation and opens the comments or reply view,
 * and 2 deletes the annotation through the owning handler. Action 6 fills the options bar with the
 * annotation's colour, opacity and icon and shows it at the owner's lastRect. Any other action
 * code only dismisses the spinner.
 */
package com.ralderia.annot.text;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.annotreply.ReplyUtil;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyBarListener;

class AnnotPropertyListener implements PropertyBarListener {
    final TextAnnotHandler owner;
    final DM_Annot annot;
    AnnotPropertyListener(TextAnnotHandler ta, DM_Annot da)
    {
        owner = ta;
        annot = da;
    }
    @Override
    public void onItemClick(int action) {
        owner.propertyBarSpinner.dismiss();
        // The current annotation is cleared before the comment view opens, which is the same step
        // that action 4 takes.
        if (action == 3) {
            owner.readManager.getRenderer().getDocManager().setCurrentAnnot(null, true);
            ReplyUtil.showComments(annot);
        } else if (action == 4) {
            owner.readManager.getRenderer().getDocManager().setCurrentAnnot(null, true);
            ReplyUtil.showReply(annot);
        } else if (action == 2) {
            PageView pv = owner.readManager.getRenderer().getPageView(annot.getPage().getPageIndex());
            owner.deleteAnnot(pv, annot, true, null);
        } else if (action == 6) {
            owner.isPropertyBarActive = true;
            owner.isPropertyBarChanged = true;
            // The palette is copied so that replacing slot 0 with the stored custom colour leaves
            // ColorBar.COLORS unchanged; with no stored custom colour, slot 0 keeps COLORS[0].
            int[] colors = new int[ColorBar.COLORS.length];
            System.arraycopy(ColorBar.COLORS, 0, colors, 0, colors.length);
            colors[0] = AnnotUtil.getAnnotIntOrDefault("Text",
                    "CUSTOMCOLOR", ColorBar.COLORS[0]);
            owner.propertyBarOptions.setColors(colors);
            // The keys match those in TextAnnotModule.onIntChanged: 1 is colour (passed through
            // swapRedBlue), 2 is opacity as a percent and 64 is icon type.
            owner.propertyBarOptions.setProperty(1L, CommonUtil
                    .swapRedBlue(annot.getColor()));
            owner.propertyBarOptions.setProperty(2L,
                    CommonUtil.alphaToPercent(annot.getOpacity()));
            owner.propertyBarOptions.setProperty(64L,
                    ((TA_Annot) annot).getIconType());
            owner.propertyBarOptions.setPropertyChangeListener(owner.propertyBar);
            owner.propertyBarOptions.setArrowVisible(false);
            // 67 is 1 + 2 + 64, the three property keys set above.
            owner.propertyBarOptions.reset(67L);
            owner.propertyBarOptions.show(owner.lastRect, false);
        }
    }
}
