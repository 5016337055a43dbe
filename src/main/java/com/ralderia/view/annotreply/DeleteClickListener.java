/*
 * Handles the delete entry in the panel's delete popup: it closes the popup, shows a spinner with
 * the deleting message that the user cannot cancel, and starts the deletion. Unlike the clear-all
 * path it marks and sorts nothing, so it works on whatever delete list the panel already holds.
 */
package com.ralderia.view.annotreply;

import android.app.ProgressDialog;
import android.view.View;

import com.ralderia.app.util.AppResource;

class DeleteClickListener implements View.OnClickListener {
   
   final CommentsFragment panel;
   
   DeleteClickListener(CommentsFragment panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View v) {
      panel.deletePopup.dismiss();

      panel.progressDialog = new ProgressDialog(panel.getActivity());
      panel.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      panel.progressDialog.setCancelable(false);
      panel.progressDialog.setIndeterminate(false);
      panel.progressDialog.setMessage(panel.getActivity().getString(AppResource.getIdentifier(AppResource.R2.string, "rv_panel_annot_deleting", com.Zaltero.Mobile.PDF.pad.R.string.rv_panel_annot_deleting)));
      panel.progressDialog.show();
      
      panel.startDelete();
   }

}
