/*
 * Shows details for a certificate row when its info icon is tapped, through the panel's
 * certificate handler, which is skipped whenever it is null. File items are shown or loaded. Other
 * items are looked up by alias.
 */
package com.ralderia.security.cert.certlist;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;

class CertInfoClickListener
    implements android.view.View.OnClickListener
{
	final CertListAdapter adapter;
	final CertItem item;
	CertInfoClickListener(CertListAdapter listAdapter, CertItem certItem)
	{
		super();
		adapter = listAdapter;
		item = certItem;
	}
	@Override
	public void onClick(View view)
	{
		if(item != null)
			if(item.fromFile)
			{
				// An empty path or missing info sends the item to loadCertInfo instead, so details
				// are shown directly only when both are present.
				if(!ClickGuard.isEmpty((CharSequence)item.filePath) && item.certInfo != null)
				{
					if(adapter.panel.certHandler != null)
						adapter.panel.certHandler.showCertInfo(item);
				} else
				if(adapter.panel.certHandler != null)
					adapter.panel.certHandler.loadCertInfo(item, null);
			} else
			{
				// certificates from a PFX are resolved by alias on first use
				if(item.certInfo == null && adapter.panel.certHandler != null)
					item.certInfo = adapter.panel.certHandler.getCertStore().getCertInfo(item.alias);
				// Null here covers both a failed alias lookup and a missing handler; either way a
				// toast is shown instead of details.
				if(item.certInfo == null)
					AppInstance.getInstance().getPanelManager().showToastResource(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.string, "rv_security_certfrompfx_failed", R.string.rv_security_certfrompfx_failed));
				else
				if(adapter.panel.certHandler != null)
					adapter.panel.certHandler.showCertInfo(item);
			}
	}
}
