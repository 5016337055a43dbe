/*
 * Document model that queues its heavy work (page sizing, page loading, drawing, search, events,
 * outline and script lookup) as tasks on a shared queue and gets the results back through small
 * listener classes that write into two caches. pageCache holds per-page layout entries keyed by
 * page index, filled by the sizing listeners and read by getPageMatrix to convert between page and
 * view coordinates. mPageInfos holds loaded page objects, filled by cachePage and cleared of
 * unreferenced pages by trimPageInfos. The state field is 0 after construction, 2 once
 * applyDocLoadResult has copied the open result and 4 after close; the sizing listeners discard
 * results unless it is 2.
 */
package com.ralderia.doc.layout;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;

import java.io.File;
import java.util.ArrayList;

class RenderedDocument extends DM_Document {
	protected DocViewer docContext;
	/**
	 * Layout that supplies the fit scale and zoom used when a page view has no measured size yet.
	 */
	protected DocView pageSizer;
	/**
	 * Replaced as a whole by the open result; indexes past its end yield null from getPageOffset.
	 */
	protected ArrayList<PointF> pageOffsets;
	protected DocManager taskQueue;
	protected SparseArray<PageCacheEntry> pageCache;
	protected int state;
	/**
	 * Incremented by refreshPreloadCache; each preload chain carries the value it started with and
	 * stops once they differ.
	 */
	protected long reloadCounter;

	protected RenderedDocument(DocViewer docContext, DocManager taskQueue) {
		this.docContext = docContext;
		this.pageSizer = docContext.getLayout();
		this.taskQueue = taskQueue;
		pageOffsets = new ArrayList<PointF>();
		pageCache = new SparseArray<PageCacheEntry>();
		mPageInfos = new SparseArray<DM_Page>();
		state = 0;
		reloadCounter = 0;
	}

	/**
	 * Queues a priority-1 size task for the first page at or after pageIndex that has no layout
	 * entry; when every page from there to the end is cached, nothing is queued. Example: with 5
	 * pages and pages 2 and 3 cached, a call with 2 sizes page 4.
	 */
	void preloadNextPage(int pageIndex, long loadId) {
		if (pageIndex < 0 || pageIndex >= mPageCount)
			return;
		int preloadPage = pageIndex;
		for (int i = pageIndex; i < mPageCount; i++) {
			PageCacheEntry ce = pageCache.get(i);
			if (ce == null) {
				preloadPage = i;
				break;
			}
			if (i != mPageCount - 1) {
				continue;
			} else {
				return;
			}
		}
		PageSizeTask pageSizeTask = new PageSizeTask(taskQueue, this,
				preloadPage, docContext.getViewState().viewMode, 0, 0,
				new PreloadNextCallback(this, loadId));

		pageSizeTask.setPriority(1);
		taskQueue.runTask(pageSizeTask);

		return;
	}

	/**
	 * Queues a size task with a zero minimum size and returns null at once; the size reaches the
	 * cache later through PointLoadCallback.
	 */
	private PointF loadPointInfo(int pageIndex, PageView pageView) {
		PageSizeTask pageSizeTask = new PageSizeTask(taskQueue, this, pageIndex,
				docContext.getViewState().viewMode, 0, 0, new PointLoadCallback(this,
						pageView));

		taskQueue.runTask(pageSizeTask);
		return null;
	}

	/**
	 * Like loadPointInfo but passes the page view's minimum size, and its listener keeps the
	 * result only in fixed layout.
	 */
	private PointF loadPointWithOffset(int pageIndex, PageView pageView) {
		Point size = pageView.computeMinSize();

		PageSizeTask pageSizeTask = new PageSizeTask(taskQueue, this, pageIndex,
				docContext.getViewState().viewMode, size.x, size.y,
				new PointLoadFlagCallback(this, pageView));

		taskQueue.runTask(pageSizeTask);
		return null;
	}

	/**
	 * Queues a text-layout size task with the view's minimum width and the current text zoom;
	 * RectLoadCallback caches its lines.
	 */
	private PointF loadPointByAxis(int pageIndex, PageView pageView) {
		Point size = pageView.computeMinSize();

		TextPageSizeTask textPageSizeTask = new TextPageSizeTask(
				taskQueue,
				this,
				pageIndex,
				size.x,
				docContext.getViewState().textZoom,
				new RectLoadCallback(this, pageView));

		taskQueue.runTask(textPageSizeTask);
		return null;
	}

