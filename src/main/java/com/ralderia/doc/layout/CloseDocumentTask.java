/*
 * Closes a rendered document on the task queue and can't be cancelled. execute saves the document
 * to the given path if it was modified, then reads its info with a DocInfoTask run inline while
 * the native document is still open. It then closes the document and every related document and
 * file taken from Colors when the task was built. Result 9 means the task was not in state 1 or
 * the document is in state -1, and 120 means the save failed. isDone reports false for any
 * non-zero result.
 */
package com.ralderia.doc.layout;

import java.util.ArrayList;

import com.ralderia.doc.model.DocInfo;
import com.ralderia.related.RelatedDocument;
import com.ralderia.related.RelatedFile;

class CloseDocumentTask extends Task {
	String fileId;
	String filePath;
	DocInfo docModel;
	ArrayList<RelatedDocument> openDocs;
	ArrayList<RelatedFile> extraDocs;

	protected CloseDocumentTask(DocManager docManager, RenderedDocument document,
			String saveFilePath, TaskListener listener) {
		super(docManager, document, listener);
		fileId = document.getFileId();
		filePath = saveFilePath;
		// Only the list references are kept, so closeAllDocuments closes whatever these lists hold
		// when the task runs.
		openDocs = Colors.relatedDocuments;
		extraDocs = Colors.relatedFiles;
	}

	@Override
	protected boolean isDone() {
		// A non-zero result, such as 9 or 120, makes the task not done even if the base class
		// would report it done.
		if (getResultCode() != 0) {
			return false;
		}
		return super.isDone();
	}

	@Override
	protected void prepare() {
	}

	@Override
	protected void execute() {
		int retVal = 0;

		if (document.getState() == -1) {
			result = 9;
			return;
		}

		if (state != 1) {
			result = 9;
			return;
		}

		state = 2;
		if (document.isModified()) {
			// a save-as target folder (such as ExampleSoft) is made on first use
			new java.io.File(filePath).getAbsoluteFile().getParentFile().mkdirs();
			retVal = core.saveDocument(fileId, filePath, true);
			// A failed save only records 120; the info is still read and the document is still
			// closed.
			if (retVal != 0) {
				result = 120;
			}
		}

		// Read the document info before the native document is closed
		DocInfoTask docInfoTask = new DocInfoTask(session, document, null);
		docInfoTask.execute();

		docModel = docInfoTask.docInfo;

		core.closeDocument(fileId);
		state = 3;

		closeAllDocuments();
	}

	@Override
	protected boolean canCancel() {
		return false;
	}

	@Override
	public String toString() {
		return "DV_CloseDocumentTask";
	}

	void closeAllDocuments() {

		if (openDocs != null) {

			for (int index = 0; index < openDocs.size(); index++) {

				RelatedDocument openDoc = openDocs.get(index);
				core.closeDocument(openDoc.fileId);
			}

			// Extra files are closed only when the related-document list is non-null.
			if (extraDocs != null) {
				for (int index = 0; index < extraDocs.size(); index++) {
					RelatedFile extraDoc = extraDocs.get(index);
					core.closeDocument(extraDoc.fileId);
				}
			}
		}
	}
}
