package com.ralderia.doc.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.doc.ViewListener;
import com.ralderia.doc.ViewState;
import com.ralderia.doc.manager.HandlerManager;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

/**
 * The page container inside DocViewer. Page views are not child views: they are laid out by the
 * gesture handler for the layout mode (continuous, single page or fixed), drawn here, and render
 * themselves through DrawPageTask. Scrolling moves the pages by offsetX/offsetY, which the next
 * layout pass applies; flings and snaps run on the scroller.
 */
class DocView extends ViewGroup implements GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener {
	/** Pixels between neighbouring pages. */
	static int pageGap = 20;

	ViewState viewState;
	/** Page views by layout slot index. */
	SparseArray<PageView> pageViews;
	ArrayList<PageView> recycledPages;
	PageLayoutBuilder pageFactory;
	RenderedDocument pageProvider;
	DocManager docManager;
	DocViewer overlayHost;
	ViewListener viewListener;
	HandlerManager toolManager;
	GestureHandler gestureHandler;
	DocCanvasView companionView;
	Scroller scroller;
	Runnable scrollRunnable;
	/** Inserted documents laid out between the pages; pendingPages hold their anchors. */
	ArrayList<AdDocument> loadedPages;
	ArrayList<AdDocument> pendingPages;

	/** Pending scroll, applied once by the next layout pass. */
	int offsetX;
	int offsetY;
	int lastScrollX;
	int lastScrollY;
	/** 0 idle, 1 snapping, 2 flinging, 4/5 pinching (at zoom 1 or zoomed). */
	int scrollState;
	PointF pinchCenter;
	boolean directionUnlocked;
	/** Set when the current page must be placed from viewState.scrollX/scrollY. */
	boolean layoutDirty;
	boolean touching;
	boolean fastRender;
	int colorMode;

	private NightModeListener nightModeListener;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private boolean scaling;
	private boolean layingOut;
	private int lastWidth;
	private int lastHeight;
	private float scrollRemainderX;
	private float scrollRemainderY;

	DocView(Context context, DocViewer docViewer) {
		super(context);
		overlayHost = docViewer;
		viewState = new ViewState();
		pageViews = new SparseArray<PageView>();
		recycledPages = new ArrayList<PageView>();
		loadedPages = new ArrayList<AdDocument>();
		pendingPages = new ArrayList<AdDocument>();
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, this);
		scaleDetector = new ScaleGestureDetector(context, this);
		scrollRunnable = new Runnable() {
			@Override
			public void run() {
				stepScroll();
			}
		};
		if (Colors.companionEnabled)
			companionView = new DocCanvasView(this, context);
		setWillNotDraw(false);

