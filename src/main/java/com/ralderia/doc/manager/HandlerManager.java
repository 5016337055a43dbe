package com.ralderia.doc.manager;

import android.graphics.Canvas;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentModel;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.PermissionPolicy;
import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReadController;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The reader's handler registry. Tool handlers are kept in the order registered, annotation
 * handlers by the annotation type they handle, security handlers by name. Requests the engine
 * sends to the app are offered to the annotation handlers.
 */
public class HandlerManager implements DocumentModel
{
	ReadController reader;
	ArrayList<ToolHandler> toolHandlers = new ArrayList<ToolHandler>();
	ToolHandler currentToolHandler;
	ArrayList<ToolChangeListener> toolChangeListeners = new ArrayList<ToolChangeListener>();
	HashMap<String, AnnotHandler> annotHandlers = new HashMap<String, AnnotHandler>();
	ArrayList<PermissionPolicy> securityHandlers = new ArrayList<PermissionPolicy>();

	public HandlerManager(ReadController reader)
	{
		this.reader = reader;
	}

	@Override
	public DM_Document getDocument()
	{
		return reader.getRenderer() == null ? null : reader.getRenderer().getDocument();
	}

	@Override
	public void registerToolHandler(ToolHandler handler)
	{
		if (!toolHandlers.contains(handler))
			toolHandlers.add(handler);
	}

	@Override
	public ToolHandler getCurrentToolHandler()
	{
		return currentToolHandler;
	}

	/**
	 * The old tool is deactivated and the new one activated, then the tool change listeners are
	 * told; setting the current tool again does nothing.
	 */
	@Override
	public void setCurrentToolHandler(ToolHandler handler)
	{
		ToolHandler old = currentToolHandler;
		if (old == handler)
			return;
		currentToolHandler = handler;
		if (old != null)
			old.onDeactivate();
		if (handler != null)
			handler.onActivate();
		for (ToolChangeListener listener : new ArrayList<ToolChangeListener>(toolChangeListeners))
			listener.onToolChanged(old, handler);
	}

	@Override
	public void registerToolChangeListener(ToolChangeListener listener)
	{
		if (!toolChangeListeners.contains(listener))
			toolChangeListeners.add(listener);
	}

	@Override
	public ToolHandler findPlugin(String type)
	{
		for (ToolHandler handler : toolHandlers)
		{
			if (handler.getType().equals(type))
				return handler;
		}
		return null;
	}

	/**
	 * A later handler for the same type replaces the earlier one.
	 */
	@Override
	public void registerAnnotHandler(AnnotHandler handler)
	{
		annotHandlers.put(handler.getType(), handler);
	}

	@Override
	public AnnotHandler getAnnotHandler(String type)
	{
		return annotHandlers.get(type);
	}

	@Override
	public AnnotHandler getCurrentAnnotHandler()
	{
		DM_Document document = getDocument();
		DM_Annot annot = document == null ? null : document.getCurrentAnnot();
		return annot == null ? null : annotHandlers.get(annot.getType());
	}

	@Override
	public void addPermissionPolicy(PermissionPolicy handler)
	{
		if (!securityHandlers.contains(handler))
			securityHandlers.add(handler);
	}

	@Override
	public PermissionPolicy getSecurityHandler(String name)
	{
		for (PermissionPolicy handler : securityHandlers)
		{
			if (handler.getName().equals(name))
				return handler;
		}
		return null;
	}

	/**
	 * No signature handler is registered by the reader, so there is none to narrow permissions.
	 */
	@Override
	public PermissionPolicy getSignatureHandler()
	{
		return null;
	}

	/**
	 * Draws the current annotation's selection on the page it belongs to, through its handler.
	 */
	public void drawOverlay(PageView pageView, Canvas canvas)
	{
		DM_Document document = getDocument();
		DM_Annot annot = document == null ? null : document.getCurrentAnnot();
		if (annot == null || annot.getPage() == null || pageView.getPage() == null
				|| annot.getPage().getPageIndex() != pageView.getPage().getPageIndex())
			return;
		AnnotHandler handler = annotHandlers.get(annot.getType());
		if (handler != null)
			handler.drawAnnot(pageView, canvas, annot);
	}

	/**
	 * Lets the current annotation's handler draw over the document view.
	 */
	public void drawOverlay(DocumentView view, Canvas canvas)
	{
		DM_Document document = getDocument();
		DM_Annot annot = document == null ? null : document.getCurrentAnnot();
		if (annot == null)
			return;
		AnnotHandler handler = annotHandlers.get(annot.getType());
		if (handler != null)
			handler.onDraw(view, canvas);
	}

	/**
	 * A request of the engine for the app (eventId, with its input and output slots). It is
	 * offered to each annotation handler until one takes it; its result is returned, or 10 when no
	 * handler takes it.
	 */
	public int handleEvent(int eventId, String fileId, int errorCode, AppParams input, AppParams output)
	{
		for (AnnotHandler handler : annotHandlers.values())
		{
			int result = handler.getSortOrder(eventId, input, output);
			if (result != 10)
				return result;
		}
		return 10;
	}
}
