/*
 * Signature-list toolbar whose right margin is taken from the pad dimension resource.
 */
package com.ralderia.module.signature;

import android.content.Context;

import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.bars.ToolBarDefault;

// Toolbar that always uses the pad right margin.
public class SignToolbar extends ToolBarDefault {
    public SignToolbar(Context context) {
        super(context);
        // This is assigned after super(context) returns, so it replaces any value the base
        // constructor set. getDimension returns pixels as a float, and the cast truncates them.
        rightMargin = (int) AppInstance.getInstance().getContext().getResources().getDimension(com.Zaltero.Mobile.PDF.pad.R.dimen.ux_horz_right_margin_pad);
    }

}
