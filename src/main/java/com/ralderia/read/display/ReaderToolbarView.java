package com.ralderia.read.display;

import android.content.Context;

import com.ralderia.view.toolbar.widget.BaseToolbar;

/**
 * The reader set toolbar function,display the top bar
 */
class ReaderToolbarView extends BaseToolbar
{
    /**
     * Host passed in at construction; the toolbar itself adds no behaviour.
     */
    final FlowCompletion r;

    public ReaderToolbarView(final FlowCompletion host, Context context)
    {
        super(context);
        r = host;
    }
}