	/**
	 * Builds the page-to-view matrix: the cached entry's own matrix is applied first, then a map
	 * from page units to the view's pixel size for the current rotation. Returns null when the
	 * page has no layout entry, a zero width or height, or a rotation outside 0 to 3.
	 */
	protected Matrix getPageMatrix(PageView pageView, int pageIndex) {
		Matrix leftTop = null;

		PageCacheEntry ce = pageCache.get(pageIndex);
		if (ce != null) {
			float width = ce.size.x;
			float height = ce.size.y;
			if (width != 0f && height != 0f) {
				int degree = docContext.getViewState().rotation;

				float viewWidth;
				float viewHeight;

				// A measured page view wins; otherwise the size is predicted as fit scale times
				// zoom, truncated to whole pixels. Example: a 600x800 page at scale 0.5 and zoom 1
				// gives a 300x400 view.
				if (pageView != null && pageView.getPageWidth() > 0
						&& pageView.getPageHeight() > 0) {
					viewWidth = pageView.getPageWidth();
					viewHeight = pageView.getPageHeight();
				} else {
					float scale = pageSizer.getFitScale(pageIndex, width,
							height);
					float zoom = pageSizer.getPageZoom(pageIndex);
					viewHeight = (int) (height * scale * zoom);
					viewWidth = (int) (width * scale * zoom);
				}

				// Page corners (0,0), (width,0) and (0,height) in view coordinates
				float originX;
				float originY;
				float xEndX;
				float xEndY;
				float yEndX;
				float yEndY;
				// Each case places the corner images for one rotation step; with rotation 1 the
				// page's x axis runs down the view's left edge and its y axis along the top.
				switch (degree) {
				case 0:
					// page origin at the view's left-bottom
					xEndX = viewWidth;
					xEndY = viewHeight;
					yEndX = 0;
					originY = viewHeight;
					originX = 0;
					yEndY = 0;
					break;

				case 1:
					// page origin at the view's left-top
					xEndY = viewHeight;
					yEndY = 0;
					yEndX = viewWidth;
					originY = 0;
					originX = 0;
					xEndX = 0;
					break;

				case 2:
					// page origin at the view's right-top
					yEndX = viewWidth;
					originY = 0;
					originX = viewWidth;
					xEndX = 0;
					yEndY = viewHeight;
					xEndY = 0;
					break;

				case 3:
					// page origin at the view's right-bottom
					originY = viewHeight;
					originX = viewWidth;
					yEndY = viewHeight;
					yEndX = 0;
					xEndX = viewWidth;
					xEndY = 0;
					break;

				default:
					return null;
				}
				// Values follow Matrix.setValues order, and each axis column is the corner
				// displacement divided by the page length. For rotation 0 with a 600x800 page in a
				// 300x400 view this gives x' = 0.5x and y' = 400 - 0.5y, so page point (600, 800)
				// lands at view (300, 0).
				float[] matrix = { (xEndX - originX) / width, // x scale
						(yEndX - originX) / height, // x skew
						originX, // x translation
						(xEndY - originY) / width, // y skew
						(yEndY - originY) / height, // y scale
						originY, // y translation
						0, // perspective expected 0.0
						0, // perspective expected 0.0
						1 // perspective expected 1.0
				};
				Matrix matrix2 = new Matrix();
				matrix2.setValues(matrix);
				// Copied so that postConcat leaves the cached matrix unchanged.
				leftTop = new Matrix(ce.matrix);
				leftTop.postConcat(matrix2);
			}
		}

		return leftTop;
	}

