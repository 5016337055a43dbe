/*
 * Fans app, activity and document events out to lists of registered listeners, one list per
 * listener interface. It also implements each of those interfaces, so one instance can sit
 * wherever such a listener is expected. Each dispatch method walks its list in registration order
 * and calls the same method on every entry; the close and key methods instead stop early and
 * combine the answers. The constructor schedules a delayed task on the renderer's handler, which
 * clearPendingActions can cancel, and markActivity keeps a last-activity timestamp. Many short
 * methods near the end are aliases that forward to these dispatch or registration methods.
 */
package com.ralderia.app.event;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppEventDispatcher implements PageIndexListener, ActivityListener, ActivityLifecycleListener, AppCloseListener, ReadyListener, DocumentListener, PageLayoutListener, DocumentMessageListener, ResumeListener, StopListener {
	public AppEventDispatcher() {
		// The task is kept in a field so that clearPendingActions can later remove exactly this
		// Runnable. Building the dispatcher also makes AppInstance create the renderer if it does
		// not exist yet.
		MarkActivityTask startupTask = new MarkActivityTask(this);
		this.startupTask = startupTask;
		// Runs 1000 ms after construction, on the thread whose looper backs the renderer's
		// handler.
		AppInstance.getInstance().getRenderer().getHandler().postDelayed(startupTask, 1000L);
	}

	public void markActivity() {
		// Wall-clock milliseconds. The value stays 0 until the first call, and a change to the
		// system clock can make a later value smaller than an earlier one.
		this.lastActivityTime = System.currentTimeMillis();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Listeners must not add or remove ActivityListeners while this loop runs. The list's own
		// iterator is used, and ArrayList's iterator throws ConcurrentModificationException on the
		// next step after such a change. The same rule holds for every iterator-based dispatch in
		// this class.
		Iterator<ActivityListener> iterator = this.activityListeners.iterator();

		while(iterator.hasNext()) {
			ActivityListener listener = iterator.next();
			listener.onActivityResult(activity, requestCode, resultCode, data);
		}

	}

	@Override
	public void onConfigurationChanged2(Activity activity, Configuration newConfig) {
		Iterator<ActivityListener> iterator = this.activityListeners.iterator();

		while(iterator.hasNext()) {
			ActivityListener listener = iterator.next();
			listener.onConfigurationChanged2(activity, newConfig);
		}

	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		Iterator<ActivityLifecycleListener> iterator = this.activityLifecycleListeners.iterator();

		while(iterator.hasNext()) {
			ActivityLifecycleListener listener = iterator.next();
			listener.onCreate(activity, savedInstanceState);
		}

	}

	public void addCloseListener(AppCloseListener closeListener) {
		// Close listeners are checked for duplicates with equals, so registering the same one
		// twice still gives a single onClose call. The add methods further down do no such check,
		// and they call a listener added twice two times.
		if(!this.closeListeners.contains(closeListener)) {
			this.closeListeners.add(closeListener);
		}

	}

	public void addStopListener(StopListener stopListener) {
		// Uses the same duplicate check as the close listeners, through List.contains.
		if(!this.stopListeners.contains(stopListener)) {
			this.stopListeners.add(stopListener);
		}

	}

	/**
	 * l and t are passed through unchanged; openDocument uses this path with a page number and a
	 * position in those two places.
	 */
	@Override
	public void onScrollChanged(DocumentDescriptor doc, int l, int t) {
		Iterator<DocumentListener> iterator = this.documentListeners.iterator();

		while(iterator.hasNext()) {
			DocumentListener listener = iterator.next();
			listener.onScrollChanged(doc, l, t);
		}

	}

	/**
	 * recordShareApp reaches the listeners through here, with the app name as the message.
	 */
	@Override
	public void onDocumentMessage(DocumentDescriptor doc, String message) {
		Iterator<DocumentMessageListener> iterator = this.messageListeners.iterator();

		while(iterator.hasNext()) {
			DocumentMessageListener listener = iterator.next();
			listener.onDocumentMessage(doc, message);
		}

	}

	@Override
	public void onDocumentOpened(DM_Document document) {
		Iterator<DocumentListener> iterator = this.documentListeners.iterator();

		while(iterator.hasNext()) {
			DocumentListener listener = iterator.next();
			listener.onDocumentOpened(document);
		}

	}

	/**
	 * notifyPageChanged never calls this method; it fires only the Changed variant.
	 */
	@Override
	public void onPageIndexChanging(DM_Document document, int curPageIndex) {
		Iterator<PageIndexListener> iterator = this.pageIndexListeners.iterator();

		while(iterator.hasNext()) {
			PageIndexListener listener = iterator.next();
			listener.onPageIndexChanging(document, curPageIndex);
		}

	}

	@Override
	public void onPagesInserted(DM_Document document, int index, int count) {
		Iterator<DocumentListener> iterator = this.documentListeners.iterator();

		while(iterator.hasNext()) {
			DocumentListener listener = iterator.next();
			listener.onPagesInserted(document, index, count);
		}

	}

	/**
	 * docState and the two flags are forwarded unchanged; this class does not interpret them.
	 */
	@Override
	public void onPageLayoutChanged(DM_Document document, int docState, boolean isShowTopComponentBar, boolean needMinusScreenHeight) {
		Iterator<PageLayoutListener> iterator = this.pageLayoutListeners.iterator();

		while(iterator.hasNext()) {
			PageLayoutListener listener = iterator.next();
			listener.onPageLayoutChanged(document, docState, isShowTopComponentBar, needMinusScreenHeight);
		}

	}

	@Override
	public void onDocumentSaved(DM_Document document, String path, int requestCode) {
		Iterator<DocumentListener> iterator = this.documentListeners.iterator();

		while(iterator.hasNext()) {
			DocumentListener listener = iterator.next();
			listener.onDocumentSaved(document, path, requestCode);
		}

	}

	@Override
	public void onAnnotAdded(DM_Page page, DM_Annot annot) {
		Iterator<DocumentListener> iterator = this.documentListeners.iterator();

		while(iterator.hasNext()) {
			DocumentListener listener = iterator.next();
			listener.onAnnotAdded(page, annot);
		}

	}

	// Closing is allowed only when every listener agrees
	@Override
	public boolean onBeforeClose(Activity activity) {
		Iterator<ActivityListener> iterator = this.activityListeners.iterator();

		ActivityListener listener;
		do {
			// Running out of listeners means no listener objected, so an empty list allows
			// closing. For example, with two listeners that answer true and then false, the loop
			// calls both and returns false, and any listener after the false one is not asked. A
			// DefaultActivityListener always answers false, so registering one blocks closing.
			if(!iterator.hasNext()) {
				return true;
			}

			listener = iterator.next();
		} while(listener.onBeforeClose(activity));

		return false;
	}

	// Stops at the first listener that handles the key
	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		Iterator<ActivityListener> iterator = this.activityListeners.iterator();

		ActivityListener listener;
		do {
			// No listener took the key, or none is registered, so the key is reported as
			// unhandled. Once one listener returns true, the later ones are skipped.
			if(!iterator.hasNext()) {
				return false;
			}

			listener = iterator.next();
		} while(!listener.onKeyDown(activity, keyCode, event));

		return true;
	}

	/**
	 * The add methods from here on accept duplicates and always return true. The remove methods
	 * also return true, whether or not the listener was present.
	 */
	public boolean addPageIndexListener(PageIndexListener listener) {
		this.pageIndexListeners.add(listener);
		return true;
	}

	public boolean addActivityListener(ActivityListener listener) {
		this.activityListeners.add(listener);
		return true;
	}

	public boolean addReadyListener(ReadyListener listener) {
		this.readyListeners.add(listener);
		return true;
	}

	public boolean registerListener(ReadyListener listener) { return addReadyListener(listener); }

	@Override
	public void onBookmarkAdded(DM_Document document, int pageIndex) {
		// Iterates over a copy of the list, so a ready listener may register or remove ready
		// listeners from inside the callback. The change applies from the next bookmark event.
		for (ReadyListener listener : new ArrayList<ReadyListener>(this.readyListeners))
			listener.onBookmarkAdded(document, pageIndex);
	}

	@Override
	public void onBookmarkRemoved(DM_Document document, int pageIndex) {
		for (ReadyListener listener : new ArrayList<ReadyListener>(this.readyListeners))
			listener.onBookmarkRemoved(document, pageIndex);
	}

	public boolean addDocumentListener(DocumentListener listener) {
		this.documentListeners.add(listener);
		return true;
	}

	public boolean addPageLayoutListener(PageLayoutListener listener) {
		this.pageLayoutListeners.add(listener);
		return true;
	}

	public boolean addMessageListener(DocumentMessageListener listener) {
		this.messageListeners.add(listener);
		return true;
	}

	public boolean addResumeListener(ResumeListener listener) {
		this.resumeListeners.add(listener);
		return true;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		Iterator<ActivityListener> iterator = this.activityListeners.iterator();

		while(iterator.hasNext()) {
			ActivityListener listener = iterator.next();
			listener.onActivityResumed(activity);
		}

	}

	/**
	 * Only listeners added through addCloseListener or addListener(AppCloseListener) are called
	 * here.
	 */
	@Override
	public void onClose() {
		Iterator<AppCloseListener> iterator = this.closeListeners.iterator();

		while(iterator.hasNext()) {
			AppCloseListener listener = iterator.next();
			listener.onClose();
		}

	}

	@Override
	public void onStart(Activity activity) {
		Iterator<ActivityLifecycleListener> iterator = this.activityLifecycleListeners.iterator();

		while(iterator.hasNext()) {
			ActivityLifecycleListener listener = iterator.next();
			listener.onStart(activity);
		}

	}

	@Override
	public void onDocumentClosed(DM_Document document) {
		Iterator<DocumentListener> iterator = this.documentListeners.iterator();

		while(iterator.hasNext()) {
			DocumentListener listener = iterator.next();
			listener.onDocumentClosed(document);
		}

	}

	@Override
	public void onPageIndexChanged(DM_Document document, int curPageIndex) {
		Iterator<PageIndexListener> iterator = this.pageIndexListeners.iterator();

		while(iterator.hasNext()) {
			PageIndexListener listener = iterator.next();
			listener.onPageIndexChanged(document, curPageIndex);
		}

	}

	@Override
	public void onPagesDeleted(DM_Document document, int startIndex, int count) {
		Iterator<DocumentListener> iterator = this.documentListeners.iterator();

		while(iterator.hasNext()) {
			DocumentListener listener = iterator.next();
			listener.onPagesDeleted(document, startIndex, count);
		}

	}

	@Override
	public void onAnnotRemoved(DM_Page page, DM_Annot annot) {
		Iterator<DocumentListener> iterator = this.documentListeners.iterator();

		while(iterator.hasNext()) {
			DocumentListener listener = iterator.next();
			listener.onAnnotRemoved(page, annot);
		}

	}

	/**
	 * Removes only the first entry that equals the listener, so a listener added twice keeps
	 * receiving each event once.
	 */
	public boolean removePageIndexListener(PageIndexListener listener) {
		this.pageIndexListeners.remove(listener);
		return true;
	}

	public boolean removeActivityListener(ActivityListener listener) {
		this.activityListeners.remove(listener);
		return true;
	}

	public boolean removeReadyListener(ReadyListener listener) {
		this.readyListeners.remove(listener);
		return true;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Iterator<ActivityListener> iterator = this.activityListeners.iterator();

		while(iterator.hasNext()) {
			ActivityListener listener = iterator.next();
			listener.onActivityPaused(activity);
		}

	}

	/**
	 * This no-argument onStop serves StopListener and reaches stopListeners. onStop(Activity)
	 * further down is the lifecycle stage and reaches the lifecycle list instead.
	 */
	@Override
	public void onStop() {
		Iterator<StopListener> iterator = this.stopListeners.iterator();

		while(iterator.hasNext()) {
			StopListener listener = iterator.next();
			listener.onStop();
		}

	}

	@Override
	public void onResume(Activity activity) {
		Iterator<ActivityLifecycleListener> iterator = this.activityLifecycleListeners.iterator();

		while(iterator.hasNext()) {
			ActivityLifecycleListener listener = iterator.next();
			listener.onResume(activity);
		}

	}

	@Override
	public void onPagesMoved(DM_Document document, int dstIndex, int srcIndex) {
		Iterator<DocumentListener> iterator = this.documentListeners.iterator();

		while(iterator.hasNext()) {
			DocumentListener listener = iterator.next();
			listener.onPagesMoved(document, dstIndex, srcIndex);
		}

	}

	@Override
	public void onAnnotModified(DM_Page page, DM_Annot annot) {
		Iterator<DocumentListener> iterator = this.documentListeners.iterator();

		while(iterator.hasNext()) {
			DocumentListener listener = iterator.next();
			listener.onAnnotModified(page, annot);
		}

	}

	/**
	 * In the same way, the no-argument onResume serves ResumeListener and is separate from
	 * onResume(Activity), which serves the lifecycle list.
	 */
	@Override
	public void onResume() {
		Iterator<ResumeListener> iterator = this.resumeListeners.iterator();

		while(iterator.hasNext()) {
			ResumeListener listener = iterator.next();
			listener.onResume();
		}

	}

	@Override
	public void onPause(Activity activity) {
		Iterator<ActivityLifecycleListener> iterator = this.activityLifecycleListeners.iterator();

		while(iterator.hasNext()) {
			ActivityLifecycleListener listener = iterator.next();
			listener.onPause(activity);
		}

	}

	@Override
	public void onStop(Activity activity) {
		Iterator<ActivityLifecycleListener> iterator = this.activityLifecycleListeners.iterator();

		while(iterator.hasNext()) {
			ActivityLifecycleListener listener = iterator.next();
			listener.onStop(activity);
		}

	}

	@Override
	public void onDestroy(Activity activity) {
		Iterator<ActivityLifecycleListener> iterator = this.activityLifecycleListeners.iterator();

		while(iterator.hasNext()) {
			ActivityLifecycleListener listener = iterator.next();
			listener.onDestroy(activity);
		}

	}

	/**
	 * Both notify methods only refresh the timestamp; no listener is called.
	 */
	public void notifyUserInteraction() { markActivity(); }

	public void notifyUserAction() { markActivity(); }

	public void addListener(AppCloseListener closeListener) { addCloseListener(closeListener); }

	public void addListener(ResumeListener resumeListener) { addResumeListener(resumeListener); }

	public boolean registerDocumentListener(DocumentListener listener) { return addDocumentListener(listener); }

	public boolean registerMessageListener(DocumentMessageListener listener) { return addMessageListener(listener); }

	public boolean registerLayoutListener(PageLayoutListener listener) { return addPageLayoutListener(listener); }

	public void onConfigurationChanged(Activity activity, Configuration newConfig) { onConfigurationChanged2(activity, newConfig); }

	/**
	 * code and extra are dropped; listeners get only the document.
	 */
	public void dispatchDocumentOpened(DM_Document document, int code, int extra) { onDocumentOpened(document); }

	/**
	 * Relays a save result: the document's path (null without a document) and the result code.
	 */
	public void dispatchDocumentSaved(DM_Document document, int code, int extra) { onDocumentSaved(document, document == null ? null : document.getFileDescriptor().path, code); }

	public void onAnnotUpdated(DM_Page page, DM_Annot annot) { onAnnotModified(page, annot); }

	/**
	 * oldPageIndex is dropped, and only onPageIndexChanged fires, with the new index.
	 */
	public void notifyPageChanged(DM_Document document, int oldPageIndex, int newPageIndex) { onPageIndexChanged(document, newPageIndex); }

	public void recordShareApp(DocumentDescriptor doc, String appName) { onDocumentMessage(doc, appName); }

	public void openDocument(DocumentDescriptor doc, int page, int position) { onScrollChanged(doc, page, position); }

	/**
	 * Tells the document listeners that the document's modified flag changed.
	 */
	public void notifyModifiedChanged(DM_Document document) {
		// Subclasses of DefaultDocumentListener keep the interface's empty default here unless
		// they override it.
		Iterator<DocumentListener> iterator = this.documentListeners.iterator();

		while(iterator.hasNext()) {
			DocumentListener listener = iterator.next();
			listener.onModifiedChanged(document);
		}
	}

	/**
	 * Dismisses the dialogs and popups the dialog manager tracks.
	 */
	public void dismissPopups() {
		AppInstance.getInstance().getDataManager().dismissAll();
	}

	public void dismissAll() { dismissPopups(); }

	/**
	 * Drops this dispatcher's own posted work that has not run yet.
	 */
	public void clearPendingActions() {
		AppInstance.getInstance().getRenderer().getHandler().removeCallbacks(this.startupTask);
	}

	/**
	 * Code 0 is running out of memory.
	 */
	public void onError(int code) {
		// Logs under the tag AppEventDispatcher and tells no listener.
		Logger.error("AppEventDispatcher", "error " + code);
	}

	public void onOutOfMemory() { onError(0); }

	Runnable startupTask;
	/**
	 * Time of the last markActivity call in milliseconds, or 0 before any call.
	 */
	long lastActivityTime;
	/**
	 * One list per listener interface. Each dispatch method reads only its own list, so a listener
	 * registered through one add method hears only that interface's events, even if it implements
	 * several.
	 */
	private List<AppCloseListener> closeListeners = new ArrayList();
	private List<StopListener> stopListeners = new ArrayList();
	private ArrayList<ActivityListener> activityListeners = new ArrayList();
	private ArrayList<ActivityLifecycleListener> activityLifecycleListeners = new ArrayList();
	private ArrayList<DocumentListener> documentListeners = new ArrayList();
	private ArrayList<ResumeListener> resumeListeners = new ArrayList();
	private ArrayList<ReadyListener> readyListeners = new ArrayList();
	private ArrayList<DocumentMessageListener> messageListeners = new ArrayList();
	private ArrayList<PageLayoutListener> pageLayoutListeners = new ArrayList();
	private ArrayList<PageIndexListener> pageIndexListeners = new ArrayList();
}
