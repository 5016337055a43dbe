/*
 * Hosts the document page view inside an Android view group and routes navigation, zoom, touch and
 * drawing between it, the reader controller and registered listeners. Navigation calls read the
 * current page and scroll offset from the page layout's view state, convert them to page
 * coordinates, scroll, and push the earlier position onto a back stack when it moved. goBack and
 * setVisible move entries between the back and forward stacks. Layout-mode and zoom changes clear
 * that history and go through applyViewState. This object is registered for the reader's page-view
 * events only once openDocument has run.
 */
package com.ralderia.doc.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.DocPage;
import com.ralderia.doc.DocumentEventListener;
import com.ralderia.doc.DocumentHost;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.PageListener;
import com.ralderia.doc.PageScrollListener;
import com.ralderia.doc.ScrollListener;
import com.ralderia.doc.TouchListener;
import com.ralderia.doc.ViewListener;
import com.ralderia.doc.ViewState;
import com.ralderia.doc.ZoomListener;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReadController;
import com.ralderia.read.ReaderView;

import java.util.ArrayList;
import java.util.Iterator;

public class DocViewer extends ViewGroup implements PageListener, ViewListener,
		DocumentView {
	/**
	 * Receives onDocumentClosed and onDocumentOpened from setDocument, in registration order.
	 */
	ArrayList<DocumentEventListener> docListeners;

	/**
	 * Set by casting in setDocument; the page-count checks and the point and rect mapping methods
	 * expect it to be non-null.
	 */
	protected RenderedDocument document;
	protected Context context;
	protected DocView pageLayout;
	protected PageLayout listView;
	protected DocManager docLoader;
	protected DocViewer self;
	protected AppInstance app;
	protected JniEventHandler touchDispatcher;
	/**
	 * Positions to return to, with the last element as the top. gotoPageAt and scrollToPoint push
	 * only when the position really moved, and each push empties forwardStack.
	 */
	protected ArrayList<DocInfo> backStack;
	/**
	 * Holds entries popped by goBack; setVisible moves them back. Both stacks are cleared when the
	 * document, layout mode or zoom changes.
	 */
	protected ArrayList<DocInfo> forwardStack;
	/**
	 * Whatever the element type's name, these listeners get onChanged after each navigation that
	 * pushed a back entry.
	 */
	protected ArrayList<ZoomListener> pageChangeListeners;
	protected ArrayList<TouchListener> touchListeners;
	protected ArrayList<PageScrollListener> scrollListeners;
	/**
	 * Used both for whole-view overlays in drawContent and for per-page drawing in drawPage.
	 */
	protected ArrayList<ScrollListener> drawListeners;
	/**
	 * Stays null until the first openDocument, which uses it as a flag so the view and page
	 * listeners are added only once.
	 */
	protected DocumentHost docEvents;
	/**
	 * Vertical shift in pixels applied in onLayout; removePage stores the negated argument here.
	 */
	protected int scrollOffset;

	public DocViewer(ReadController readController, Context context) {
		super(context, null, 0);
		this.context = context;
		this.app = AppInstance.getInstance();
		this.self = this;
		this.pageLayout = new DocView(context, this);
		// The page layout sits at child index 0; when companion views are enabled, its companion
		// follows at index 1.
		this.addView(this.pageLayout, 0);

		if (Colors.companionEnabled)
			this.addView(this.pageLayout.companionView, 1);

		this.touchDispatcher = new JniEventHandler(this);
		this.docLoader = new DocManager(this);
		this.backStack = new ArrayList<DocInfo>();
		this.forwardStack = new ArrayList<DocInfo>();
		this.docListeners = new ArrayList<DocumentEventListener>();
		this.pageChangeListeners = new ArrayList<ZoomListener>();
		this.touchListeners = new ArrayList<TouchListener>();
		this.scrollListeners = new ArrayList<PageScrollListener>();
		this.drawListeners = new ArrayList<ScrollListener>();

		this.setBackgroundColor(Color.DKGRAY);
		this.setDrawingCacheEnabled(true);

		// One available processor makes Colors.singleCore true; two or more make it false.
		int cores = Runtime.getRuntime().availableProcessors();
		Colors.singleCore = cores <= 1;

		// Settings changes and app close reach this view through the two listener objects, which
		// hold a reference back to it.
		app.getSyncManager().addListener(new ViewStateListener(this));

		app.getListenerHub().addListener(new LayoutRefresher(this));
	}

	/**
	 * Unlike clearHistory, this also drops the lazily built page list, so getLayoutInfo builds a
	 * new one for the next document.
	 */
	private void clearStacks() {
		backStack.clear();
		forwardStack.clear();
		listView = null;
	}

	@Override
	public DM_Document getDocument() {
		return document;
	}

	ReaderView getController() { return app.getReader().getController(); }

	public DM_Document openDocument(DocumentDescriptor uri,
			BackgroundTask<DM_Document, Integer, Integer> callback) {
		if (docEvents == null) {
			this.docEvents = app.getReader().getPageView();
			app.getReader().getPageView().addViewListener(this);
			app.getReader().getPageView().addPageListener(this);
		}

		return docLoader.openDocument(uri, callback);
	}

	@Override
	public DocPage getPageView(int index) {
		return pageLayout.getPageView(index);
	}

	@Override
	public void gotoPageAt(int index, float x, float y, boolean apply) {
		// Out-of-range indices are ignored; e.g. with 10 pages, index 10 or -1 returns without
		// scrolling or recording history.
		if (index < 0 || index >= document.getPageCount())
			return;

		if (apply)
			cancelAnnotationSelection();

		// The current position is the negated scroll offset converted to page coordinates. If that
		// conversion fails outside layout mode 3, the page origin is recorded instead.
		PointF pagePoint = new PointF(-pageLayout.viewState.scrollX, -pageLayout.viewState.scrollY);
		if (!this.hitTestPoint(pageLayout.viewState.currentPage, pagePoint) && pageLayout.viewState.layoutMode != 3) {
			pagePoint.y = 0;
			pagePoint.x = 0;
		}

		DocInfo backInfo = new DocInfo(this, pageLayout.viewState.currentPage, pagePoint.x, pagePoint.y);
		PointF targetPoint = new PointF(x, y);
		// A target that cannot be mapped into the page falls back to its top-left corner.
		if (!this.isPointInPage(index, targetPoint))
			targetPoint.x = targetPoint.y = 0;

		// The active tool is dropped even when apply is false; only the selected annotation
		// depends on apply.
		if (app.getReader().getDocument().getToolHandler() != null)
			app.getReader().getDocument().setToolHandler(null);

		// scrollToPage takes the negated target position, matching how scrollX and scrollY are
		// negated above.
		pageLayout.scrollToPage(index, -targetPoint.x, -targetPoint.y);
		pagePoint.set(-pageLayout.viewState.scrollX, -pageLayout.viewState.scrollY);
		this.hitTestPoint(pageLayout.viewState.currentPage, pagePoint);

		// History is recorded only if the page changed or either coordinate moved by at least one
		// unit; e.g. staying on page 2 while x goes from 100 to 100.5 pushes nothing.
		if (backInfo.page != pageLayout.viewState.currentPage
				|| Math.abs(backInfo.x
						- pagePoint.x) >= 1 || Math.abs(backInfo.y - pagePoint.y) >= 1) {
			pushScrollState(backInfo);

			for (int i = 0; i < pageChangeListeners.size(); i++)
				pageChangeListeners.get(i).onChanged();
		}
	}

	/**
	 * Every page listener hears the change, but the app-wide hub is notified only when the index
	 * actually differs.
	 */
	protected void onCurrentPageChanged(int oldPage, int newPage) {
		PageScrollListener listener;
		Iterator<PageScrollListener> scrollIter = scrollListeners.iterator();
		while (scrollIter.hasNext()) {
			listener = scrollIter.next();
			listener.onPageChanged(oldPage, newPage);
		}

		if (newPage != oldPage)
			app.getListenerHub().notifyPageChanged(document, oldPage, newPage);
	}

	protected void onPageChanged(int oldPage, int newPage) { onCurrentPageChanged(oldPage, newPage); }

	@Override
	public void setPageReady(int layoutMode, boolean fitWidth) {
		// Returns early when neither layout mode nor fit-width differs, so repeated calls keep
		// navigation history.
		if (pageLayout.viewState.layoutMode == layoutMode && pageLayout.viewState.fitWidth == fitWidth)
			return;

		clearHistory();
		// A copy is edited so that applyViewState can still read the old state from the page
		// layout.
		ViewState newState = new ViewState(pageLayout.viewState);
		newState.layoutMode = layoutMode;
		newState.fitWidth = fitWidth;
		applyViewState(newState, false);
	}

	protected void drawContent(Canvas canvas) {
		ScrollListener listener;
		Iterator<ScrollListener> drawIter = drawListeners.iterator();
		while (drawIter.hasNext()) {
			listener = drawIter.next();
			listener.onDrawOverlay(this, canvas);
		}
	}

	@Override
	public void setViewRect(RectF rect) {
		// roundOut grows the float rectangle to whole pixels, e.g. (0.4, 1.6, 10.2, 20.0) becomes
		// (0, 1, 11, 20), so partly covered pixels are redrawn too.
		Rect rounded = new Rect();
		rect.roundOut(rounded);
		this.invalidate(rounded);
	}

	protected void dispatchTouch(MotionEvent event) {
		TouchListener listener;
		Iterator<TouchListener> touchIter = touchListeners.iterator();
		while (touchIter.hasNext()) {
			listener = touchIter.next();
			listener.onTouch(event);
		}
	}

	protected void drawPage(PageView pageView, Canvas canvas) {
		ScrollListener listener;
		Iterator<ScrollListener> drawIter = drawListeners.iterator();
		while (drawIter.hasNext()) {
			listener = drawIter.next();
			listener.onDrawPage(pageView, canvas);
		}
	}

	/**
	 * A new position discards forward history, so setVisible cannot return to a branch left
	 * behind.
	 */
	protected void pushScrollState(DocInfo backInfo) {
		backStack.add(backInfo);
		forwardStack.clear();
	}

	@Override
	public void onDocumentSaved(DM_Document document) {

	}

	@Override
	public void onPageChanged(DM_Document doc, int index) {
		// The cast requires a RenderedDocument. The page's annotations are dropped before its
		// bounds are recomputed.
		RenderedDocument renderedDoc = (RenderedDocument) doc;
		renderedDoc.removeAllAnnots(index);
		pageLayout.updatePageBounds(doc, index);
	}

	@Override
	public void setDocument(DM_Document document, ViewState config) {
		// The view is reset and history cleared before the new document loads, so no back entry
		// refers to the old one. A null config loads with a default ViewState; a null document
		// only resets and reports the old one closed.
		pageLayout.resetView();
		this.clearStacks();
		RenderedDocument oldDoc = this.document;
		this.document = (RenderedDocument) document;
		if (config == null)
			config = new ViewState();

		if (document != null)
			pageLayout.loadDocument(docLoader, this.document, config);

		// Each listener first hears that the old document closed, then that the new one opened.
		for (DocumentEventListener listener : docListeners) {
			if (oldDoc != null)
				listener.onDocumentClosed(oldDoc);
			if (this.document != null)
				listener.onDocumentOpened(document);
		}
	}

	@Override
	public void setRenderListener(DocumentEventListener listener) {
		docListeners.add(listener);
	}

	@Override
	public void setScrollListener(ScrollListener listener) {
		drawListeners.add(listener);
	}

	@Override
	public void setZoomListener(ZoomListener listener) {
		pageChangeListeners.add(listener);
	}

	@Override
	public void setPageListener(PageScrollListener listener) {
		scrollListeners.add(listener);
	}

	@Override
	public void setTouchListener(TouchListener listener) {
		touchListeners.add(listener);
	}

	/**
	 * The current page's position is captured as an anchor before the state changes, so
	 * updateViewState can keep that page in place; the anchor is null when the page has no view. A
	 * copy of the old state is passed last.
	 */
	protected void applyViewState(ViewState newState, boolean updateZoom) {
		PointF anchor;
		PageView page = pageLayout.getPageView(pageLayout.viewState.currentPage);
		if (page != null)
			anchor = page.getPagePosition();
		else
			anchor = null;

		ViewState saved = new ViewState(pageLayout.viewState);
		pageLayout.onViewStateChanged(newState);
		pageLayout.updateViewState(newState, updateZoom, anchor);
		pageLayout.applyViewState(saved);
	}

	@Override
	public void goBack(boolean apply) {
		// An empty back stack makes this a no-op.
		if (backStack.size() == 0)
			return;

		if (apply)
			cancelAnnotationSelection();

		PointF position = new PointF();
		DocInfo backInfo = backStack.get(backStack.size() - 1);
		// With no forward history, the top back entry gets the current page position through
		// setPosition; otherwise it gets the position of the top forward entry.
		if (forwardStack.size() == 0) {
			position.set(-pageLayout.viewState.scrollX, -pageLayout.viewState.scrollY);


			if (!this.hitTestPoint(pageLayout.viewState.currentPage, position) && pageLayout.viewState.layoutMode != 3) {
				position.y = 0.0f;
				position.x = 0.0f;
			}

			backInfo.setPosition(pageLayout.viewState.currentPage, position.x, position.y);
		} else {
			DocInfo forwardInfo = forwardStack.get(forwardStack.size() - 1);
			backInfo.setPosition(forwardInfo.page, forwardInfo.x, forwardInfo.y);
		}

		position.set(backInfo.x, backInfo.y);
		// Outside layout mode 3, a position that cannot be mapped falls back to the page origin.
		if (!this.isPointInPage(backInfo.page, position) && pageLayout.viewState.layoutMode != 3) {
			position.y = 0.0f;
			position.x = 0.0f;
		}

		pageLayout.scrollToPage(backInfo.page, -position.x, -position.y);
		// The entry moves from the back stack to the forward stack, where setVisible can reverse
		// the step.
		backStack.remove(backInfo);
		forwardStack.add(backInfo);
	}

	@Override
	public boolean isPointInPage(int index, PointF pagePoint) {
		PageView pageView = (PageView) this.getPageView(index);
		return document.mapPointToPage(pageView, index, pagePoint);
	}

	@Override
	public boolean isRectInPage(int index, RectF pageRect) {
		PageView pageView = (PageView) this.getPageView(index);
		return document.mapRectToPage(pageView, index, pageRect);
	}

	/**
	 * Hands the path and callback to DocManager.openFile and returns true however that request
	 * ends.
	 */
	public boolean closeDocument(String path,
			BackgroundTask<DM_Document, Integer, Integer> callback) {
		docLoader.openFile(path, callback);
		return true;
	}

	@Override
	public ViewState getViewState() {
		return pageLayout.getSavedState();
	}

	@Override
	public ViewState getViewOption() {
		return pageLayout.getViewState();
	}

	@Override
	public void removePage(int code) {
		// the negated value shifts the page layout vertically
		if (scrollOffset == -code)
			return;

		// E.g. code 40 stores -40, and onLayout then places the content 40 pixels higher.
		// Repeating the same code skips the relayout.
		scrollOffset = -code;
		this.requestLayout();
	}

	@Override
	public void scrollToPoint(int index, float x, float y, boolean apply) {
		if (index < 0 || index >= document.getPageCount())
			return;

		if (apply)
			cancelAnnotationSelection();

		PointF pagePoint = new PointF(-pageLayout.viewState.scrollX, -pageLayout.viewState.scrollY);
		if (!this.hitTestPoint(pageLayout.viewState.currentPage, pagePoint) && pageLayout.viewState.layoutMode != 3) {
			pagePoint.y = 0;
			pagePoint.x = 0;
		}

		DocInfo backInfo = new DocInfo(this, pageLayout.viewState.currentPage, pagePoint.x, pagePoint.y);
		pageLayout.scrollToPage(index, -x, -y);
		pagePoint.set(-pageLayout.viewState.scrollX, -pageLayout.viewState.scrollY);
		this.hitTestPoint(pageLayout.viewState.currentPage, pagePoint);

		if (backInfo.page != pageLayout.viewState.currentPage
				|| Math.abs(backInfo.x
						- pagePoint.x) >= 1 || Math.abs(backInfo.y - pagePoint.y) >= 1) {
			pushScrollState(backInfo);

			for (int i = 0; i < pageChangeListeners.size(); i++)
				pageChangeListeners.get(i).onChanged();
		}
	}

	@Override
	public void removeRenderListener(DocumentEventListener listener) {
		docListeners.remove(listener);
	}

	@Override
	public void removePageListener(PageScrollListener listener) {
		scrollListeners.remove(listener);
	}

	@Override
	public void removeTouchListener(TouchListener listener) {
		touchListeners.remove(listener);
	}

	@Override
	public void setVisible(boolean apply) {
		// Steps forward: with an empty forward stack nothing happens. Otherwise the top forward
		// entry's saved page and position are restored, and the entry goes back onto the back
		// stack.
		if (this.forwardStack.size() == 0)
			return;

		if (apply)
			cancelAnnotationSelection();

		PointF position = new PointF();
		DocInfo forwardInfo = forwardStack.get(forwardStack.size() - 1);
		position.set(forwardInfo.savedX, forwardInfo.savedY);
		if (!this.isPointInPage(forwardInfo.savedPage, position)
				&& pageLayout.viewState.layoutMode != 3) {
			position.y = 0.0f;
			position.x = 0.0f;
		}

		pageLayout.scrollToPage(forwardInfo.savedPage, -position.x, -position.y);
		forwardStack.remove(forwardInfo);
		backStack.add(forwardInfo);
	}

	@Override
	public boolean hitTestPoint(int index, PointF pagePoint) {
		PageView pageView = (PageView) this.getPageView(index);
		return document.unmapPointFromPage(pageView, index, pagePoint);
	}

	@Override
	public boolean hitTestRect(int index, RectF pageRect) {
		PageView pageView = (PageView) this.getPageView(index);
		return document.unmapRectFromPage(pageView, index, pageRect);
	}

	protected boolean handleTouch(MotionEvent event) {
		// The JNI handler gets the first chance, then listeners in registration order; the first
		// that returns true stops dispatch.
		if (touchDispatcher.handleTouch(event))
			return true;

		TouchListener listener;
		Iterator<TouchListener> touchIter = touchListeners.iterator();
		while (touchIter.hasNext()) {
			listener = touchIter.next();
			if (listener.onHandleTouch(event))
				return true;
		}

		return false;
	}

	@Override
	public int getCurrentPage() {
		return pageLayout.getCurrentPage();
	}

	protected void onPageActivated(int page) {
		PageScrollListener listener;
		Iterator<PageScrollListener> scrollIter = scrollListeners.iterator();
		while (scrollIter.hasNext()) {
			listener = scrollIter.next();
			listener.onScrollStarted(page);
		}
	}

	@Override
	public void gotoPrevPage(boolean apply) {
		// currentPage is the current page index. On page 0 the decremented value is -1, and
		// the call is ignored.
		int page = pageLayout.viewState.currentPage;
		page--;

		if (page < 0 || page >= document.getPageCount())
			return;

		if (apply)
			cancelAnnotationSelection();

		pageLayout.scrollToPage(page, 0.0F, 0.0F);
	}

	@Override
	public boolean isPointVisible(int index, PointF viewPoint) {
		// A page with no view yields false without converting the point.
		PageView pageView = pageLayout.getPageView(index);
		return pageView == null ? false : pageView.toViewPoint(viewPoint);
	}

	@Override
	public boolean isRectVisible(int index, RectF viewRect) {
		PageView pageView = pageLayout.getPageView(index);
		return pageView == null ? false : pageView.toViewRect(viewRect);
	}

	protected boolean isTouchConsumed(MotionEvent event) {
		// Asks only the listeners, not the JNI handler; the first true answer ends the loop.
		Iterator<TouchListener> touchIter = touchListeners.iterator();
		while (touchIter.hasNext()) {
			TouchListener listener = touchIter.next();
			if (listener.onCheckTouch(event))
				return true;
		}

		return false;
	}

	protected void onPageDeactivated(int page) {
		PageScrollListener listener;
		Iterator<PageScrollListener> scrollIter = scrollListeners.iterator();
		while (scrollIter.hasNext()) {
			listener = scrollIter.next();
			listener.onScrollEnded(page);
		}
	}

	@Override
	public void setInteractive(boolean apply) {
		int page = pageLayout.viewState.currentPage;
		// Advances one page from currentPage. On the last page the call is ignored.
		page++;

		if (page < 0 || page >= document.getPageCount())
			return;

		if (apply)
			cancelAnnotationSelection();

		pageLayout.scrollToPage(page, 0.0F, 0.0F);
	}

	@Override
	public boolean isLayoutDirty() {
		// True whenever at least one back entry exists, i.e. whenever goBack would act.
		return backStack.size() > 0;
	}

	@Override
	public boolean mapPointToPage(int index, PointF viewPoint) {
		PageView pageView = pageLayout.getPageView(index);
		return pageView == null ? false : pageView.fromViewPoint(viewPoint);
	}

	@Override
	public void setBottomOffset(int px) {
		pageLayout.bottomOffset = px;
		pageLayout.requestLayout();
	}

	@Override
	public boolean mapRectToPage(int index, RectF viewRect) {
		PageView pageView = pageLayout.getPageView(index);
		return pageView == null ? false : pageView.fromViewRect(viewRect);
	}

	@Override
	public boolean isReady() {
		// True when forward history exists for setVisible to restore.
		return forwardStack.size() > 0;
	}

	/**
	 * Reports whether zoom has reached 8, the ceiling refresh clamps to; layout mode 3 gives the
	 * same answer.
	 */
	@Override
	public boolean isScrolling() {
		// every layout mode zooms through the zoom field
		if (pageLayout.viewState.layoutMode == 3)
			if (pageLayout.viewState.zoom >= 8.0F)
				return true;
			else
				return false;

		if (pageLayout.viewState.zoom >= 8.0F)
			return true;
		else
			return false;
	}

	/**
	 * Reports whether zoom is at or below 1, the floor release clamps to; layout mode 3 gives the
	 * same answer.
	 */
	@Override
	public boolean isZooming() {
		if (pageLayout.viewState.layoutMode == 3)
			if (pageLayout.viewState.zoom <= 1.0F)
				return true;
			else
				return false;

		if (pageLayout.viewState.zoom <= 1.0F)
			return true;
		else
			return false;
	}

	@Override
	public void refresh() {
		// Zooms in by half again, capped at 8: zoom 2 becomes 3, and 6 would become 9 but is
		// clamped to 8. History is cleared first.
		clearHistory();
		float refreshZoom = Math.min(8.0F, pageLayout.viewState.zoom * 1.5F);
		ViewState newState = new ViewState(pageLayout.viewState);
		newState.zoom = refreshZoom;
		applyViewState(newState, true);
	}

	@Override
	public void release() {
		// Zooms out to three quarters, floored at 1: zoom 2 becomes 1.5, and 1.2 would become 0.9
		// but is clamped to 1.
		clearHistory();
		float releaseZoom = Math.max(1.0F, pageLayout.viewState.zoom * 0.75F);
		ViewState newState = new ViewState(pageLayout.viewState);
		newState.zoom = releaseZoom;
		applyViewState(newState, true);
	}

	@Override
	public void invalidate(Rect dirtyRect) {
		// A null rectangle redraws the whole page layout rather than one region.
		if (dirtyRect == null)
			pageLayout.invalidate();
		else
			pageLayout.invalidate(dirtyRect);
	}

	@Override
	public ViewGroup getContainerView() {
		return this;
	}

	@Override
	public PageLayout getLayoutInfo() {
		// Built on first use with an adapter bound to the current document; clearStacks resets it
		// so a later document gets a new list.
		if (listView == null) {
			listView = new PageLayout(context);
			PageGridAdapter adapter = new PageGridAdapter(context, this, docLoader, document);
			listView.setAdapter(adapter);
			listView.setDivider(null);
			listView.setScrollbarFadingEnabled(true);
		}

		return listView;
	}

	@Override
	public void clearSelection() {
		pageLayout.clearCaches();
	}

	protected DocView getLayout() {
		return pageLayout;
	}

	/**
	 * Keeps the page list, unlike clearStacks.
	 */
	protected void clearHistory() {
		backStack.clear();
		forwardStack.clear();
	}

	/**
	 * Drops the active tool and any selected annotation; navigation methods call this when their
	 * apply flag is set.
	 */
	void cancelAnnotationSelection() {
		if (app.getReader().getDocument().getToolHandler() != null)
			app.getReader().getDocument().setToolHandler(null);

		if (document.getCurrentAnnot() != null)
			document.setCurrentAnnot(null, true);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The content fills this view's own size, shifted by scrollOffset; e.g. a 1080x1920 view
		// with offset -40 lays out at (0, -40, 1080, 1880).
		pageLayout.layoutContent(0, 0 + scrollOffset, r - l, b - t + scrollOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The page layout is measured with the same specs this view received.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		pageLayout.measure(widthMeasureSpec, heightMeasureSpec);
	}

	protected Point getDisplaySize() {
		// Reports the full display size in pixels from the application context's resources, not
		// this view's size.
		DisplayMetrics metrics = new DisplayMetrics();
		Context ctx = context.getApplicationContext();
		metrics = ctx.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	protected String getCachePath() {
		return context.getCacheDir().getPath();
	}
}
