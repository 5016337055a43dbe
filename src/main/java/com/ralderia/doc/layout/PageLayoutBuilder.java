/*
 * Builds the ordered list of page slots the viewer lays out. There is one slot per document page,
 * and ad pages from the view's loaded ad documents are inserted before or after their anchor
 * pages. Each slot pairs a document with a page index and a flag, which is false for document
 * pages and true for inserted ones. layoutPage turns a slot into a page view of the configured
 * type and sizes it from the document's layout info or a fallback size. getChildPages and
 * getAnnotsOnPage find anchored ad pages for one document page in the view's pending list.
 */
package com.ralderia.doc.layout;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;

import com.ralderia.ad.AdPageAnchor;
import com.ralderia.ad.AdPageInsertion;

import java.util.ArrayList;

class PageLayoutBuilder
{
	protected Context context;
	protected DocViewer docViewer;
	protected DocView docView;
	protected DocManager docManager;

	protected int pageType;

	protected float pageWidth;
	protected float pageHeight;

	protected ArrayList<PageSlot> pageSlots;
	protected int slotCount;

	protected PageLayoutBuilder(Context context, DocViewer docView, DocManager session, int pageType)
	{
		this.context = context;
		this.docViewer = docView;
		this.docView = docView.pageLayout;
		this.docManager = session;

		this.pageType = pageType;

		// A4 proportions
		pageWidth = 210.0f;
		pageHeight = 297.0f;

		pageSlots = new ArrayList<PageSlot>();

		// The default page size is computed once and shared: an A4-shaped page fitted to the
		// display in whichever orientation gives the larger scale. For a 1080x1920 display,
		// portrait gives min(5.14, 6.46) = 5.14 and landscape gives min(9.14, 3.64) = 3.64. The
		// zoom is therefore 5.14, and the size is roughly 1080x1527.
		if (Colors.defaultPageSize == null)
		{
			Point displayRect = this.docViewer.getDisplaySize();
			float zoom = Math.max(Math.min(displayRect.x / pageWidth, displayRect.y / pageHeight),
								  Math.min(displayRect.y / pageWidth, displayRect.x / pageHeight));
			Colors.defaultPageSize = new Point();
			Colors.defaultPageSize.x = (int) (pageWidth * zoom);
			Colors.defaultPageSize.y = (int) (pageHeight * zoom);
		}

		buildPageSlots();
	}

	private PageView createPageView(DocView docView, RenderedDocument document)
	{
		PageView pageView = null;

		// pageType 1, 2 and 3 select the three view kinds; any other value returns null.
		switch (pageType)
		{
		case 1:
			pageView = new CachedTilePageView(docViewer, docManager, docView, document);
			break;
		case 2:
			pageView = new TiledPageView(docViewer, docManager, docView, document);
			break;
		case 3:
			pageView = new TextPageView(docViewer, docManager, docView, document);
			break;
		default:
			break;
		}

		return pageView;
	}

	protected PageView layoutPage(int index, PageView pageView, DocView docView)
	{
		PageSlot slot = pageSlots.get(index);

		// A passed-in view is reused, and a new one is created only when none is given.
		if (pageView == null)
		{
			pageView = createPageView(docView, slot.page);
		}

		pageView.setPageIndex(index);
		pageView.setVisible(slot.dirty);

		RenderedDocument document = slot.page;
		int renderId = slot.index;
		// A non-null layout size means the document already has layout info for this page.
		// Otherwise the view is reset to a fallback size: the page offset for pageType 1, or the
		// 210x297 default.
		PointF layoutSize = document.getPointInfo(renderId, pageView);
		if (layoutSize != null)
		{
			PointF originSize = document.getPageOrigin(renderId);
			pageView.layoutPage(document, renderId, originSize, layoutSize);
		}
		else
		{
			if (pageType == 1)
			{
				layoutSize = document.getPageOffset(renderId);
			}

			if (layoutSize == null)
			{
				layoutSize = new PointF(pageWidth, pageHeight);
			}

			pageView.reset(document, renderId, layoutSize);
		}

		return pageView;
	}

	/**
	 * Collects, across every pending ad document, the anchors whose pageIndex equals the given
	 * page. The result is an empty list when none match.
	 */
	ArrayList<AdPageAnchor> getAnnotsOnPage(int pageIndex)
	{
		AdPageAnchor annot;
		AdDocument listener;
		int i, j, cnt;
		ArrayList<AdDocument> pageListeners;
		ArrayList<AdPageAnchor> annotsOnPage = new ArrayList<AdPageAnchor>();

		pageListeners = docView.pendingPages;
		for (i = 0; i < pageListeners.size(); i++)
		{
			listener = pageListeners.get(i);

			cnt = listener.getItemCount();

			for (j = 0; j < cnt; j++)
			{
				annot = listener.getAnchor(j);

				if (annot.pageIndex == pageIndex)
				{
					annotsOnPage.add(annot);
				}
			}
		}

		return annotsOnPage;
	}

