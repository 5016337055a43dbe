/*
 * Applies property bar changes to the signature panel, but only while the signature tool is the
 * current tool. A float change of type 4 sets the pen diameter, and int changes of type 1 or 128
 * set the color. Each new value is stored in the SIGNATURE annotation preferences and pushed to
 * the panel. Type 128 also stores the value as the custom color. Unchanged values are ignored, and
 * string changes do nothing.
 */
package com.ralderia.module.signature;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.view.propertybar.PropertyListener;

class SignaturePropertyListener implements PropertyListener {

    final SignaturePanel host;

    SignaturePropertyListener(SignaturePanel panel) {
        this.host = panel;
    }

    @Override
    public void onFloatChanged(long type, float value) {
        // The comparison uses computeDiameter(value), so only a change in the converted diameter
        // counts. Two slider values that map to the same diameter cause no update.
        if (type == 4L
                && (AppInstance.getInstance()
                .getReader().getToolManager().getCurrentToolHandler() == AppInstance.getInstance()
                .getReader().getToolManager().getToolHandler("SignatureTool"))
                && this.host.diameter != this.host.computeDiameter(value)) {
            this.host.diameter = this.host.computeDiameter(value);
            // The converted diameter, not the raw slider value, is what gets stored.
            AnnotUtil.setAnnotFloatPref("SIGNATURE", "DIAMTER", this.host.diameter);
            this.host.applyDiameter(this.host.computeDiameter(value));
        }
    }

    @Override
    public void onIntChanged(long type, int value) {
        if (type == 1L) {
            if (AppInstance.getInstance()
                    .getReader().getToolManager().getCurrentToolHandler() != AppInstance.getInstance()
                    .getReader().getToolManager().getToolHandler("SignatureTool") || value == this.host.color)
                return;
            // The field is updated before the panel and the picker, so updateColor and setColor
            // both see the new color.
            this.host.color = value;
            AnnotUtil.setAnnotIntPref("SIGNATURE", "COLOR", value);
            this.host.updateColor(value);
            // Keeps the color picker button matching the color that was chosen in the bar.
            this.host.colorPicker.setColor(this.host.color);
        } else if (type == 128L) {
            if (AppInstance.getInstance()
                    .getReader().getToolManager().getCurrentToolHandler() != AppInstance.getInstance()
                    .getReader().getToolManager().getToolHandler("SignatureTool") || value == this.host.color)
                return;
            // Same steps as type 1, with the guard against an unchanged color or a different tool.
            this.host.color = value;
            AnnotUtil.setAnnotIntPref("SIGNATURE", "COLOR", value);
            this.host.updateColor(value);
            this.host.colorPicker.setColor(this.host.color);
            // Only type 128 records the color under CUSTOMCOLOR as well as COLOR.
            AnnotUtil.setAnnotIntPref("SIGNATURE", "CUSTOMCOLOR", value);
        }
    }

    @Override
    public void onStringChanged(long type, String value) {
    }
}