		AppSettings settings = AppInstance.getInstance().getSyncManager();
		nightModeListener = new NightModeListener(this);
		settings.addDayNightListener(nightModeListener);
		fastRender = settings.getKeepScale();
		settings.addKeepScaleListener(new BooleanFlagListener(this));
	}

	/**
	 * Shows the document with the given state: picks the page type and gesture handler from the
	 * layout mode and places the stored page at the stored position on the next layout.
	 */
	void loadDocument(DocManager manager, RenderedDocument document, ViewState state) {
		docManager = manager;
		pageProvider = document;
		viewListener = overlayHost;
		toolManager = (HandlerManager) AppInstance.getInstance().getReader().getHandlerManager();
		// The given state is in the stored form (recent list, bookmarks): the page is in scrollY and
		// the position on it in viewX/viewY. The layout keeps the page in currentPage and the
		// position in scrollX/scrollY.
		viewState = new ViewState(state);
		viewState.currentPage = state.scrollY;
		viewState.scrollX = (int) state.viewX;
		viewState.scrollY = (int) state.viewY;
		setupLayout();
		// The colours follow the day/night setting; a change later comes through the listener.
		nightModeListener.onSettingChanged(null, AppInstance.getInstance().getSyncManager().getDayNight());
		if (viewState.currentPage < 0 || viewState.currentPage >= pageFactory.getPageCount())
			viewState.currentPage = 0;
		layoutDirty = true;
		document.refreshPreloadCache();
		post(new RefreshTask(this));
	}

	/**
	 * Layout mode 3 is reflowed text at a fixed size, 2 is continuous, and 1 (or 0) is one page at
	 * a time, as the settings page stores them.
	 */
	private void setupLayout() {
		// The document and the page views read the layout mode as viewMode and mode.
		viewState.viewMode = viewState.mode = viewState.layoutMode == 0 ? 1 : viewState.layoutMode;
		int pageType = viewState.layoutMode == 3 ? 3 : 1;
		if (viewState.layoutMode == 3)
			gestureHandler = new FixedGestureHandler(this);
		else if (viewState.layoutMode == 2)
			gestureHandler = new ContinuousGestureHandler(this);
		else
			gestureHandler = new SinglePageLayout(this);
		recyclePages();
		recycledPages.clear();
		pageFactory = new PageLayoutBuilder(getContext(), overlayHost, docManager, pageType);
	}

	void resetView() {
		scroller.forceFinished(true);
		recyclePages();
		recycledPages.clear();
		pageFactory = null;
		pageProvider = null;
		viewListener = null;
		gestureHandler = null;
		offsetX = offsetY = 0;
		scrollState = 0;
		invalidate();
	}

	/** Drops every page view's bitmaps and tasks, as before the bitmap pool closes. */
	void resetPages() {
		recyclePages();
	}

	void recyclePages() {
		for (int i = 0; i < pageViews.size(); i++) {
			PageView pageView = pageViews.valueAt(i);
			if (pageView.isDirty())
				overlayHost.onPageDeactivated(pageView.getRenderId());
			pageView.resetState();
			recycledPages.add(pageView);
		}
		pageViews.clear();
	}

	/** Lays the pages out again now (when this view has a size) and redraws. */
	void refreshView() {
		if (gestureHandler != null && pageFactory != null && getWidth() > 0 && getHeight() > 0) {
			layingOut = true;
			gestureHandler.layoutItems();
			layingOut = false;
		}
		invalidate();
		if (companionView != null)
			companionView.invalidate();
	}

	void layoutContent(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
		if (companionView != null)
			companionView.layout(left, top, right, bottom);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (gestureHandler == null || pageFactory == null)
			return;
		if (lastWidth != r - l || lastHeight != b - t) {
			lastWidth = r - l;
			lastHeight = b - t;
			gestureHandler.relayoutPages(l, t, r, b);
		}
		refreshView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (companionView != null)
			companionView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	/** Returns the view of the slot, building it (or reusing a recycled one) when absent. */
	PageView getOrCreatePage(int index) {
		PageView pageView = pageViews.get(index);
		if (pageView == null) {
			PageView recycled = recycledPages.isEmpty() ? null : recycledPages.remove(recycledPages.size() - 1);
			pageView = pageFactory.layoutPage(index, recycled, this);
			pageViews.put(index, pageView);
			gestureHandler.scalePage(pageView);
		}
		return pageView;
	}

	/** The view showing the given document page, or null. */
	PageView getPageView(int pageIndex) {
		for (int i = 0; i < pageViews.size(); i++) {
			PageView pageView = pageViews.valueAt(i);
			if (pageView.pdfDocument == pageProvider && pageView.getRenderId() == pageIndex)
				return pageView;
		}
		return null;
	}

	int getCurrentPage() {
		if (pageFactory == null)
			return viewState.currentPage;
		return pageFactory.getDocumentPageIndex(viewState.currentPage);
	}

	ViewState getViewState() {
		return viewState;
	}

	int getColorMode() {
		return colorMode;
	}

	/** True while a fling, snap or pinch moves the pages. */
	boolean isBusy() {
		return !scroller.isFinished() || scaling;
	}

	/** Places the page's top-left at (x, y) in this view; DocViewer passes the negated page point. */
	void scrollToPage(int pageIndex, float x, float y) {
		if (pageFactory == null)
			return;
		int slot = pageIndex;
		for (int i = 0; i < pageFactory.getPageCount(); i++) {
			PageSlot pageSlot = pageFactory.pageSlots.get(i);
			if (!pageSlot.dirty && pageSlot.index == pageIndex) {
				slot = i;
				break;
			}
		}
		scroller.forceFinished(true);
		scrollState = 0;
		offsetX = offsetY = 0;
		int oldPage = viewState.currentPage;
		viewState.currentPage = slot;
		viewState.scrollX = (int) x;
		viewState.scrollY = (int) y;
		if (oldPage != slot)
			overlayHost.onCurrentPageChanged(pageFactory.getDocumentPageIndex(oldPage), pageIndex);
		layoutDirty = true;
		refreshView();
	}

	/** A page's size became known: rescale its views and lay them out again. */
	void saveViewPosition(int pageIndex) {
		if (layingOut || gestureHandler == null)
			return;
		for (int i = 0; i < pageViews.size(); i++) {
			PageView pageView = pageViews.valueAt(i);
			if (pageView.getRenderId() == pageIndex)
				gestureHandler.scalePage(pageView);
		}
		refreshView();
	}

	/** A laid-out page got new content or size: rescale it, place it and render it again. */
	void refreshPage(PageView pageView) {
		if (gestureHandler == null)
			return;
		gestureHandler.scalePage(pageView);
		if (!layingOut)
			refreshView();
		pageView.onAttach();
		pageView.invalidateRect((Rect) null);
	}

	/** The page's content changed: lay its views out again from the document. */
	void updatePageBounds(DM_Document document, int pageIndex) {
		if (pageFactory == null)
			return;
		for (int i = 0; i < pageViews.size(); i++) {
			PageView pageView = pageViews.valueAt(i);
			if (pageView.pdfDocument == document && pageView.getRenderId() == pageIndex) {
				pageFactory.layoutPage(pageViews.keyAt(i), pageView, this);
				refreshPage(pageView);
			}
		}
	}

	void clearCaches() {
		if (pageProvider == null)
			return;
		pageProvider.removeAllCaches();
		if (gestureHandler != null)
			gestureHandler.updatePages();
	}

	/** A new view state is about to replace the current one: running scrolls stop. */
	void onViewStateChanged(ViewState newState) {
		scroller.forceFinished(true);
		scrollState = 0;
		offsetX = offsetY = 0;
	}

	/** Takes the new state; with updateZoom the pages are rescaled to its zoom. */
	void updateViewState(ViewState newState, boolean updateZoom, PointF anchor) {
		float zoom = newState.zoom;
		newState.zoom = viewState.zoom;
		newState.baseZoom = viewState.baseZoom;
		viewState = newState;
		if (updateZoom && gestureHandler != null) {
			gestureHandler.setZoom(zoom);
			for (int i = 0; i < pageViews.size(); i++)
				pageViews.valueAt(i).onAttach();
		} else {
			viewState.zoom = zoom;
		}
	}

	/** The state in the stored form that loadDocument takes: page in scrollY, position in viewX/viewY. */
	ViewState getSavedState() {
		ViewState saved = new ViewState(viewState);
		saved.scrollY = viewState.currentPage;
		saved.viewX = viewState.scrollX;
		saved.viewY = viewState.scrollY;
		return saved;
	}

	/** Rebuilds the layout when the state's layout mode changed from the previous one. */
	void applyViewState(ViewState previous) {
		if (pageFactory != null && (previous.layoutMode != viewState.layoutMode
				|| previous.fitWidth != viewState.fitWidth)) {
			viewState.scrollX = viewState.scrollY = 0;
			setupLayout();
			if (viewState.currentPage >= pageFactory.getPageCount())
				viewState.currentPage = 0;
			layoutDirty = true;
			pageProvider.clearLayout();
			pageProvider.rebuildLayout();
		}
		refreshView();
	}

	/** The scale that fits a page of the given size into this view for the view mode. */
	float getFitScale(int pageIndex, float width, float height) {
		if (viewState.mode == 1)
			return Math.min(getWidth() / width, getHeight() / height);
		return getWidth() / width;
	}

	float getPageZoom(int pageIndex) {
		return gestureHandler == null ? viewState.zoom : gestureHandler.getScale(pageIndex);
	}

	int getPageSpacing(PageView pageView) {
		return pageGap;
	}

	int getPageOffset(int pageIndex) {
		return pageGap;
	}

	/** Offset that centres a page smaller than this view, per axis; zero where it is larger. */
	Point getPageMaxCorner(PageView pageView) {
		return new Point(Math.max((getWidth() - pageView.getPageWidth()) / 2, 0),
				Math.max((getHeight() - pageView.getPageHeight()) / 2, 0));
	}

	/** Lowest left/top a page may take: its far edge on this view's far edge. */
	Point getPageMinCorner(PageView pageView) {
		Point max = getPageMaxCorner(pageView);
		return new Point(Math.min(max.x, getWidth() - pageView.getPageWidth()),
				Math.min(max.y, getHeight() - pageView.getPageHeight()));
	}

	/**
	 * The range of scroll (x and y) that keeps a page with these bounds covering this view; a
	 * page smaller than the view on an axis gets the single scroll that centres it.
	 */
	Rect getCenteredRect(int left, int top, int right, int bottom) {
		int xmin = getWidth() - right;
		int xmax = -left;
		int ymin = getHeight() - bottom;
		int ymax = -top;
		if (xmin > xmax)
			xmin = xmax = (xmin + xmax) / 2;
		if (ymin > ymax)
			ymin = ymax = (ymin + ymax) / 2;
		return new Rect(xmin, ymin, xmax, ymax);
	}

	Rect getScrollBounds(PageView pageView) {
		// The last page may scroll bottomOffset further up, over the space below it.
		int index = pageViews.indexOfValue(pageView);
		int extra = index >= 0 && pageViews.keyAt(index) == pageFactory.getPageCount() - 1 ? bottomOffset : 0;
		return getCenteredRect(pageView.getLeft() + offsetX, pageView.getTop() + offsetY,
				pageView.getRight() + offsetX, pageView.getBottom() + offsetY + extra);
	}

	/** Extra space (pixels) below the last page, e.g. to lift a field above the soft keyboard. */
	int bottomOffset;

	/** The smallest scroll that brings zero into the range. */
	Point getScroll(Rect bounds) {
		return new Point(Math.min(Math.max(0, bounds.left), bounds.right),
				Math.min(Math.max(0, bounds.top), bounds.bottom));
	}

	Point clampRectPoint(Rect bounds) {
		return getScroll(bounds);
	}

	/** 1 left, 2 right, 3 up, 4 down, 0 diagonal. */
	int getSwipeDirection(float velocityX, float velocityY) {
		if (Math.abs(velocityX) > 2 * Math.abs(velocityY))
			return velocityX > 0 ? 2 : 1;
		if (Math.abs(velocityY) > 2 * Math.abs(velocityX))
			return velocityY > 0 ? 4 : 3;
		return 0;
	}

	/** Whether the scroll range still allows moving in the swipe's direction. */
	boolean isPageVisibleInDirection(Rect bounds, float velocityX, float velocityY) {
		switch (getSwipeDirection(velocityX, velocityY)) {
		case 1:
			return bounds.left <= 0;
		case 2:
			return bounds.right >= 0;
		case 3:
			return bounds.top <= 0;
		case 4:
			return bounds.bottom >= 0;
		default:
			return bounds.contains(0, 0);
		}
	}

	/** Scrolls the page onto the screen. */
	void centerPage(PageView pageView) {
		Point delta = getScroll(getScrollBounds(pageView));
		if (delta.x != 0 || delta.y != 0) {
			lastScrollX = lastScrollY = 0;
			scroller.startScroll(0, 0, delta.x, delta.y, 400);
			scrollState = 1;
			post(scrollRunnable);
		}
	}

	void cancelToolPopup() {
		AppInstance.getInstance().getListenerHub().dismissPopups();
	}

	private void stepScroll() {
		if (!scroller.isFinished()) {
			scroller.computeScrollOffset();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			offsetX += x - lastScrollX;
			offsetY += y - lastScrollY;
			lastScrollX = x;
			lastScrollY = y;
			refreshView();
			post(scrollRunnable);
		} else if (!touching) {
			int state = scrollState;
			scrollState = 0;
			if (state == 2 && gestureHandler != null)
				gestureHandler.snapToPage();
			if (scrollState == 0)
				renderPages();
		}
	}

	/** Asks every page to render what is visible, after a move that skipped rendering. */
	private void renderPages() {
		for (int i = 0; i < pageViews.size(); i++) {
			PageView pageView = pageViews.valueAt(i);
			pageView.setBounds(pageView.getLeft(), pageView.getTop(), pageView.getRight(), pageView.getBottom());
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pageProvider == null)
			return;
		for (int i = 0; i < pageViews.size(); i++) {
			PageView pageView = pageViews.valueAt(i);
			pageView.drawPage(canvas);
		}
		if (companionView == null && viewListener != null && pageProvider.isDocumentLoaded()) {
			if (toolManager != null)
				toolManager.drawOverlay(overlayHost, canvas);
			overlayHost.drawContent(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		overlayHost.dispatchTouch(event);
		if (companionView == null && overlayHost.handleTouch(event))
			return true;
		if (gestureHandler == null)
			return super.onTouchEvent(event);

		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
			touching = true;
		if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2)
			gestureHandler.beginGesture(event);

		scaleDetector.onTouchEvent(event);
		if (!scaling)
			gestureDetector.onTouchEvent(event);

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			if (scrollState != 2) {
				scrollState = 0;
				gestureHandler.snapToPage();
				if (scroller.isFinished())
					renderPages();
			}
			refreshView();
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		scroller.forceFinished(true);
		scrollState = 0;
		scrollRemainderX = scrollRemainderY = 0;
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap that no overlay takes clicks the document container (the reader's bars toggle).
		return overlayHost.isTouchConsumed(e) || overlayHost.performClick();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (scaling)
			return true;
		scrollRemainderX -= distanceX;
		scrollRemainderY -= distanceY;
		int dx = (int) scrollRemainderX;
		int dy = (int) scrollRemainderY;
		offsetX += dx;
		offsetY += dy;
		scrollRemainderX -= dx;
		scrollRemainderY -= dy;
		refreshView();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (scaling)
			return true;
		lastScrollX = lastScrollY = 0;
		if (gestureHandler.flingPage(velocityX, velocityY))
			post(scrollRunnable);
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		gestureHandler.zoomBy(detector);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		scaling = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		scaling = false;
		scrollState = 0;
		for (int i = 0; i < pageViews.size(); i++)
			pageViews.valueAt(i).onAttach();
		refreshView();
	}
}