	/**
	 * Expects pageSlots to be empty, because it only appends: one slot per document page first,
	 * then inserted ad slots.
	 */
	void buildPageSlots()
	{
		int pageCount = docViewer.getDocument().getPageCount();
		slotCount = pageCount;

		for (int i = 0; i < pageCount; i++)
		{
			pageSlots.add(new PageSlot((RenderedDocument) docViewer.getDocument(), i, false));
		}

		// Without loaded ad documents, slots map one to one onto document pages and slotCount
		// equals the page count.
		ArrayList<AdDocument> pageListeners = docView.loadedPages;
		if (pageListeners == null)
		{
			return;
		}

		for (int i = 0; i < pageListeners.size(); i++)
		{
			AdDocument listener = pageListeners.get(i);

			for (int j = 0; j < listener.getItemCount(); j++)
			{
				AdPageInsertion annotAppend = listener.getInsertion(j);

				// Insertions that point outside the document's pages are skipped and do not change
				// slotCount.
				if (annotAppend.pageIndex < 0 || annotAppend.pageIndex > pageCount - 1)
				{
					continue;
				}

				// The search starts at the anchor page's own index, because earlier insertions
				// only push its slot later. The dirty test passes over inserted slots, which are
				// built with true. Example: with pages 0 to 2 and an ad already after page 0, page
				// 1 sits at position 2. An insert-after ad for page 1 then lands at position 3,
				// and slotCount becomes 5.
				int k = 0;
				for (k = annotAppend.pageIndex; k < pageSlots.size(); k++)
				{
					PageSlot slot = pageSlots.get(k);
					if (slot.index == annotAppend.pageIndex && !slot.dirty)
					{
						if (annotAppend.insertAfter)
						{
							pageSlots.add(k + 1, new PageSlot(listener, annotAppend.adPageIndex, true));
						}
						else
						{
							pageSlots.add(k, new PageSlot(listener, annotAppend.adPageIndex, true));
						}
						slotCount++;
						break;
					}
				}
			}
		}
	}

	boolean hasChildPages(PageView pageView)
	{
		// Only pageType 1 views can have anchored child pages; every other type reports none.
		if (pageType == 1)
		{
			ArrayList<AdPageAnchor> annots = getAnnotsOnPage(pageView.getRenderId());
			return (annots != null && annots.size() > 0);
		}
		return false;
	}

	protected int getPageCount()
	{
		return slotCount;
	}

	/**
	 * pass must be a valid slot position. The loop walks back to the nearest slot with a clear
	 * dirty flag and returns its page index, so an inserted slot maps to the document page before
	 * it. It returns 0 if no such slot precedes it. Example: in slots [page 0, ad, page 1],
	 * position 1 gives 0.
	 */
	protected int getDocumentPageIndex(int pass)
	{
		for (int i = pass; i >= 0; i--)
		{
			PageSlot slot = pageSlots.get(i);
			if (!slot.dirty)
			{
				return slot.index;
			}
		}

		return 0;
	}

	/**
	 * Builds a new view for every matching anchor on each call. The cast requires the created
	 * views to be CachedTilePageView instances.
	 */
	ArrayList<CachedTilePageView> getChildPages(PageView pageView)
	{
		AdPageAnchor annot;
		AdDocument listener;
		int i, j, cnt;
		ArrayList<AdDocument> pageListeners;
		ArrayList<CachedTilePageView> annotViewsOnPage = new ArrayList<CachedTilePageView>();

		int pageIndex = pageView.getRenderId();

		pageListeners = docView.pendingPages;
		for (i = 0; i < pageListeners.size(); i++)
		{
			listener = pageListeners.get(i);

			cnt = listener.getItemCount();

			for (j = 0; j < cnt; j++)
			{
				annot = listener.getAnchor(j);

				if (annot.pageIndex == pageIndex)
				{
					// Child views use this builder's pageType and are sized by the same fallback
					// rules as layoutPage.
					PageView annotView = createPageView(docView, listener);
					annotView.setVisible(true);
					PointF layoutSize = listener.getPointInfo(annot.adPageIndex, annotView);
					if (layoutSize != null)
					{
						PointF originSize = listener.getPageOrigin(annot.adPageIndex);
						annotView.layoutPage(listener, annot.adPageIndex, originSize, layoutSize);
					}
					else
					{
						if (pageType == 1)
						{
							layoutSize = listener.getPageOffset(annot.adPageIndex);
						}

						if (layoutSize == null)
						{
							layoutSize = new PointF(pageWidth, pageHeight);
						}

						annotView.reset(listener, annot.adPageIndex, layoutSize);
					}

					annotViewsOnPage.add((CachedTilePageView) annotView);
				}
			}
		}

		return annotViewsOnPage;
	}
}