	/**
	 * Returns the cached page size when there is one; otherwise starts the load chosen by the page
	 * view's error code and returns null, since each loader answers later through a listener.
	 * Codes other than 1, 2 and 3 start nothing.
	 */
	protected PointF getPointInfo(int pageIndex, PageView pageView) {
		PointF pointInfo = null;

		PageCacheEntry ce = pageCache.get(pageIndex);
		if (ce != null) {
			pointInfo = ce.size;
		} else {
			switch (pageView.getErrorCode()) {
			case 1:
				pointInfo = loadPointInfo(pageIndex, pageView);
				break;
			case 2:
				pointInfo = loadPointWithOffset(pageIndex, pageView);
				break;
			case 3:
				pointInfo = loadPointByAxis(pageIndex, pageView);
				break;
			default:
				break;
			}
		}

		return pointInfo;
	}

	/**
	 * A cached page is handed to the callback synchronously on the calling thread and null is
	 * returned; only a cache miss queues a load task and returns it, and that task's listener
	 * caches the page before calling back.
	 */
	protected Task requestPageInfo(int pageIndex,
			BackgroundTask<DM_Page, Void, Void> callback) {
		Task pageTask = null;

		DM_Page dmPage = mPageInfos.get(pageIndex);
		if (dmPage != null) {
			callback.onResult(true, dmPage, null, null);
		} else {
			pageTask = new LoadPageTask(taskQueue, this, pageIndex,
					new PageInfoCallback(this, callback));
			taskQueue.runTask(pageTask);
		}

		return pageTask;
	}

	protected Task loadPage(int pageIndex, BackgroundTask<DM_Page, Void, Void> callback) { return requestPageInfo(pageIndex, callback); }

	/**
	 * Stores the loaded page only when no page is cached for its index, calling onLoaded once for
	 * it; otherwise the earlier instance is kept and returned and the new one is left as is.
	 */
	protected DM_Page cachePage(DM_Page dmPage) {
		DM_Page cachedPage = getPage(dmPage.getPageIndex());
		if (cachedPage == null && dmPage != null) {
			cachedPage = dmPage;
			dmPage.onLoaded();
			mPageInfos.append(dmPage.getPageIndex(), dmPage);
		}
		return cachedPage;
	}

	protected void reparseArea(int pageIndex, RectF rect) { refreshRect(pageIndex, rect); }

	public void refreshRect(int pageIndex, RectF rect) {
		RemoveDirtyCachesTask removeTask = new RemoveDirtyCachesTask(taskQueue,
				this, pageIndex, rect, null);
		taskQueue.runTask(removeTask);
	}

	protected void searchPageText(int pageIndex, String keyword,
			BackgroundTask<Integer, String, ArrayList<SearchResult>> callback) {
		SearchTask searchTask = new SearchTask(taskQueue, this, pageIndex,
				keyword, new PageCallback(this, callback));

		taskQueue.runTask(searchTask);
	}

	/**
	 * parallel selects runTask, otherwise pushTask; handleJniEvent passes true and
	 * handleJniEventSync passes false.
	 */
	public void dispatchJniEvent(int pageIndex, String action, DM_Event event,
			AnnotEventCallback handler, boolean parallel) {

		JniEventTask eventTask = new JniEventTask(taskQueue, this, pageIndex,
				action, event, new SecurityCallback(this, handler));
		if (parallel)
			taskQueue.runTask(eventTask);
		else
			taskQueue.pushTask(eventTask);
	}

	/**
	 * Copies the open task's result into the document's fields; state becomes 2 only at the end,
	 * so isReady and the sizing listeners see a document whose fields are all set.
	 */
	protected void applyDocLoadResult(OpenDocumentTask loadTask) {
		mPageCount = loadTask.pageCount;
		mIsOwner = loadTask.securityEnabled;
		mHaveXfaForm = loadTask.revision;
		mHaveForm = loadTask.fileFormat;
		pageOffsets = loadTask.pageSizes;
		mDocInfo = loadTask.docInfo;
		mDocInfo.filePath = mFileDescriptor.path;
		// File.length gives 0 for a path that does not exist, so the size string is then "0".
		mDocInfo.fileSize = new File(mFileDescriptor.path).length() + "";
		mOrigPermissions = loadTask.securityMode;
		mSignPermissions = loadTask.securityFlags;
		mSecurityPermissions = loadTask.securityLevel;
		mSecurityType = loadTask.securityType;
		mSecurityName = loadTask.securityKey;
		// Any security (password, certificate, RMS, DRM) marks the file protected: it is not shared.
		mFileDescriptor.protection = mSecurityType != 0 ? Integer.valueOf(mSecurityType) : null;

		mIdArray = loadTask.extraBytes;
		mConnectReviewId = loadTask.extraText;
		// With descriptor security mode 2, the permissions and name stored on the descriptor
		// override those from the open result before the handler is looked up.
		if (mFileDescriptor.securityMode == 2) {
			mSecurityPermissions = mFileDescriptor.securityPermissions;
			mSecurityName = mFileDescriptor.securityName;
		}

		if (mSecurityName != null) {
			mSecurityHandler = AppInstance.getInstance().getReader().getHandlerManager()
					.getSecurityHandler(mSecurityName);
		} else {
			mSecurityHandler = null;
		}

		state = 2;
	}

