/*
 * Shows a document's pages as a list of rows, with each row a PageContainer holding up to
 * gridColumns page thumbnails. getCount recomputes the column count, row count and horizontal gap
 * from the current view width and page size on each call. It stores them in package fields that
 * PageContainer, which receives this adapter, can read. Thumbnail size is fixed at construction
 * from the screen density.
 */
package com.ralderia.doc.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

class PageGridAdapter extends BaseAdapter {
	Context context;
	RenderedDocument dmDoc;
	DocManager docManager;
	DocViewer docView;
	private int gridWidth;
	int gridColumns;
	private int gridRows;
	int pageWidth;
	int pageHeight;
	private int pageSpace;
	int spaceWidth;
	int pagePadding;

	protected PageGridAdapter(Context context, DocViewer docView,
			DocManager docManager, RenderedDocument dmDoc) {
		this.context = context;
		this.docView = docView;
		this.docManager = docManager;
		this.dmDoc = dmDoc;

		gridWidth = this.docView.getWidth();

		gridColumns = 1;
		gridRows = 0;
		pageSpace = 10;
		pagePadding = 10;
		spaceWidth = 10;

		float densityDPI = AppInstance.getInstance().getPageLoader().getDensityDpi();
		// A density of 0 falls back to 240 dpi.
		if (densityDPI == 0.0F) {
			densityDPI = 240.0F;
		}

		// At 240 dpi this gives 48 × 3.5 = 168 by 48 × 5 = 240 pixels, a 3.5:5 page shape.
		pageWidth = (int) (densityDPI / 5.0F * 3.5F);
		pageHeight = (int) (densityDPI / 5.0F * 5.0F);
	}

	protected void setViewWidth(int w, int h) {
		// The new width takes effect at the next getCount call.
		gridWidth = w;
	}

	@Override
	public int getCount() {
		int pageCount = dmDoc.getPageCount();

		// Example: width 1080, page 168 and gap 10 give 1080 / 178 = 6 columns; 20 pages give (20
		// + 5) / 6 = 4 rows, and spaceWidth is (1080 − 1008) / 7 = 10.
		gridColumns = gridWidth / (pageWidth + pageSpace);
		// A view narrower than one page still shows one column
		if (gridColumns < 1) {
			gridColumns = 1;
		}
		gridRows = (pageCount + gridColumns - 1) / gridColumns;
		// With one forced column in a view narrower than a page, this gap comes out negative.
		spaceWidth = (gridWidth - gridColumns * pageWidth) / (gridColumns + 1);
		return gridRows;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is assumed to be a PageContainer from this adapter; a new one is sized
		// to the parent width and one page height plus padding.
		PageContainer container = (PageContainer) convertView;
		if (container == null) {
			container = new PageContainer(this, context);
			container.setMinimumWidth(parent.getWidth());
			container.setMinimumHeight(pageHeight + pagePadding * 2);
		}

		// Resetting before loading clears a recycled container before it shows the pages of its
		// new row.
		container.resetPages(position);
		container.loadPages(position);

		{
			container.setBackgroundResource(AppResource.getResId(
					AppResource.R2.color, "ux_bg_color_docviewer",
					com.Zaltero.Mobile.PDF.pad.R.color.ux_bg_color_docviewer));
		}
		return container;
	}
}
