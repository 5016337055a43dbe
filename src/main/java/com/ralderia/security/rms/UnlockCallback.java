/*
 * Completion callback for the security handler's unlock. When unlock reports success, it calls
 * flushRms(0) on the module session, reached through the click listener, the menu listener and the
 * module. On failure it does nothing.
 */
package com.ralderia.security.rms;

import com.ralderia.app.common.BackgroundTask;

class UnlockCallback implements BackgroundTask<Void, Void, Void>
{
	final UnlockClickListener host;

	UnlockCallback(final UnlockClickListener host)
	{
		this.host = host;
	}

	@Override
	public void onProgress(final long data)
	{
		
	}
	
	@Override
    public void onResult(final boolean ret, final Void defaultChange, final Void fullPriChange, final Void protectionChange) {
        if (ret)
        {
        	this.host.host.host.session.flushRms(0);
        }
    }
}
