/*
 * Shows a confirmation dialog for clearing bookmarks when the clear control is clicked. The dialog
 * is stored in the shared panel.renameDialog field, so the OK and Cancel listeners, which each get
 * this listener and reach the panel through it, act on that same instance. Title and message
 * strings are looked up by name through AppResource, with the generated R id passed alongside.
 */
package com.ralderia.read.bookmark;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.AnnotInputDialog;

class BookmarkClearListener implements android.view.View.OnClickListener {
	BookmarkClearListener(BookmarkPanel bookmarkPanel)
	{
		super();
		panel = bookmarkPanel;
	}

	@Override
	public void onClick(View view)
	{
		panel.renameDialog = new AnnotInputDialog(panel.reader.getMainFrame().getActivity());
		panel.renameDialog.setTitle(AppInstance.getInstance().getContext().getResources().getString(com.ralderia.app.util.AppResource.getId(AppResource.R2.string, "hm_clear", R.string.hm_clear)));
		panel.renameDialog.getMessageView().setText(AppInstance.getInstance().getContext().getResources().getString(com.ralderia.app.util.AppResource.getId(AppResource.R2.string, "rd_panel_clear_bookmarks", R.string.rd_panel_clear_bookmarks)));
		// A clear confirmation needs no typed text, so the input field is hidden.
		panel.renameDialog.getInputView().setVisibility(View.GONE);
		// The OK and Cancel handlers are attached before show(), so either button works as soon as
		// the dialog appears.
		panel.renameDialog.getOkButton().setOnClickListener(new com.ralderia.read.bookmark.ClearConfirmListener(this));
		panel.renameDialog.getCancelButton().setOnClickListener(new ClearCancelListener(this));
		panel.renameDialog.show();
	}

	final BookmarkPanel panel;
}
