/*
 * Renders one page region into a bitmap as a background task that calls the core renderer. prepare
 * supplies a target bitmap when none is set. execute draws into that bitmap, choosing the normal
 * or reflow draw call by drawMode, and records the outcome in state. The drawn flag is separate
 * from that outcome and changes only through setDrawn.
 */
package com.ralderia.doc.layout;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

class DrawPageTask extends Task
{
	protected String fileId;
	protected int pageIndex;
	protected int drawMode;
	protected int reflowStart;
	protected int reflowEnd;
	protected Rect bounds;
	protected Point offset;
	protected int drawFor;
	protected int flags;

	protected Bitmap bitmap;
	protected boolean drawn;

	protected DrawPageTask(DocManager session, RenderedDocument document, int pageIndex, int drawMode, int reflowStart, int reflowEnd, Rect bounds, Point offset, int drawFor, int flags, TaskListener listener)
	{
		super(session, document, listener);

		fileId = document.getFileId();
		this.pageIndex = pageIndex;

		this.drawMode = drawMode;
		this.reflowStart = reflowStart;
		this.reflowEnd = reflowEnd;

		this.bounds = bounds;
		this.offset = offset;

		this.drawFor = drawFor;
		this.flags = flags;

		priority = 3;
	}

	protected void setDrawn(boolean drawn)
	{
		this.drawn = drawn;
	}

	@Override
	protected void prepare()
	{
		// A bitmap already attached to the task is kept, so prepare allocates at most once per
		// task.
		if (bitmap == null)
		{
			// drawFor 2 and 4 draw into shared bitmaps held by InkSignCallback instead of a new
			// one.
			if (drawFor == 2)
			{
				bitmap = InkSignCallback.getInstance().getSignBitmap();
			}
			else if (drawFor == 4)
			{
				bitmap = InkSignCallback.getInstance().getPrintBitmap();
			}
			else
			{
				// Each RGB_565 pixel takes two bytes and has no alpha, so 200x300 bounds need
				// 120,000 bytes.
				bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.RGB_565);
			}
		}
	}

	@Override
	protected void execute()
	{
		if (state == 1)
		{
			state = 2;

			// An empty region fails the task with state -1 before any core call is made.
			if (bounds.width() == 0 || bounds.height() == 0)
			{
				state = -1;
				return;
			}

			// drawMode 3 uses the reflow call, which takes the reflowStart to reflowEnd range and
			// no drawFor; every other mode uses drawPage.
			if (drawMode != 3)
			{
				result = core.drawPage(fileId, pageIndex, bitmap, bounds, offset, 0, drawFor, flags);
			}
			else
			{
				result = core.drawReflowPage(fileId, pageIndex, reflowStart, reflowEnd, bitmap, bounds, offset, 0, flags);
			}

			// Only result code 0 moves the task to state 3.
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

	protected boolean isFinished() { return isDone(); }

	protected boolean isDrawn()
	{
		return drawn;
	}

	@Override
	public String toString()
	{
		return "DV_DrawPageTask - pageIndex:" + pageIndex + " drawFor:" + drawFor;
	}
}
