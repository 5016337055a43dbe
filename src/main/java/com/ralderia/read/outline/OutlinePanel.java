/*
 * Builds the outline tab's views in loadModule and hands them to OutlineController, which wires
 * them to an outline loader. The views are a top row with the "<" and "^" buttons around a hint,
 * and a frame that stacks the list over the "no outline" text. The tab is then added to the panel
 * manager. Each activation of the tab reloads the outline and starts again at the top level.
 */
package com.ralderia.read.outline;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.panel.BasePanelTab;

import java.util.ArrayList;

/**
 * The outline tab of the reader's side panel: the document's outline one level at a time, with
 * back buttons while below the top level, or the "no outline" text when the document has none.
 */
public class OutlinePanel implements HomeTab
{
    AppInstance app;
    Context context;
    TextView hintView;
    TextView infoView;
    View contentView;
    ListView listView;
    Button prevButton;
    Button nextButton;
    ImageView childIndicator;
    /** Depth of the level shown; 0 is the top. */
    int outlineState;
    final ArrayList<DM_Document.OutlineItem> items = new ArrayList<DM_Document.OutlineItem>();
    OutlineController controller;

    @Override
    public String getName()
    {
        return "Outline";
    }

    @Override
    public boolean loadModule()
    {
        app = AppInstance.getInstance();
        context = app.getContext();

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        prevButton = new Button(context);
        // The controller wires "<" to go back up one level and "^" to go back to the top level.
        prevButton.setText("<");
        hintView = new TextView(context);
        hintView.setText(context.getString(R.string.rv_panel_phone_top_outline));
        nextButton = new Button(context);
        nextButton.setText("^");
        topBar.addView(prevButton);
        topBar.addView(hintView, new LinearLayout.LayoutParams(0, -2, 1f));
        topBar.addView(nextButton);

        FrameLayout content = new FrameLayout(context);
        listView = new ListView(context);
        contentView = listView;
        infoView = new TextView(context);
        infoView.setGravity(Gravity.CENTER);
        infoView.setText(context.getString(R.string.rv_panel_outline_noinfo));
        content.addView(listView, new FrameLayout.LayoutParams(-1, -1));
        // Added after the list, so it draws above the list inside the frame; nothing here sets its
        // visibility.
        content.addView(infoView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        // Never added to a layout; outline rows copy its drawable as the arrow shown on entries
        // that have children.
        childIndicator = new ImageView(context);
        childIndicator.setImageResource(R.drawable._30500_mt_more_normal);

        // Must come after the list, both buttons and childIndicator are built, because the
        // controller's constructor reads them.
        controller = new OutlineController(this);
        app.getReader().getController().getPanelManager().addPanel(new BasePanelTab(R.drawable.rt_panel_tab_outline, topBar, content, 2)
        {
            @Override
            public void onActivated()
            {
                super.onActivated();
                // load clears the path and root and shows an empty loading level before the engine
                // answers.
                controller.loader.load();
            }
        });
        app.getReader().registerActivityListener(new OutlinePanelListener(this));
        return true;
    }
}
