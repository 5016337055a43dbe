/*
 * Opens and closes documents through the viewer and fans out document, page, save, annotation and
 * undo events to registered listeners. The viewer is taken from the reader's renderer on the first
 * openDocument and reused afterwards. Opened documents are tracked in a list and found by their
 * descriptor key. Each notifier walks one listener list in registration order, and annotation add,
 * remove and update events also reach the application-wide listener hub.
 */
package com.ralderia.doc.manager;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.AnnotListener;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentHost;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.PageListener;
import com.ralderia.doc.SaveListener;
import com.ralderia.doc.UndoListener;
import com.ralderia.doc.ViewListener;
import com.ralderia.doc.layout.DocViewer;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.IDM_UndoItem;
import com.ralderia.read.ReadController;

import java.util.ArrayList;
import java.util.Iterator;

public class DocumentManager implements DocumentHost
{
	/**
	 * This is non-null whenever documents is non-empty, because only openDocument adds documents
	 * and it sets this field first; saveDocument relies on that.
	 */
	DocViewer taskHost;

	/**
	 * Holds documents opened here and not yet closed; findDocument searches this list by
	 * descriptor key.
	 */
	ArrayList<DM_Document> documents = new ArrayList<DM_Document>();
	/**
	 * The listener lists allow duplicates, so a listener added twice is notified twice, and remove
	 * drops only its first occurrence.
	 */
	ArrayList<DocLoader> documentListeners = new ArrayList<DocLoader>();
	ArrayList<ViewListener> viewListeners = new ArrayList<ViewListener>();
	ArrayList<PageListener> pageListeners = new ArrayList<PageListener>();
	ArrayList<SaveListener> saveListeners = new ArrayList<SaveListener>();
	ArrayList<AnnotListener> annotListeners = new ArrayList<AnnotListener>();
	ArrayList<UndoListener> undoListeners = new ArrayList<UndoListener>();

	ReadController reader;

	public DocumentManager (ReadController reader)
	{
		this.reader = reader;
	}

	/**
	 * Linear search that returns the first document whose descriptor key equals fileId, or null. A
	 * null fileId matches nothing because equals(null) is false.
	 */
	public DM_Document findDocument (String fileId)
	{
		DM_Document document = null;

		for (Iterator<DM_Document> iter = documents.iterator(); iter.hasNext();)
		{
			DM_Document t = iter.next();

			if (t.getFileDescriptor().key.equals(fileId))
			{
				document = t;
				break;
			}
		}

		return document;
	}

	@Override
	public DM_Document getCurrentDocument()
	{
		// Reads the renderer's document on every call instead of using the tracked list.
		return reader.getRenderer().getDocument();
	}

	public void notifyStarted (DocumentDescriptor fd)
	{
		// A listener must not add or remove listeners of the same kind during a callback, because
		// the ArrayList iterator would throw ConcurrentModificationException.
		for (Iterator<DocLoader> iter = documentListeners.iterator(); iter.hasNext();)
		{
			DocLoader listener = iter.next();

			listener.onOpenStarted(fd);
		}
	}

	@Override
	public void openDocument(DocumentDescriptor fd, BackgroundTask<DM_Document, Integer, Integer> callback)
	{
		// reader.getRenderer() must return a DocViewer, or this cast throws ClassCastException.
		if (taskHost == null)
		{
			taskHost = (DocViewer) reader.getRenderer();
		}

		// Start listeners hear of the open before the viewer is asked to open the file.
		notifyStarted(fd);

		// The document is tracked as soon as the viewer returns it; the outcome reaches the caller
		// through DocumentOpenCallback.
		DM_Document document = taskHost.openDocument(fd, new DocumentOpenCallback(this, callback));

		documents.add(document);
	}

	@Override
	public void addAnnotListener(AnnotListener l)
	{
		annotListeners.add(l);
	}

	@Override
	public void addDocumentListener(DocLoader l)
	{
		documentListeners.add(l);
	}

	@Override
	public void addPageListener(PageListener l)
	{
		pageListeners.add(l);
	}

	@Override
	public void addViewListener(ViewListener l)
	{
		viewListeners.add(l);
	}

	@Override
	public void addSaveListener(SaveListener l)
	{
		saveListeners.add(l);
	}

	@Override
	public void addUndoListener(UndoListener l)
	{
		undoListeners.add(l);
	}

	/**
	 * Passes both the previous and the new current annotation to each annotation listener.
	 */
	public void onCurrentAnnotChanged (DM_Annot oldAnnot, DM_Annot annot)
	{
		for (Iterator<AnnotListener> iter = annotListeners.iterator(); iter.hasNext();)
		{
			AnnotListener listener = iter.next();

			listener.onAnnotChanged(oldAnnot, annot);
		}
	}

	public void onDocumentLoaded(DM_Document document)
	{
		for (Iterator<DocLoader> iter = documentListeners.iterator(); iter.hasNext();)
		{
			DocLoader listener = iter.next();

			listener.onDocumentLoaded(document);
		}
	}

	public void onPageChanged(DM_Document document, int index)
	{
		for (Iterator<PageListener> iter = pageListeners.iterator(); iter.hasNext();)
		{
			PageListener listener = iter.next();

			listener.onPageChanged(document, index);
		}
	}

	public void onPageRangeChanged(DM_Document document, int index, int length)
	{
		for (Iterator<DocLoader> iter = documentListeners.iterator(); iter.hasNext();)
		{
			DocLoader listener = iter.next();

			listener.onPageRangeChanged(document, index, length);
		}
	}

