/*
 * When its cancel button is pressed, closes the SSL warning dialog and reports authorization
 * failure, code 1, to the manager's callback.
 */
package com.ralderia.home.cloud2;

import android.view.View;

import com.ralderia.view.dialog.AnnotInputDialog;

class CancelClickListener implements View.OnClickListener
{
	final AuthWebViewClient client;
	final AnnotInputDialog dialog;
	CancelClickListener(AuthWebViewClient client, AnnotInputDialog dialog)
	{
		this.client = client;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		client.manager.callback.onAuthorized(1);
		return;
	}
}
