/*
 * Handles the clear-all button by building a confirmation dialog on the reader's main activity,
 * with its text input hidden so only a title and prompt show. Its OK and Cancel buttons get
 * listeners that take this object and reach the panel through it.
 */
package com.ralderia.view.annotreply;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.dialog.AnnotInputDialog;

class ClearClickListener implements View.OnClickListener {
   final CommentsFragment panel;
   
   ClearClickListener(CommentsFragment panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View v) {
      if(ClickGuard.isFastClick()) 
         return;
      
      // The dialog is kept on the panel so the confirm listener can dismiss it later.
      panel.clearDialog = new AnnotInputDialog(AppInstance.getInstance().getReader().getMainFrame().getActivity());
      panel.clearDialog.setTitle(AppInstance.getInstance().getContext().getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "hm_clear", com.Zaltero.Mobile.PDF.pad.R.string.hm_clear)));
      panel.clearDialog.getPromptView().setText(AppInstance.getInstance().getContext().getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "rv_panel_annot_delete_tips", com.Zaltero.Mobile.PDF.pad.R.string.rv_panel_annot_delete_tips)));
      panel.clearDialog.getInputView().setVisibility(View.GONE);
      
      panel.clearDialog.getOkButton().setOnClickListener(new ConfirmDeleteListener(this));
      
      panel.clearDialog.getCancelButton().setOnClickListener(new CancelClearListener(this));
      
      panel.clearDialog.show();
   }
}
