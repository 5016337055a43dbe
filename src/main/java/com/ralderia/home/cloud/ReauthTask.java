/*
 * Lists a cloud folder into the module's shared cloudItems and sends the outcome to
 * refreshHandler: what 0 with the item in obj on success, or 8 on any other code. Code 13 first
 * deletes the stored server row. For one named server it then stores the user in the cache store,
 * posts ReauthFinishTask to the UI thread for a new login, dismisses progress and returns without
 * a message.
 */
package com.ralderia.home.cloud;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.home.CryptoContext;

class ReauthTask implements Runnable {
	CloudEntry account;
	CloudFileItem item;
	final CloudHomeModule owner;
	ReauthTask(CloudHomeModule parent,CloudEntry entry, CloudFileItem file) {
		owner = parent;
		account = entry;
		item = file;
	}

	@Override
	public void run() {
		Message msg = new Message();
		int result = account.account.listFiles(account, item,
				owner.cloudItems, owner.fileCallback);
		if (result == 13) {
			// Re-authorization needed: drop the stored server entry
			AppInstance
					.getInstance()
					.getPanelManager()
					.showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_reoath));
			Cursor cursor = AppInstance
					.getInstance()
					.getPreferences()
					.query("cloudserver",
							null,
							"servername = ? AND user_id = ?",
							new String[] {
									account.account.getServerName(),
									account.fileName }, null, null, null);
			// Expects a matching row; its _id then becomes the only delete criterion.
			cursor.moveToFirst();
			int index = cursor.getInt(cursor
					.getColumnIndexOrThrow("_id"));
			ContentValues cv = new ContentValues();
			cv.put("_id",
					String.valueOf(index));
			AppInstance
					.getInstance()
					.getPreferences()
					.delete("cloudserver", cv);
			cursor.close();
			
		    if (account.account.getServerName().equals("Zaltero Cloud"))
		    {   
		        AppInstance.getInstance().getCacheStore().
		            put(CryptoContext.getTableName(), 
		                CryptoContext.SERVER_KEY, account.fileName);
		        AppInstance.getInstance().getHomeModule().getActivity().runOnUiThread(new ReauthFinishTask(this));
		        owner.dismissProgress();
		        return;
		    }				
		    
		}
		// The named-server branch above never reaches here; code 13 from any other server ends as
		// what 8.
		if (result != 0)
			msg.what = 8;
		else {
			msg.what = 0;
			msg.obj = item;
		}
		owner.refreshHandler.sendMessage(msg);
	}
	
}
