/*
 * Runs the core's oomTest call as a task that has no session, document or listener, and marks
 * success only when the call returns 0.
 */
package com.ralderia.doc.layout;

class OomTestTask extends Task
{
	@Override
	protected void execute()
	{
		if (state == 1)
		{
			state = 2;
			result = core.oomTest();
			if (getResultCode() == 0)
			{
				state = 3;
			}
			else
			{
				state = -1;
			}
		}
	}

	protected OomTestTask()
	{
		super(null, null, null);
	}
}