	/**
	 * Every undo notification goes only to undo listeners, with the document and the item
	 * unchanged.
	 */
	public void onUndoItemAdded(DM_Document document, IDM_UndoItem undoItem)
	{
		for (Iterator<UndoListener> iter = undoListeners.iterator(); iter.hasNext();)
		{
			UndoListener listener = iter.next();

			listener.onUndoItemAdded(document, undoItem);
		}
	}

	public void onAnnotAdded(DM_Page page, DM_Annot annot)
	{
		for (Iterator<AnnotListener> iter = annotListeners.iterator(); iter.hasNext();)
		{
			AnnotListener listener = iter.next();

			listener.onAnnotAdded(page, annot);
		}

		// After the local listeners, the same event goes to the application-wide hub.
		AppInstance.getInstance().getListenerHub().onAnnotAdded(page, annot);
	}

	/**
	 * Closes the document with the given id. An unknown id reports false and zeroes to the
	 * callback, if one was given, and returns. Otherwise it notifies document listeners with the
	 * viewer's current document, asks the viewer to close the file, and stops tracking it.
	 */
	@Override
	public void saveDocument(String fileId, BackgroundTask<DM_Document, Integer, Integer> callback)
	{
		DM_Document document = findDocument(fileId);

		if (document == null)
		{
			if (callback != null)
			{
				callback.onResult(false, null, 0, 0);
			}

			return;
		}
		else
		{
			onDocumentLoaded(taskHost.getDocument());
		}

		taskHost.closeDocument(fileId, new DocumentCloseCallback(this, callback));

		// The document leaves the tracked list right after the close request is made, so
		// findDocument no longer returns it.
		documents.remove(document);
	}

	@Override
	public void removeDocumentListener(DocLoader l)
	{
		documentListeners.remove(l);
	}

	@Override
	public void removeSaveListener(SaveListener l)
	{
		saveListeners.remove(l);
	}

	/**
	 * Sent to page listeners, not to save listeners.
	 */
	public void onDocumentSaved(DM_Document document)
	{
		for (Iterator<PageListener> iter = pageListeners.iterator(); iter.hasNext();)
		{
			PageListener listener = iter.next();

			listener.onDocumentSaved(document);
		}
	}

	public void onUndoItemRemoved(DM_Document document, IDM_UndoItem undoItem)
	{
		for (Iterator<UndoListener> iter = undoListeners.iterator(); iter.hasNext();)
		{
			UndoListener listener = iter.next();

			listener.onUndoItemRemoved(document, undoItem);
		}
	}

	/**
	 * Reports save progress to save listeners; the progress value is passed through unchanged.
	 */
	public void notifyDocumentChanged(DM_Document document, int progress)
	{
		for (Iterator<SaveListener> iter = saveListeners.iterator(); iter.hasNext();)
		{
			SaveListener listener = iter.next();

			listener.onSaveProgress(document, progress);
		}
	}

	/**
	 * index and length are passed through without range checks.
	 */
	public void onPageRangeRemoved(DM_Document document, int index, int length)
	{
		for (Iterator<DocLoader> iter = documentListeners.iterator(); iter.hasNext();)
		{
			DocLoader listener = iter.next();

			listener.onPageRangeRemoved(document, index, length);
		}
	}

	public void onAnnotRemoved(DM_Page page, DM_Annot annot)
	{
		for (Iterator<AnnotListener> iter = annotListeners.iterator(); iter.hasNext();)
		{
			AnnotListener listener = iter.next();

			listener.onAnnotRemoved(page, annot);
		}

		AppInstance.getInstance().getListenerHub().onAnnotRemoved(page, annot);
	}

	/**
	 * Closing and will-save events are routed to undo listeners.
	 */
	public void onDocumentClosing(DM_Document document)
	{
		for (Iterator<UndoListener> iter = undoListeners.iterator(); iter.hasNext();)
		{
			UndoListener listener = iter.next();

			listener.onDocumentClosing(document);
		}
	}

	public void onUndoItemRedone(DM_Document document, IDM_UndoItem undoItem)
	{
		for (Iterator<UndoListener> iter = undoListeners.iterator(); iter.hasNext();)
		{
			UndoListener listener = iter.next();

			listener.onUndoItemRedone(document, undoItem);
		}
	}

	public void onAnnotUpdated(DM_Page page, DM_Annot annot)
	{
		for (Iterator<AnnotListener> iter = annotListeners.iterator(); iter.hasNext();)
		{
			AnnotListener listener = iter.next();

			listener.onAnnotUpdated(page, annot);
		}

		AppInstance.getInstance().getListenerHub().onAnnotUpdated(page, annot);
	}

	public void onDocumentWillSave(DM_Document document)
	{
		for (Iterator<UndoListener> iter = undoListeners.iterator(); iter.hasNext();)
		{
			UndoListener listener = iter.next();

			listener.onDocumentWillSave(document);
		}
	}

	public void onUndoItemPushed(DM_Document document, IDM_UndoItem undoItem)
	{
		for (Iterator<UndoListener> iter = undoListeners.iterator(); iter.hasNext();)
		{
			UndoListener listener = iter.next();

			listener.onUndoItemPushed(document, undoItem);
		}
	}

	public void onUndoItemCommitted(DM_Document document, IDM_UndoItem undoItem)
	{
		for (Iterator<UndoListener> iter = undoListeners.iterator(); iter.hasNext();)
		{
			UndoListener listener = iter.next();

			listener.onUndoItemCommitted(document, undoItem);
		}
	}

	public void onUndoItemDiscarded(DM_Document document, IDM_UndoItem undoItem)
	{
		for (Iterator<UndoListener> iter = undoListeners.iterator(); iter.hasNext();)
		{
			UndoListener listener = iter.next();

			listener.onUndoItemDiscarded(document, undoItem);
		}
	}
}
