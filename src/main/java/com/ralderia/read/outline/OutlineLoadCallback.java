/*
 * Connects an outline loader to the outline panel that OutlineController holds. The loader hands
 * over its items, its adapter and load status through these callbacks. setItems replaces the
 * contents of panel.items in place. onLoadStatus records the status and chooses the info text and
 * which views are shown. The visibility check reads panel.items, so it reflects whatever setItems
 * last stored.
 */
package com.ralderia.read.outline;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

class OutlineLoadCallback extends OutlineLoader {
	OutlineLoadCallback(OutlineController outlineController, Context context, DocumentView docView, ImageView childIndicator)
	{
		super(context, docView, childIndicator);
		controller = outlineController;
	}

	@Override
	public void onLoadStatus(int status, int flag)
	{
		controller.panel.outlineState = status;
		// Flag 1 shows the loading text, and flags 0 and 2 show the no-info text. Any other flag
		// leaves the current text as it is.
		if (flag == 1)
		{
			controller.panel.infoView.setText(controller.panel.context.getResources().getString(com.ralderia.app.util.AppResource.getId(AppResource.R2.string, "rv_panel_annot_loading_start", R.string.rv_panel_annot_loading_start)));
		} else
		if (flag == 2)
			controller.panel.infoView.setText(controller.panel.context.getResources().getString(com.ralderia.app.util.AppResource.getId(AppResource.R2.string, "rv_panel_outline_noinfo", R.string.rv_panel_outline_noinfo)));
		else
		if (flag == 0)
			controller.panel.infoView.setText(controller.panel.context.getResources().getString(com.ralderia.app.util.AppResource.getId(AppResource.R2.string, "rv_panel_outline_noinfo", R.string.rv_panel_outline_noinfo)));
		// With no items, only infoView stays visible, whatever the status.
		if (controller.panel.items.size() <= 0)
		{
			controller.panel.contentView.setVisibility(View.GONE);
			controller.panel.prevButton.setVisibility(View.GONE);
			controller.panel.nextButton.setVisibility(View.GONE);
			controller.panel.infoView.setVisibility(View.VISIBLE);
			return;
		}
		// Example: status 0, flag 2 and five items show the list but hide the prev and next
		// buttons and the info text. Status 1 would also show the buttons.
		controller.panel.contentView.setVisibility(View.VISIBLE);
		if (controller.panel.outlineState > 0)
		{
			controller.panel.prevButton.setVisibility(View.VISIBLE);
			controller.panel.nextButton.setVisibility(View.VISIBLE);
		} else
		{
			controller.panel.prevButton.setVisibility(View.GONE);
			controller.panel.nextButton.setVisibility(View.GONE);
		}
		controller.panel.infoView.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(BaseAdapter adapter)
	{
		controller.panel.listView.setAdapter(adapter);
	}

	@Override
	public void setItems(ArrayList<DM_Document.OutlineItem> items)
	{
		// Clearing and refilling keeps the same list object, so anything already holding
		// panel.items sees the new items.
		controller.panel.items.clear();
		controller.panel.items.addAll(items);
	}

	final OutlineController controller;
}
