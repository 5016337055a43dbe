package com.ralderia.read.annot;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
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
 * The annotations tab of the reader's side panel: every annotation of the document by page, with
 * author, date and contents, replies under the annotation they answer; "no annotations" when there
 * are none. The list is read again each time the tab is shown.
 */
public class AnnotPanel implements HomeTab
{
    AppInstance app;
    Context context;
    ListView listView;
    TextView emptyView;
    final AnnotListAdapter adapter = new AnnotListAdapter();
    /** Rows of each page as its loader delivers them. */
    private ArrayList<AnnotItem>[] pageItems;
    private int pending;
    private int loadId;

    @Override
    public String getName()
    {
        return "AnnotPanel";
    }

    @Override
    public boolean loadModule()
    {
        app = AppInstance.getInstance();
        context = app.getContext();
        final LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        final TextView title = new TextView(context);
        title.setText(R.string.rt_panel_annot_title);
        topBar.addView(title);
        final FrameLayout content = new FrameLayout(context);
        listView = new ListView(context);
        listView.setId(R.id.rt_annot_list);
        listView.setAdapter(adapter);
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.rt_panel_annot_noinfo);
        content.addView(listView, new FrameLayout.LayoutParams(-1, -1));
        content.addView(emptyView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        app.getReader().getController().getPanelManager().addPanel(new BasePanelTab(R.drawable.rt_panel_tab_annot, topBar, content, 3)
        {
            @Override
            public void onActivated()
            {
                super.onActivated();
                load();
            }
        });
        return true;
    }

    /** Asks every page for its annotations; the list is shown when all have answered. */
    @SuppressWarnings("unchecked")
    void load()
    {
        loadId++;
        final DM_Document doc = app.getReader().getDocumentManager().getCurrentDocument();
        final int count = doc == null ? 0 : doc.getPageCount();
        pageItems = new ArrayList[count];
        pending = count;
        if (count == 0)
        {
            show();
            return;
        }
        for (int i = 0; i < count; i++)
            doc.getPage(i, new AnnotPageLoader(this, loadId, i));
    }

    void pageLoaded(final int id, final int pageIndex, final ArrayList<AnnotItem> items)
    {
        if (id != loadId)
            return;
        pageItems[pageIndex] = items;
        if (--pending == 0)
            show();
    }

    /** Page by page: a header, then each top-level annotation followed by its replies. */
    private void show()
    {
        final ArrayList<AnnotItem> rows = new ArrayList<AnnotItem>();
        for (int i = 0; i < pageItems.length; i++)
        {
            if (pageItems[i] == null || pageItems[i].isEmpty())
                continue;
            rows.add(new AnnotItem(i));
            for (final AnnotItem item : pageItems[i])
            {
                if (item.isTopLevel())
                    addTree(rows, item);
            }
        }
        adapter.setItems(rows);
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static void addTree(final ArrayList<AnnotItem> rows, final AnnotItem item)
    {
        rows.add(item);
        if (item.getChildren() != null)
        {
            final ArrayList<AnnotItem> children = new ArrayList<AnnotItem>(item.getChildren());
            java.util.Collections.sort(children);
            for (final AnnotItem child : children)
                addTree(rows, child);
        }
    }
}
