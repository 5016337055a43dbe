/*
 * Adds signature tools to the shared reader. loadModule creates a SignatureToolHandler, adds it to
 * the document, maps a more-popup slot to it, and attaches the four adapters to the reader, the
 * document's tool changes and the renderer. The adapters and the toolbar click listeners are all
 * built with this module instance, and signatureHandler and moreButton are package-private so
 * same-package code can reach them. The popup slot only works once loadModule has set
 * signatureHandler.
 */
package com.ralderia.module.signature;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.config.Constants;
import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.DocumentEventListener;
import com.ralderia.read.PageChangeListener;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

/**
 * Home tab that adds signature tools to the shared reader. loadModule registers the tool handler
 * and the four listeners this module holds.
 */
public class SignatureModule implements HomeTab {
	/**
	 * Null until loadModule runs. The popup lambda reads this field when clicked, so it uses
	 * whichever handler the latest loadModule stored.
	 */
	SignatureToolHandler signatureHandler;
	/**
	 * Each adapter is created with this module when the object is built, before loadModule
	 * registers it.
	 */
	private ToolChangeListener docEventListener = new DocEventAdapter(this);
	private DocumentEventListener documentListener = new DocumentEventAdapter(this);
	private PageChangeListener readListener = new PageChangeAdapter(this);
	private ActivityListener stateListener = new BackKeyHandler(this);
	/**
	 * Set again by each setupToolbar call, so it refers to the button on the latest toolbar.
	 */
	ITB_BaseItem moreButton;

	@Override
	public String getName()
	{
		return "SignatureModule";
	}
	
	@Override
	public boolean loadModule() {
		// Calling loadModule twice adds a second handler and registers each listener a second
		// time.
		signatureHandler = new SignatureToolHandler();
		AppInstance.getInstance().getReader().getDocument().addToolHandler(signatureHandler);
		// Slot 16 of the more-tools picker makes the signature tool current.
		AppInstance.getInstance().getReader().getMorePopup().setToolItemClickListener(16, tool -> AppInstance.getInstance().getReader().getDocument().setCurrentToolHandler(signatureHandler));
		AppInstance.getInstance().getReader().addDocListener(readListener);
		AppInstance.getInstance().getReader().addStateListener(stateListener);
		AppInstance.getInstance().getReader().getDocument().registerToolChangeListener(docEventListener);
		AppInstance.getInstance().getReader().getRenderer().addListener(documentListener);
		return true;
	}

	// Replaces the toolbar content with the signature tools.
	final void setupToolbar() {

		// Clearing first means repeated calls replace the items instead of stacking them, and it
		// also removes any items other code put on the bar.
		AppInstance.getInstance().getReader().getReaderView().getToolBar().clear();

		moreButton = new ToolbarImageItem(AppInstance.getInstance().getContext());
		moreButton.setTag(Constants.MORE_ITEM);
		moreButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "mt_more_selector", R.drawable._30500_mt_more_selector));
		moreButton.setOnClickListener(new MoreClickListener(this));
		
		ITB_BaseItem confirmButton = new ToolbarImageItem(AppInstance.getInstance().getContext());
		confirmButton.setTag(Constants.CONFIRM_ITEM);
		confirmButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"rd_annot_create_ok_selector", R.drawable._30500_rd_annot_create_ok_selector));
		confirmButton.setOnClickListener(new SignClickListener(this));
		
		ITB_BaseItem mSignListItem = new ToolbarImageItem(AppInstance.getInstance().getContext());
		mSignListItem.setTag(Constants.SIGN_LIST_ITEM);
		mSignListItem.setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "rd_sign_list_selector", R.drawable._30500_rd_sign_list_selector));
		mSignListItem.setOnClickListener(new SignListClickListener(this));

		// The three items are added to the center position in this order: more, confirm, sign
		// list.
		AppInstance.getInstance().getReader().getReaderView().getToolBar()
				.addItem(moreButton, ITB_BaseBar.TB_Position.Position_CENTER);
		AppInstance.getInstance().getReader().getReaderView().getToolBar()
				.addItem(confirmButton, ITB_BaseBar.TB_Position.Position_CENTER);
		AppInstance.getInstance().getReader().getReaderView().getToolBar()
				.addItem(mSignListItem, ITB_BaseBar.TB_Position.Position_CENTER);
	}

}
