package com.ralderia.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text view whose text scrolls (marquee) when it is too long, even without focus.
 */
public class UIMarqueeTextView extends TextView {
    public UIMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