	/**
	 * Marks the document closed before dropping layout entries, so sizing listeners that finish
	 * afterwards see it is not ready and store nothing.
	 */
	protected void onDocClosed(CloseDocumentTask closeTask) {
		state = 4;
		clearCache();

		mDocInfo.closeState = closeTask.docModel.closeState;
	}

	protected void loadOutline(OutlineItem item,
			BackgroundTask<OutlineItem, Void, Void> callback) {
		OutlineTask outlineTask = new OutlineTask(taskQueue, this, item,
				new OutlineCallback(this, callback));
		taskQueue.runTask(outlineTask);
	}

	/**
	 * Security type 256 takes permissions and name from the file descriptor, as mode 2 does at
	 * open. The document manager is then notified and the reader refreshes its current document.
	 */
	public void setSecurityState(boolean isOwner, int origPermission,
			int securityPermission, int sign_permission,
			String securityName, int securityType) {
		this.mIsOwner = isOwner;
		this.mOrigPermissions = origPermission;
		this.mSignPermissions = sign_permission;
		this.mSecurityPermissions = securityPermission;
		this.mSecurityName = securityName;
		this.mSecurityType = securityType;

		if (this.mSecurityType == 256) {
			this.mSecurityPermissions = mFileDescriptor.securityPermissions;
			this.mSecurityName = mFileDescriptor.securityName;
		}

		if (mSecurityName != null) {
			mSecurityHandler = mHandlerMgr.getSecurityHandler(mSecurityName);
		} else {
			mSecurityHandler = null;
		}
		mDocMgr.notifyDocumentChanged(this, 0);
		AppInstance.getInstance().getReader()
				.refreshDocument(AppInstance.getInstance().getReader().getCurrentDocument());
	}

	/**
	 * Each mapping helper here works the same way: only in view modes 1 and 2, changing the point
	 * or rect in place, and returning false with it untouched when the mode differs or
	 * getPageMatrix gives null.
	 */
	protected boolean mapPointToPage(PageView pageView, int pageIndex,
			PointF point) {
		boolean result = false;
		if (docContext.getViewState().viewMode != 1
				&& docContext.getViewState().viewMode != 2)
			return result;

		Matrix matrix = getPageMatrix(pageView, pageIndex);
		if (matrix != null) {
			float[] xy = { point.x, point.y };
			matrix.mapPoints(xy);
			point.x = xy[0];
			point.y = xy[1];
			result = true;
		}
		return result;
	}

	protected boolean mapRectToPage(PageView pageView, int pageIndex,
			RectF rect) {
		boolean result = false;
		if (docContext.getViewState().viewMode != 1
				&& docContext.getViewState().viewMode != 2)
			return result;

		Matrix matrix = getPageMatrix(pageView, pageIndex);
		if (matrix != null) {
			matrix.mapRect(rect);
			result = true;
		}
		return result;
	}

	protected boolean mapDmPointToPage(PageView pageView, int pageIndex,
			DM_PointF point) {
		boolean result = false;
		if (docContext.getViewState().viewMode != 1
				&& docContext.getViewState().viewMode != 2)
			return result;

		Matrix matrix = getPageMatrix(pageView, pageIndex);
		if (matrix != null) {
			float[] xy = { point.x, point.y };
			matrix.mapPoints(xy);
			point.x = xy[0];
			point.y = xy[1];
			result = true;
		}
		return result;
	}

