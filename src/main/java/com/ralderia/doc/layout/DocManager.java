/*
 * Owns a viewer's native core, task scheduler and tile bitmap pool, and sends document work
 * through the scheduler. openDocument builds a RenderedDocument and queues an OpenDocumentTask
 * whose OpenDocCallback reports to the caller's BackgroundTask. openFile finds the document by
 * path, picks the target path and starts a CloseDocumentTask whose OpenFileCallback reports the
 * outcome. startCloseTask cancels queued work, queues the close and then pauses the scheduler, and
 * openDocument resumes it. submit is an alias of runTask and getState of getBitmapPool.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.manager.DocumentManager;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.nativ.DN_Core;
import com.ralderia.doc.nativ.IDN_AppProvider;

class DocManager {
	DocViewer viewer;
	private DN_Core core;
	private TaskScheduler taskQueue;
	private TileBitmapPool docState;
	/**
	 * Created before the constructor body runs, so viewer is still null at this point;
	 * DocAppProvider reads manager.viewer only when called.
	 */
	IDN_AppProvider appProvider = new DocAppProvider(this);

	public void onDestroy() {
	}

	protected DocManager(DocViewer docView) {
		viewer = docView;

		core = new DN_Core();

		taskQueue = new TaskScheduler(this);
		docState = new TileBitmapPool();
		// The pool is handed to the InkSignCallback singleton, and each new DocManager calls
		// setPool again with its own pool.
		InkSignCallback.getInstance().setPool(docState);
	}

	protected DM_Document openDocument(DocumentDescriptor fd,
			BackgroundTask<DM_Document, Integer, Integer> task) {
		RenderedDocument document;
		Task openTask;
		document = new RenderedDocument(viewer, this);
		document.setFileDescriptor(fd);
		openTask = new OpenDocumentTask(this, document, fd, appProvider, null,
				new OpenDocCallback(this, document, task));
		// Undoes the pause left by startCloseTask before the open task is queued.
		taskQueue.resume();
		runTask(openTask);
		// Returned at once; OpenDocCallback later applies the load result or sets state -1.
		return document;
	}

	public void handleTest(int arg1, AppParams arg2, AppParams arg3) {
		core.testTest(arg1, arg2, arg3);
	}

	protected DocViewer getViewer() {
		return viewer;
	}

	protected boolean isSupported() {
		return viewer.getLayout().isEnabled();
	}

	protected String getCacheDirPath() {
		return AppInstance.getInstance().getContext().getCacheDir().getParent();
	}

	protected TileBitmapPool getBitmapPool() {
		return docState;
	}

	protected TileBitmapPool getState() { return getBitmapPool(); }

	protected DN_Core getCore() {
		return core;
	}

	protected Task runTask(Task task) {
		return taskQueue.enqueue(task);
	}

	protected Task submit(Task task) { return runTask(task); }

	protected void removeTask(Task task) {
		taskQueue.cancel(task);
	}

	protected boolean hasDocument(DM_Document document) {
		return taskQueue.hasPendingTask(document);
	}

	protected boolean isDocumentOpen(DM_Document document) {
		return taskQueue.hasQueuedTask(document);
	}

	protected void openFile(String pdfFilePath,
			BackgroundTask<DM_Document, Integer, Integer> task) {
		DocumentManager dmFactory = (DocumentManager) AppInstance.getInstance().getReader()
				.getDocumentManager();
		RenderedDocument dm = (RenderedDocument) dmFactory.findDocument(pdfFilePath);
		// The path chosen is savePath when set, otherwise path. sourcePath, when present with
		// sourceType 2, takes precedence over both.
		String op_file_path = dm.getFileDescriptor().savePath;
		String filePath = "";

		if (op_file_path == null) {
			filePath = dm.getFileDescriptor().path;
		} else {
			filePath = op_file_path;
		}

		DocumentDescriptor fd = dm.getFileDescriptor();
		// Example: savePath null, path "/a.pdf", sourceType 2 and sourcePath "/b.pdf" give
		// "/b.pdf"; with sourceType 1 the result is "/a.pdf".
		if (fd.sourceType == 2
				&& fd.sourcePath != null) {
			filePath = fd.sourcePath;
		}

		CloseDocumentTask closeTask = new CloseDocumentTask(this, dm, filePath,
				new OpenFileCallback(this, dm, task));
		startCloseTask(closeTask);
	}

	protected void startCloseTask(CloseDocumentTask task) {
		DocumentManager dmFactory = (DocumentManager) AppInstance.getInstance().getReader()
				.getDocumentManager();
		// The document manager is notified before queued tasks are cancelled and the close is
		// queued.
		dmFactory.onDocumentLoaded(task.document);
		taskQueue.cancelTasks(true);
		runTask(task);
		// Pausing after queuing leaves later tasks waiting until openDocument calls resume.
		taskQueue.pause();

	}

	protected Task pushTask(Task task) {
		return taskQueue.executeNow(task);
	}

	protected Task popTask(Task task) {
		return taskQueue.addToFront(task);
	}

	protected void clearTasks() {
		taskQueue.dispatchNext();
	}

}
