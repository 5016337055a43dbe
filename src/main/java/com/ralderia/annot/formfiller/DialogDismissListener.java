/*
 * On dismissal, restores the filler's ready flag that FormDialogTask cleared before showing the
 * dialog, and resets the click guard on the text editor if editing is active.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

import com.ralderia.app.util.ClickGuard;

class DialogDismissListener implements DialogInterface.OnDismissListener
{
	final FormDialogTask task;

	DialogDismissListener(FormDialogTask task)
	{
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		task.owner.ready = true;
		if (task.owner.editorActive) {
			ClickGuard.reset(task.owner.textEditor);
		}
	}
}