	protected boolean isReady() {
		return state == 2;
	}

	/**
	 * Uses the inverse matrix, taking view coordinates back to page coordinates.
	 */
	protected boolean unmapPointFromPage(PageView pageView, int pageIndex,
			PointF point) {
		boolean result = false;
		if (docContext.getViewState().viewMode != 1
				&& docContext.getViewState().viewMode != 2)
			return result;

		Matrix matrix = getPageMatrix(pageView, pageIndex);
		if (matrix != null) {
			Matrix im = new Matrix();
			matrix.invert(im);
			float[] xy = { point.x, point.y };
			im.mapPoints(xy);
			point.x = xy[0];
			point.y = xy[1];
			result = true;
		}
		return result;
	}

	protected boolean unmapRectFromPage(PageView pageView, int pageIndex,
			RectF rect) {
		boolean result = false;
		if (docContext.getViewState().viewMode != 1
				&& docContext.getViewState().viewMode != 2)
			return result;

		Matrix matrix = getPageMatrix(pageView, pageIndex);
		if (matrix != null) {
			Matrix im = new Matrix();
			matrix.invert(im);
			im.mapRect(rect);
			// mapRect yields a sorted rect with top no greater than bottom; the swap leaves the
			// larger y in top.
			float temp = rect.top;
			rect.top = rect.bottom;
			rect.bottom = temp;
			result = true;
		}
		return result;
	}

	protected boolean unmapDmPointFromPage(PageView pageView, int pageIndex,
			DM_PointF point) {
		boolean result = false;
		if (docContext.getViewState().viewMode != 1
				&& docContext.getViewState().viewMode != 2)
			return result;

		Matrix matrix = getPageMatrix(pageView, pageIndex);
		if (matrix != null) {
			Matrix im = new Matrix();
			matrix.invert(im);
			float[] xy = { point.x, point.y };
			im.mapPoints(xy);
			point.x = xy[0];
			point.y = xy[1];
			result = true;
		}
		return result;
	}

	protected int getState() {
		return state;
	}

	protected void setState(int state) {
		this.state = state;
	}

	@Override
	public boolean canModifyFile() {
		return mFileDescriptor.cloudFile == null && mFileDescriptor.writable
				&& AppInstance.getInstance().getPermissionManager().canEdit();
	}

	/**
	 * Unlike canModifyFile, this does not require the descriptor to be writable.
	 */
	@Override
	public boolean canSaveAsFile() {
		return mFileDescriptor.cloudFile == null
				&& AppInstance.getInstance().getPermissionManager().canEdit();
	}

	/**
	 * pageIndex must not be negative; indexes at or past the list's end give null.
	 */
	protected PointF getPageOffset(int pageIndex) {
		return pageIndex < pageOffsets.size() ? pageOffsets.get(pageIndex)
				: null;
	}

	/**
	 * Increments the reload counter, which ends any preload chain still running, then restarts
	 * from page 0 unless view mode is 3, where nothing is preloaded. Cloud files and documents
	 * that are not open are left alone, counter included.
	 */
	protected void refreshPreloadCache() {
		if (mFileDescriptor.cloudFile != null || !isReady()) {
			return;
		}
		reloadCounter++;
		if (docContext.getViewState().viewMode == 3) {
			if (docContext.getViewState().fixedLayout) {
			}
		} else {
			preloadNextPage(0, reloadCounter);
		}
	}

	protected PointF getPageOrigin(int renderId) {
		PageCacheEntry ce = pageCache.get(renderId);
		return ce != null ? ce.origin : null;
	}

	protected void clearCache() {
		pageCache.clear();
	}

	protected void clearLayout() { clearCache(); }

	protected void rebuildLayout() { refreshPreloadCache(); }

	protected boolean isDocumentLoaded() { return isOpened(); }

	protected ArrayList<String> getPageTexts(int pageIndex) {
		PageCacheEntry ce = pageCache.get(pageIndex);
		return ce != null ? ce.lines : null;
	}

