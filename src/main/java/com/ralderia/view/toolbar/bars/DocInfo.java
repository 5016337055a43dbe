package com.ralderia.view.toolbar.bars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The colour disc of a ToolbarCircleItem: a filled circle in the item's current colour, drawn
 * between the circular background and the selector image.
 */
class DocInfo extends View
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int size;

	DocInfo(ToolbarCircleItem item, Context context)
	{
		super(context);
		paint.setStyle(Paint.Style.FILL);
		size = (int) (20 * context.getResources().getDisplayMetrics().density);
	}

	void setColor(int color)
	{
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
	}
}
