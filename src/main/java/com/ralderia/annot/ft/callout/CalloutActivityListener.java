/*
 * Writes the callout module's current color, opacity, font name, font size and border type to
 * annotation preferences under "FreeTextCalloutModule" when the activity pauses; the other
 * callbacks do nothing.
 */
package com.ralderia.annot.ft.callout;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.DefaultActivityLifecycleListener;
import com.ralderia.app.util.AnnotUtil;

class CalloutActivityListener extends DefaultActivityLifecycleListener {
    final CalloutModule module;
    
    CalloutActivityListener(CalloutModule module) {
        this.module = module;
    }
    
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onStart(Activity activity) {}
    @Override
    public void onResume(Activity activity) {}
    @Override
    public void onPause(Activity activity) {
        // Values are read from the module at pause time, so every change since the last pause is
        // kept; CUSTOMCOLOR is not written here.
        AnnotUtil.setAnnotIntPref("FreeTextCalloutModule", "Color", module.color);
        AnnotUtil.setAnnotIntPref("FreeTextCalloutModule", "Opacity", module.opacity);
        AnnotUtil.setAnnotString("FreeTextCalloutModule", "FontName", module.fontName);
        AnnotUtil.setAnnotFloatPref("FreeTextCalloutModule", "FontSize", module.fontSize);
        AnnotUtil.setAnnotIntPref("FreeTextCalloutModule", "BorderType", module.borderType);
    }
}