	/**
	 * Runs only once more than 8 pages are held, then unloads every page with a zero reference
	 * count, which can leave fewer than 8. Walking from the end means removing the current entry
	 * does not shift entries not yet visited. Example: 10 pages with 3 referenced leave 3.
	 */
	protected void trimPageInfos() {
		if (mPageInfos.size() > 8) {
			for (int i = mPageInfos.size() - 1; i >= 0; i--) {
				DM_Page page = mPageInfos.valueAt(i);
				if (page.getRefCount() == 0) {
					page.unload();
					mPageInfos.remove(mPageInfos.keyAt(i));
				}
			}
		}
	}

	/**
	 * Queues a dirty-cache removal for every page, last to first, with an empty rect, then removes
	 * the annotations and clears the form flag.
	 */
	protected void removeAllAnnots(int start) {
		RectF rect = new RectF();
		for (int i = getPageCount() - 1; i >= 0; i--) {
			refreshRect(i, rect);
		}
		_removeAllAnnotsFromJava();
		mHaveForm = 0;
	}
	
	@Override
	protected String getDiskCacheFolder() {
		return taskQueue.getCacheDirPath();
	}

	@Override
	public void getJsScript(String funcName,
			BackgroundTask<String, Void, Void> backgroundTask) {
		GetJsScriptTask getScriptTask = new GetJsScriptTask(taskQueue, this,
				funcName, new JsScriptCallback(this, backgroundTask));

		getScriptTask.setPriority(5);
		taskQueue.runTask(getScriptTask);
	}

	@Override
	public void getOutlineInfo(OutlineItem outlineItem,
			BackgroundTask<OutlineItem, Void, Void> callback) {
		loadOutline(outlineItem, callback);
	}

	@Override
	public DM_Page getPage(int pageIndex) {
		return mPageInfos.get(pageIndex);
	}

	@Override
	public void getPage(int pageIndex,
			BackgroundTask<DM_Page, Void, Void> callback) {
		requestPageInfo(pageIndex, callback);
	}

	@Override
	public void searchPage(int pageIndex, String keyword,
			BackgroundTask<Integer, String, ArrayList<SearchResult>> callback) {
		searchPageText(pageIndex, keyword, callback);
	}

	@Override
	public void handleJniEvent(int pageIndex, String action, DM_Event event,
			AnnotEventCallback callback) {
		dispatchJniEvent(pageIndex, action, event, callback, true);
	}

	@Override
	public void handleJniEventForOOM(int pageIndex, String action,
			DM_Event event, AnnotEventCallback callback) {
		// Goes through popTask with a listener that trims cached pages after notifying the
		// handler.
		JniEventTask eventTask = new JniEventTask(taskQueue, this, pageIndex,
				action, event, new JniEventOomCallback(this, callback));
		taskQueue.popTask(eventTask);
	}

	@Override
	public void handleJniEventSync(int pageIndex, String action,
			DM_Event event, AnnotEventCallback callback) {
		dispatchJniEvent(pageIndex, action, event, callback, false);
	}

	@Override
	public void handleTestTest(int pageIndex, AppParams packViewParamIn,
			AppParams packViewParamOut) {
		taskQueue.handleTest(pageIndex, packViewParamIn, packViewParamOut);
	}

	@Override
	public boolean haveModifyTasks() {
		return taskQueue.hasDocument(this);
	}

	@Override
	protected boolean haveUnfinishedJniEvent() {
		return taskQueue.isDocumentOpen(this);
	}

	@Override
	public boolean isClosed() {
		return state == 4;
	}
	
	@Override
	public boolean isCloudReadingFile() {
		return mFileDescriptor.cloudFile != null;
	}

	@Override
	public boolean isEmailReviewFile() {
		String email = AppInstance.getInstance().getSyncManager().getReviewEmail();
		return email != null && !email.equals("");
	}

	@Override
	public boolean isOpened() {
		return state == 2;
	}

	@Override
	public boolean isShareReviewFile() {
		String title = AppInstance.getInstance().getSyncManager().getReviewTitle();
		String email = AppInstance.getInstance().getSyncManager().getReviewEmail();

		// && binds tighter than ||, so a non-empty title or a non-empty email is enough.
		return title != null && !title.equals("") || email != null
				&& !email.equals("");
	}

