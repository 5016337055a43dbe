/*
 * Opens a document in the core from a descriptor and collects what the viewer needs to show it.
 * execute passes the descriptor's format, password, path, access, parameters, key and mode to
 * openDocument. It then reads the page count, security settings, format, page sizes, revision and
 * extra data from numbered slots of a parameter block. Document info comes from a DocInfoTask run
 * inline on the same thread. The task cannot be cancelled, and it succeeds only when the document
 * reports at least one page.
 */
package com.ralderia.doc.layout;

import android.graphics.PointF;

import com.ralderia.ad.AdLoadListener;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DocInfo;
import com.ralderia.doc.nativ.IDN_AppProvider;

import java.util.ArrayList;
import java.util.HashMap;

class OpenDocumentTask extends Task
{
	protected int pageCount;
	protected int fileFormat;
	protected int revision;
	protected ArrayList<PointF> pageSizes;
	protected boolean securityEnabled;
	protected int securityMode;
	protected int securityLevel;
	protected int securityFlags;
	protected String securityKey;
	protected int securityType;
	protected DocumentDescriptor fileDescriptor;
	protected HashMap<Object, Object> properties;
	protected ArrayList<byte[]> extraBytes;
	protected String extraText;
	protected DocInfo docInfo;
	protected ArrayList<AdDocument> pendingListeners;
	protected ArrayList<AdDocument> pageListeners;
	protected AdLoadListener loadListener;
	private IDN_AppProvider appProvider;

	protected OpenDocumentTask(DocManager session, RenderedDocument document, DocumentDescriptor fd, IDN_AppProvider appProvider, AdLoadListener loadListener, TaskListener listener)
	{
		super(session, document, listener);

		properties = new HashMap<Object, Object>();
		this.fileDescriptor = fd;
		this.appProvider = appProvider;
		this.loadListener = loadListener;
		pendingListeners = new ArrayList<AdDocument>();
		pageListeners = new ArrayList<AdDocument>();
	}

	@Override
	protected boolean canCancel()
	{
		return false;
	}

	@Override
	protected void prepare()
	{
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void execute()
	{
		if (state == 1)
		{
			state = 2;

			// The open mode is passed as its decimal string, so mode 2 becomes "2". The descriptor
			// key is the id used by later core calls.
			result = core.openDocument(fileDescriptor != null ? fileDescriptor.fileFormat : 1, fileDescriptor.password, null, fileDescriptor.path, fileDescriptor.fileAccess, (fileDescriptor != null ? fileDescriptor.openParam : null),
										fileDescriptor.key, String.valueOf(fileDescriptor.openMode), null, null, null, appProvider);
			if (getResultCode() == 0)
			{
				AppParams params = new AppParams();
				// Properties are looked up by the same descriptor key that was passed to
				// openDocument.
				core.getDocumentProperties(fileDescriptor.key, params);

				pageCount = (Integer) params.getValue(1);
				securityMode = (Integer) params.getValue(2);
				securityLevel = (Integer) params.getValue(3);
				securityEnabled = (Boolean) params.getValue(4);
				fileFormat = (Integer) params.getValue(5);
				pageSizes = (ArrayList<PointF>) params.getValue(6);
				securityKey = (String) params.getValue(7);
				securityType = (Integer) params.getValue(8);
				securityFlags = (Integer) params.getValue(9);
				revision = (Integer) params.getValue(10);
				extraBytes = (ArrayList<byte[]>) params.getValue(11);
				extraText = (String) params.getValue(12);

				// DocInfoTask's execute is called directly instead of being scheduled, so docInfo
				// is already set when this task reports.
				DocInfoTask docInfoTask = new DocInfoTask(session, document, null);
				docInfoTask.execute();
				docInfo = docInfoTask.docInfo;

				// A document that opens but reports zero pages is treated as a failed open.
				if (pageCount > 0)
					state = 3;
				else
					state = -1;
			}
			else
			{
				state = -1;
			}
		}
	}

	@Override
	public String toString()
	{
		return "DV_OpenDocumentTask";
	}
}
