/*
 * A document tool registered under the type "ConnectPdfTool" that draws nothing, takes no touches
 * and has no menu; its work is done in execute. Commands 7 and 8 store the given document id,
 * build a request from the open document, submit it to the CTP_TaskService and then tell the
 * refresh listener if one is set. Command 6 reports the stored id. m_taskService is assigned only
 * in onServiceConnected, so commands 7 and 8 need that binding to have happened first.
 */
package com.ralderia.module.connectpdf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.IBinder;
import android.view.MotionEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.Logger;
import com.ralderia.doc.DocumentBase;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.read.ReadController;

import java.util.ArrayList;

public class ConnectPdfTool implements
		ServiceConnection,
		ToolHandler {

	/**
	 * The reader is fetched once, when the tool is created; the current document is read from its
	 * renderer on each call.
	 */
	ReadController m_ReadContext = AppInstance.getInstance().getReader();
	private String m_strDocId;
	private String m_strVerId;

	private DocumentCallback m_refreshListener = null;
	private CTP_TaskService m_taskService;
	private IBinder m_binder;

	/**
	 * Holds the current document id: commands 7 and 8 write it, and command 6 and getDocId read
	 * it.
	 */
	private CTP_NamedRecord m_docInfo = new CTP_NamedRecord();

	@Override
	public String getType() {
		return "ConnectPdfTool";
	}

	@Override
	public ArrayList<Integer> getMenuItems() {
		return null;
	}

	@Override
	public void onDraw(DocumentView docViewer, Canvas canvas) {
		return;
	}

	public void onDrawDoc(DocumentBase docViewer, Canvas canvas) {
		return;
	}

	@Override
	public boolean onTouch(DocumentView docViewer, MotionEvent motionEvent,
			int mode, PointF bySwitch) {
		return false;
	}

	public boolean onTouchDoc(DocumentBase docViewer, MotionEvent motionEvent,
			int mode, PointF bySwitch) {
		return false;
	}

	@Override
	public int execute(int command, AppParams params, AppParams ret) {
		switch (command) {
		case 7: {
			DocumentRequest request = new DocumentRequest();
			ConnectPdfUtil.fillRequest(request, m_ReadContext.getRenderer()
					.getDocument());
			// For command 7, params slot 1 holds the document id and slot 2 an optional parent id;
			// a missing parent is sent as an empty string.
			request.docId = (String) (params.getValue(1));
			m_docInfo.docId = m_strDocId = request.docId;
			if (params.getValue(2) != null) {
				request.parentId = (String) (params.getValue(2));
			} else {
				request.parentId = "";
			}
			m_taskService.submitRecord(request.getUrl(), request.toJson());
			if (m_refreshListener != null) {
				m_refreshListener.onDocumentOpened(m_ReadContext.getRenderer()
						.getDocument());
			}
		}
			break;
		case 8: {
			DocVersionRequest request = new DocVersionRequest();
			ConnectPdfUtil.fillExtendedRequest(request, m_ReadContext
					.getRenderer().getDocument());
			// For command 8 the slots shift: slot 1 holds the document id, slot 2 the version id
			// and slot 3 the optional parent id.
			request.docId = (String) (params.getValue(1));
			request.versionId = (String) (params.getValue(2));
			m_docInfo.docId = m_strDocId = request.docId;
			m_strVerId = request.versionId;
			if (params.getValue(3) != null) {
				request.parentId = (String) (params.getValue(3));
			} else {
				request.parentId = "";
			}
			m_taskService.submitRecord(request.getUrl(), request.toJson());
			if (m_refreshListener != null) {
				m_refreshListener.onDocumentOpened(m_ReadContext.getRenderer()
						.getDocument());
			}
		}
			break;
		case 6: {
			// Slot 0 of ret is set to true, with the id in slot 1, only when a non-empty id is
			// stored. A null or empty id sets slot 0 to false and leaves slot 1 untouched.
			if (m_docInfo != null && m_docInfo.docId != null && m_docInfo.docId.length() > 0) {
				ret.setValue(0, true);
				ret.setValue(1, m_docInfo.docId);
			} else {
				ret.setValue(0, false);
			}

		}
			break;
		default:
			break;
		}
		return 0;
	}

	public void onResume() {
		return;
	}

	public void onPause() {
		return;
	}
	
	@Override
	public String getTitle(){
		return null;
	}

	/**
	 * Returns null, never an empty string, when no id is stored.
	 */
	public String getDocId() {
		if (m_docInfo != null) {
			String docId = m_docInfo.docId;
			if (docId != null && docId.length() > 0) {
				return docId;
			}
		}
		return null;
	}

	public void notifyDocumentIdUpdate() {
		CTP_UpdateDocumentIDEvent event = new CTP_UpdateDocumentIDEvent();
		// The event is sent only while a document is open; with none, this call does nothing.
		if (m_ReadContext.getRenderer().getDocument() != null) {
			m_ReadContext.getRenderer().getDocument().handleJniEvent(1, getType(), event,
					new DocModifiedListener(this));
		}
	}

	@Override
	public void onServiceConnected(ComponentName comp, IBinder service) {
		Logger.info("Service", "onServiceConnected");
		// Only a binding whose component class name ends in CTP_TaskService is taken. If the cast
		// fails, the exception is caught and printed, and m_taskService keeps its old value.
		if (comp != null && comp.getShortClassName().endsWith("CTP_TaskService")) {
			try {
				m_binder = service;
				m_taskService = ((CTP_Binder) m_binder).getService();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Disconnecting only logs; the stored binder and service references are kept.
		Logger.info("Service", "onServiceDisconnected");
	}

}
