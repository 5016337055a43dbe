/*
 * Answers the calls the native document core makes into the app: memory figures from
 * ActivityManager and the runtime, the viewer's cache folder, the current date in document form,
 * UUIDs, file reads forwarded to an IAppFileAccess, and events forwarded to the reader's
 * HandlerManager. ndkAlert posts a MessageAlertRunnable to the UI thread and polls the AppResult
 * they share until the dialog has filled it. Each memory query takes a fresh MemoryInfo snapshot.
 */
package com.ralderia.doc.layout;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.IAppFileAccess;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.manager.HandlerManager;
import com.ralderia.doc.nativ.IDN_AppProvider;

class DocAppProvider implements IDN_AppProvider {
	final DocManager manager;

	DocAppProvider(DocManager dm) {
		manager = dm;
	}

	/**
	 * Queries ActivityManager each time, so availMem, threshold and lowMemory each come from a
	 * separate snapshot.
	 */
	private ActivityManager.MemoryInfo getMemoryInfo2() {
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) manager.viewer.getContext().getSystemService(
				Context.ACTIVITY_SERVICE)).getMemoryInfo(memInfo);
		return memInfo;
	}

	@Override
	public int ndkAlert(String title, String msg, int which) {

		AppResult result = new AppResult();
		Activity activity = AppInstance.getInstance().getReader().getMainFrame().getActivity();
		activity.runOnUiThread(new MessageAlertRunnable(this, activity, title,
				msg, which, result));
		// Block until the dialog on the UI thread has delivered a result
		while (result.mResult == null) {

			try {
				// Polls every 200 ms, and an interrupt is only logged, so waiting goes on until a
				// result arrives.
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		// The dialog must store an Integer; any other type throws ClassCastException here.
		return ((Integer) result.mResult).intValue();
	}

	@Override
	public String ndkCurrentToDocumentDate() {
		return CommonUtil.nowPdfDate();
	}

	@Override
	public int ndkFileGetSchema(IAppFileAccess callback, AppResult result,
			String schemaName) {
		int retVal = callback.getSchema(result, schemaName);
		return retVal;
	}

	@Override
	public int ndkFileGetSize(IAppFileAccess callback) {
		return callback.getSize();
	}

	@Override
	public byte[] ndkFileReadBlock(IAppFileAccess callback, int pos,
			int readSize) {
		byte[] readBuffer = new byte[readSize];
		// Only a full read counts: asking for 100 bytes and getting 60 returns null, never a
		// partial buffer.
		if (callback.readBlock(pos, readBuffer, 0, readBuffer.length) == readSize) {
			return readBuffer;
		}
		return null;
	}

	@Override
	public long ndkGetAvailMemory() {
		return getMemoryInfo2().availMem;
	}

	@Override
	public String ndkGetDiskCacheFolder() {
		return manager.viewer.getCachePath();
	}

	@Override
	public long ndkGetRuntimeMemory() {
		// This is the VM's heap limit, not the memory currently in use.
		return Runtime.getRuntime().maxMemory();
	}

	@Override
	public long ndkGetThreshholdMemory() {
		return getMemoryInfo2().threshold;
	}

	@Override
	public String ndkGetUuid(boolean remDash) {
		if (remDash) {
			return CommonUtil.generateUuid("-");
		}
		return CommonUtil.generateUuid("");
	}

	@Override
	public int ndkHandleEventFromJni(int eventId, String docFileId,
			int errorCode, AppParams params1, AppParams params2) {
		// Assumes the reader's event handler is a HandlerManager, or the cast throws.
		return ((HandlerManager) AppInstance.getInstance().getReader().getEventHandler())
				.handleEvent(eventId, docFileId, errorCode, params1, params2);
	}

	@Override
	public boolean ndkIsLowMemory() {
		return getMemoryInfo2().lowMemory;
	}
}
