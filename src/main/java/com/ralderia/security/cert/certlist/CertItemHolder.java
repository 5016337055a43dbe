/*
 * Holds the widgets of one row plus its panel; the three icon and radio pairs match the signature
 * looks signType 0, 1 and 2 set by the radio listeners.
 */
package com.ralderia.security.cert.certlist;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * The views of one row of the certificate list.
 */
class CertItemHolder {
    final CertListPanel panel;
    TextView name;
    CheckBox checkBox;
    ImageView infoIcon;
    LinearLayout sigShape;
    ImageView sigInfoIcon;
    ImageView sigLast1Icon;
    ImageView sigLast2Icon;
    RadioButton sigInfoRadio;
    RadioButton sigLast1Radio;
    RadioButton sigLast2Radio;

    CertItemHolder(CertListPanel panel) {
        this.panel = panel;
    }
}
