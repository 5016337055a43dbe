/*
 * Writes a byte array into the protected output stream that the RMS SDK creates, then signals a
 * TaskLatch. Each outcome, whether written, cancelled or failed, ends with completion.release(),
 * while flows.succeeded is set only after the bytes were written and flushed and the stream closed
 * without an exception.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppInstance;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.CustomProtectedOutputStream;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

class ProtectedStreamCallback implements CreationCallback {

	final RMS_Flows flows;
	
	final byte[] content;
	
	final TaskLatch completion;
	
	ProtectedStreamCallback(RMS_Flows flows, byte[] content, TaskLatch completion) {
		this.flows = flows;
		this.content = content;
		this.completion = completion;
	}
	
	public void writeProtectedContent(CustomProtectedOutputStream customProtectedOutputStream) {
		try {
			// A null stream is not treated as a failure: nothing is written, no status is reported
			// and succeeded keeps its value, but the latch is still released.
			if (customProtectedOutputStream != null) {
				customProtectedOutputStream.write(content);
				customProtectedOutputStream.flush();
				customProtectedOutputStream.close();
				flows.succeeded = true;
			}
		} catch (Exception e) {
			// An exception from write, flush or close is only printed, and succeeded stays
			// unchanged.
			e.printStackTrace();
		}
		completion.release();
	}

	@Override
	public Context getContext() {
		return AppInstance.getInstance().getContext();
	}

	@Override
	public void onCancel() {
		flows.reportStatus(new FlowStatus(RMS_Flows.TaskState.Cancelled, "CustomProtectedOutputStream creation was cancelled", true));
		completion.release();
	}

	@Override
	public void onFailure(ProtectionException exception) {
		exception.printStackTrace();
		flows.reportStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, exception.getLocalizedMessage(), true));
		completion.release();
	}

	@Override
	public void onSuccess(Object obj) {
		CustomProtectedOutputStream customProtectedOutputStream = (CustomProtectedOutputStream)obj;
		writeProtectedContent(customProtectedOutputStream);
	}
}
