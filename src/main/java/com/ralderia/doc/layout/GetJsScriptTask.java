/*
 * Asks the core for the script attached to one named document event. On result code 0 it reads the
 * text from slot 1 of the filled parameter block into jsScript; on failure jsScript stays null.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.common.AppParams;

class GetJsScriptTask extends Task
{
	String fileId;
	String scriptName;
	String jsScript;

	protected GetJsScriptTask(DocManager session, RenderedDocument document, String event, TaskListener listener)
	{
		super(session, document, listener);

		fileId = document.getFileId();
		scriptName = event;
	}

	@Override
	protected void execute()
	{
		if (state == 1)
		{
			state = 2;
			AppParams params = new AppParams();
			result = core.getJsScript(fileId, scriptName, params);
			if (getResultCode() == 0)
			{
				jsScript = (String) params.getValue(1);
				state = 3;
			}
			else
			{
				state = -1;
			}
		}
	}

	@Override
	public String toString()
	{
		return "DV_GetJsScriptTask";
	}

}
