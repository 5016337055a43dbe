/*
 * Reads a document's title, author, creation and modification times and a close-state number from
 * the native core into a DocInfo. execute does nothing unless the task is in state 1. It fills the
 * fields by position from the list the core returns and reformats the two timestamps, ending in
 * state 3. On a non-zero result it fills empty strings and 0 and ends in state -1.
 * CloseDocumentTask runs execute directly and reads docInfo afterwards.
 */
package com.ralderia.doc.layout;

import java.util.ArrayList;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DocInfo;

class DocInfoTask extends Task {
	protected String fileId;
	protected DocInfo docInfo;

	protected DocInfoTask(DocManager docManager, RenderedDocument document,
			TaskListener listener) {
		super(docManager, document, listener);
		fileId = document.getFileId();
	}

	private String decodeField(String dateStr) {
		dateStr = CommonUtil.formatTimestamp(dateStr);
		return dateStr;
	}

	@Override
	protected void execute() {
		if (state != 1) {
			return;
		}
		state = 2;
		// An existing DocInfo is reused and its fields are overwritten.
		if (this.docInfo == null) {
			this.docInfo = new DocInfo();
		}
		ArrayList<String> fieldList = new ArrayList<String>();
		result = core.getDocumentInfo(fileId, fieldList);
		if (getResultCode() == 0) {
			this.docInfo.title = fieldList.get(0);
			this.docInfo.author = fieldList.get(1);
			this.docInfo.createTime = decodeField(fieldList.get(2));
			this.docInfo.modifyTime = decodeField(fieldList.get(3));
			// The core must return at least five entries with a numeric fifth one, or this throws.
			this.docInfo.closeState = Integer.parseInt(fieldList.get(4));
			this.state = 3;
		} else {
			this.docInfo.title = new String();
			this.docInfo.author = new String();
			this.docInfo.createTime = new String();
			this.docInfo.modifyTime = new String();
			this.docInfo.closeState = 0;
			this.state = -1;
		}
	}

	@Override
	public String toString() {
		return "DV_DocInfoTask";
	}
}
