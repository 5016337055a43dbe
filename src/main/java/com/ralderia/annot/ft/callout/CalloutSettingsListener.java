package com.ralderia.annot.ft.callout;

/**
 * Leaves the callout tool when reflow (view setting 6) is turned on, as text cannot be placed on
 * reflowed pages.
 */
class CalloutSettingsListener implements com.ralderia.view.propertybar.PropertyBarListener {
    final CalloutModule module;

    CalloutSettingsListener(CalloutModule module) {
        this.module = module;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public void onValueChanged(int type, Object value) {
        if (Boolean.TRUE.equals(value)
                && module.reader.getDocument().getCurrentToolHandler() == module.calloutState)
            module.reader.getDocument().setCurrentToolHandler(null);
    }
}
