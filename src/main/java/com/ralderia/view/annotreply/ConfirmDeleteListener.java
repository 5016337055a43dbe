/*
 * Runs when the clear-all dialog is confirmed. It marks every adapter item for deletion, sorts the
 * panel's delete list, closes the dialog, shows a spinner with the deleting message, and then
 * starts the deletion on the panel.
 */
package com.ralderia.view.annotreply;

import android.app.ProgressDialog;
import android.view.View;

import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;

import java.util.Collections;

class ConfirmDeleteListener implements View.OnClickListener {
   
   final ClearClickListener clearListener;
   
   ConfirmDeleteListener(ClearClickListener clearListener) {
      this.clearListener = clearListener;
   }

   @Override
   public void onClick(View v) {
      if(ClickGuard.isFastClick()) 
         return;
      
      clearListener.panel.adapter.markAllForDelete();
      Collections.sort(clearListener.panel.deleteList);
      clearListener.panel.clearDialog.dismiss();
      
      clearListener.panel.progressDialog = new ProgressDialog(clearListener.panel.getActivity());
      clearListener.panel.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      // The user cannot cancel the spinner, so it stays on screen until code dismisses it.
      clearListener.panel.progressDialog.setCancelable(false);
      clearListener.panel.progressDialog.setIndeterminate(false);
      clearListener.panel.progressDialog.setMessage(clearListener.panel.getActivity().getString(AppResource.getIdentifier(AppResource.R2.string, "rv_panel_annot_deleting", com.Zaltero.Mobile.PDF.pad.R.string.rv_panel_annot_deleting)));
      clearListener.panel.progressDialog.show();
      // startDelete is called last, once the list is marked and sorted and the spinner is showing.
      clearListener.panel.startDelete();
   }

}
