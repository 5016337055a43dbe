package com.ralderia.read.outline;

import android.view.View;
import android.widget.AdapterView;

/**
 * Joins the outline panel's views to its loader: row taps, and the buttons that go back up a
 * level or to the top.
 */
class OutlineController
{
    final OutlinePanel panel;
    final OutlineLoader loader;

    OutlineController(OutlinePanel panel)
    {
        this.panel = panel;
        loader = new OutlineLoadCallback(this, panel.context, panel.app.getReader().getRenderer(), panel.childIndicator);
        panel.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                loader.onItemClick(position);
            }
        });
        panel.prevButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loader.showParent();
            }
        });
        panel.nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loader.showTop();
            }
        });
    }
}
