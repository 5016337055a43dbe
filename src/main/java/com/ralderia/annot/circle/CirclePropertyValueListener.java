/*
 * Routes property-bar value changes to the circle and square handlers held by CircleAnnotModule.
 * For each change type it checks the circle pair and then, separately, the square pair. If a
 * shape's tool handler is current, the value goes there. Otherwise, if the shape's annot handler
 * is current, the value goes to the selected annotation and, when the sync manager is enabled,
 * also to the tool handler. Type 1 sets colour, 2 opacity, 32 border style, 128 colour that is
 * also stored, and float type 4 line width; string changes and other types are ignored.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.view.propertybar.PropertyListener;

class CirclePropertyValueListener implements PropertyListener
{
	final CircleAnnotModule module;
	CirclePropertyValueListener(CircleAnnotModule module)
	{
		this.module = module;
	}
	
	@Override
	public void onStringChanged(long types, String property)
	{
	}
	
	// Applies to the active tool, or to the selected annotation (and the tool too when syncing is on).
	@Override
	public void onIntChanged(long types, int property)
	{
		// Example: when squareStyle is the current tool and circleTool is not the current annot
		// handler, a type 1 call skips the circle block and sets the colour on squareStyle only.
		if (types == 1L)
		{
			if (module.docView.getDocument().getCurrentToolHandler() == module.circleStyle)
			{
				module.circleStyle.setColor(property);
			} else if (module.docView.getDocument().getCurrentAnnotHandler() == module.circleTool)
			{
				module.circleTool.setColor(property);
				if (module.appContext.getSyncManager().isEnabled())
					module.circleStyle.setColor(property);
			}
			// This is a separate if, not an else-if, so the square handlers are checked on every
			// call even after a circle handler took the value.
			if (module.docView.getDocument().getCurrentToolHandler() == module.squareStyle)
			{
				module.squareStyle.setColor(property);
			} else if (module.docView.getDocument().getCurrentAnnotHandler() == module.squareTool)
			{
				module.squareTool.setColor(property);
				if (module.appContext.getSyncManager().isEnabled())
					module.squareStyle.setColor(property);
			}
		} else if (types == 2L)
		{
			if (module.docView.getDocument().getCurrentToolHandler() == module.circleStyle)
			{
				module.circleStyle.setOpacity(property);
			} else if (module.docView.getDocument().getCurrentAnnotHandler() == module.circleTool)
			{
				module.circleTool.setOpacity(property);
				if (module.appContext.getSyncManager().isEnabled())
					module.circleStyle.setOpacity(property);
			}
			if (module.docView.getDocument().getCurrentToolHandler() == module.squareStyle)
			{
				module.squareStyle.setOpacity(property);
			} else if (module.docView.getDocument().getCurrentAnnotHandler() == module.squareTool)
			{
				module.squareTool.setOpacity(property);
				if (module.appContext.getSyncManager().isEnabled())
					module.squareStyle.setOpacity(property);
			}
		} else if (types == 32L)
		{
			// The border style changes the selected shape only.
			if (module.docView.getDocument().getCurrentAnnotHandler() == module.circleTool)
				module.circleTool.setBorderStyle(property);
			if (module.docView.getDocument().getCurrentAnnotHandler() == module.squareTool)
				module.squareTool.setBorderStyle(property);
		} else if (types == 128L)
		{
			// Type 128 routes like type 1 but also stores the value through AnnotUtil.setAnnotInt
			// under CUSTOMCOLOR for the shape. For a selected annotation, that store happens only
			// when syncing is on, together with the tool update.
			if (module.docView.getDocument().getCurrentToolHandler() == module.circleStyle)
			{
				module.circleStyle.setColor(property);
				AnnotUtil.setAnnotInt("CIRCLE", "CUSTOMCOLOR",property);
			} else if (module.docView.getDocument().getCurrentAnnotHandler() == module.circleTool)
			{
				module.circleTool.setColor(property);
				if (module.appContext.getSyncManager().isEnabled())
				{
					module.circleStyle.setColor(property);
					AnnotUtil.setAnnotInt("CIRCLE", "CUSTOMCOLOR",property);
				}	
			}
			if (module.docView.getDocument().getCurrentToolHandler() == module.squareStyle)
			{
				module.squareStyle.setColor(property);
				AnnotUtil.setAnnotInt("SQUARE", "CUSTOMCOLOR",property);
			} else if (module.docView.getDocument().getCurrentAnnotHandler() == module.squareTool)
			{
				module.squareTool.setColor(property);
				if (module.appContext.getSyncManager().isEnabled())
				{
					module.squareStyle.setColor(property);
					AnnotUtil.setAnnotInt("SQUARE", "CUSTOMCOLOR",property);
				}
			}
		
	}
	}
	
	@Override
	public void onFloatChanged(long types, float property)
	{
		// Only the line width (4) is handled for floats, and other types are ignored.
		if (types == 4L)
		{
			// Line width routes the same way as colour, with the float passed on unchanged.
			if (module.docView.getDocument().getCurrentToolHandler() == module.circleStyle)
			{
				module.circleStyle.setLineWidth(property);
			} else if (module.docView.getDocument().getCurrentAnnotHandler() == module.circleTool)
			{
				module.circleTool.setLineWidth(property);
				if (module.appContext.getSyncManager().isEnabled())
					module.circleStyle.setLineWidth(property);
			}
			if (module.docView.getDocument().getCurrentToolHandler() == module.squareStyle)
			{
				module.squareStyle.setLineWidth(property);
			} else if (module.docView.getDocument().getCurrentAnnotHandler() == module.squareTool)
			{
				module.squareTool.setLineWidth(property);
				if (module.appContext.getSyncManager().isEnabled())
					module.squareStyle.setLineWidth(property);
			}
		}
	}
}