	/**
	 * The jump happens in the page callback, synchronously when the page is already cached.
	 */
	@Override
	public void jumpToAnnot(int pageIndex, String nm) {
		BackgroundTask<DM_Page, Void, Void> callback = new AnnotJumpCallback(this, nm, pageIndex);
		this.getPage(pageIndex, callback);
	}

	/**
	 * Clears the active tool and the selection first; while the queue still holds tasks for this
	 * document, the redo is posted to the viewer instead of run now.
	 */
	@Override
	public void redo() {
		if (mHandlerMgr.getCurrentToolHandler() != null) {
			mHandlerMgr.setCurrentToolHandler(null);
		}
		DM_Annot curAnnot = getCurrentAnnot();
		if (curAnnot != null) {
			setCurrentAnnot(null, true);
		}

		if (haveModifyTasks()) {
			RedoTask redoTask = new RedoTask(this);
			docContext.post(redoTask);
		} else {
			super.redo();
		}
	}

	@Override
	public void removeAllCaches() {
		RemoveAllCachesTask removeTask = new RemoveAllCachesTask(taskQueue,
				this, null);
		taskQueue.runTask(removeTask);
	}

	@Override
	public void renderPage(int pageIndex, int w, int h, int l, int t, int r,
			int b, BackgroundTask<Bitmap, Void, Void> callback) {
		// Passes the l, t, r, b rect and the w by h size to the draw task; a null callback is
		// allowed because the listener checks for it.
		DrawPageTask drawTask = new DrawPageTask(this.taskQueue, this,
				pageIndex, 1, 0, 0,
				new Rect(l, t, r, b), new Point(new Point(w, h)), -1, 0,
				new RenderBitmapCallback(this, callback));
		taskQueue.runTask(drawTask);
	}

	/**
	 * Does nothing when the annotation is already current. An annotation without a handler counts
	 * as null: the task gets indices -1 and -1 and the selection is only cleared.
	 */
	@Override
	public void setCurrentAnnot(DM_Annot annot, boolean setPageIndex) {

		if (mCurAnnot == annot)
			return;

		int pageIndex = -1;
		int annotIndex = -1;
		if (annot != null && annot.getAnnotHandler() != null) {
			DM_Page page = annot.getPage();
			pageIndex = page.getPageIndex();
			annotIndex = page.getAnnotIndex(annot);
		}

		SetCurrentAnnotTask setAnnotTask = new SetCurrentAnnotTask(taskQueue,
				this, pageIndex, annotIndex, null);
		taskQueue.runTask(setAnnotTask);

		// The previous annotation's page is released here, pairing the retain made when it was
		// selected; onDeselected runs after mCurAnnot is already null.
		DM_Annot preAnnot = mCurAnnot;
		if (mCurAnnot != null) {
			mLastAnnot = mCurAnnot;
			mCurAnnot = null;
			mLastAnnot.getAnnotHandler().onDeselected(mLastAnnot, setPageIndex);
			mLastAnnot.getPage().release();
		}

		if (annot != null && annot.getAnnotHandler() != null) {
			mCurAnnot = annot;
			mCurAnnot.getPage().retain();
			mCurAnnot.getAnnotHandler().onSelected(annot, setPageIndex);
		}
		mDocMgr.onCurrentAnnotChanged(preAnnot, mCurAnnot);
		this.mApp.getMainFrame().refresh();
	}

	/**
	 * If tasks for this document remain queued, UndoTask is posted; when it runs it calls undo
	 * again, which posts once more until the queue holds none for this document, and only then
	 * does the base undo run.
	 */
	@Override
	public void undo() {
		if (mHandlerMgr.getCurrentToolHandler() != null) {
			mHandlerMgr.setCurrentToolHandler(null);
		}
		DM_Annot curAnnot = getCurrentAnnot();
		if (curAnnot != null) {
			setCurrentAnnot(null, true);
		}

		if (haveModifyTasks()) {
			UndoTask undoTask = new UndoTask(this);
			docContext.post(undoTask);
		} else {
			super.undo();
		}
	}

	@Override
	public String getPassword() {
		return mFileDescriptor.password;
	}

	@Override
	public String getShareReviewTitle() {
		return AppInstance.getInstance().getSyncManager().getReviewTitle();
	}
}
