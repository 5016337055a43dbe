/*
 * Home-tab module that adds protect and remove-protection items to the reader's menu and drives
 * both operations. loadModule must run first: it installs CpdfDrmSecurityHandler as the document's
 * permission policy, hooks a doc loader and creates both menu items with their listeners.
 * Protecting goes through reloadWithFilePath and removing through sendRemoveProtection; each posts
 * a CPDFDrm event to the document. The completion listener then refreshes the menu via updateMenu
 * and hides the dialog that showProgressDialog opened.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.read.ReadController;
import com.ralderia.view.menu.MenuGroup;
import com.ralderia.view.menu.MenuMoreGroup;
import com.ralderia.view.menu.MenuMoreItem;

public class CpdfDrmModule implements HomeTab {

	/**
	 * Package-visible so the listeners in this package can reach the renderer and controller; it
	 * is set in loadModule.
	 */
	ReadController readerContext;

	private MenuMoreItem encryptMenuItem;
	private MenuMoreItem removeMenuItem;
	private CpdfDrmSecurityHandler securityHandler;
	DrmProgressDialog progressDialog;
	private DocLoader docLoader = new DrmDocListener(this);

	/**
	 * Event type 1 requests protection; data slot 1 says whether a new path was given and slot 2
	 * holds it. With a null path reloadFileDescriptor returns null; with a path it returns the
	 * current descriptor with its path replaced.
	 */
	final void reloadWithFilePath(final String newFilePath) 
	{
		DM_Event event = new DM_Event() 
		{
			@Override
			public boolean isModifySecurity() {
				return true;
			}

			@Override
			public DocumentDescriptor reloadFileDescriptor() {
				DocumentDescriptor fi = null;
				if (newFilePath != null) {
					fi = readerContext.getRenderer().getDocument()
							.getFileDescriptor();
					fi.path = newFilePath;
				}
				return fi;
			}
		};
		event.mPageIndex = -1;
		event.mType = 1;
		event.mDatas.setValue(1, newFilePath != null);
		event.mDatas.setValue(2, newFilePath);
		this.readerContext.getRenderer().getDocument()
				.handleJniEvent(3, "CPDFDrm", event,
						new EncryptCompleteListener(this));
	}

	final void updateMenu() {
		MenuGroup menuGroup = AppInstance.getInstance().getReader()
				.getController().getMenuGroup();
		// Group 1 is created on first use so that removeItem and addItem below have a group to
		// work on.
		if (menuGroup.getGroup(1) == null) {
			MenuMoreGroup md = new MenuMoreGroup(AppInstance.getInstance()
					.getContext(), 1, AppResource.getString( 
					"menu_more_group_protect", R.string.menu_more_group_protect));
			menuGroup.addGroup(md);
		}
		if (AppInstance.getInstance().getReader().getRenderer().getDocument() == null) {
			return;
		}
		int secType = AppInstance.getInstance().getReader().getRenderer()
				.getDocument().getSecurityType();
		// Security type 512 replaces item 7 with the remove item (id 8); any other type, including
		// 268435456, replaces item 8 with the encrypt item (id 7).
		if (secType == 512) {
			menuGroup.removeItem(1, 7);
			menuGroup.addItem(1, removeMenuItem);
		} else if (secType == 268435456) {
			menuGroup.removeItem(1, 8);
			menuGroup.addItem(1, encryptMenuItem);
		} else {
			menuGroup.removeItem(1, 8);
			menuGroup.addItem(1, encryptMenuItem);
		}
		if (this.securityHandler.isEnabled()) {
			this.encryptMenuItem.setItemEnabled(true);
			this.removeMenuItem.setItemEnabled(true);
		} else {
			this.encryptMenuItem.setItemEnabled(false);
			this.removeMenuItem.setItemEnabled(false);
		}
	}

	final void sendRemoveProtection() {
		DM_Event event = new DM_Event() 
		{
			@Override
			public boolean isModifySecurity() {
				return true;
			}

			@Override
			public DocumentDescriptor reloadFileDescriptor() {
				return null;
			}
		};
		event.mPageIndex = -1;
		event.mType = 2;
		this.readerContext.getRenderer().getDocument().handleJniEvent(3, "CPDFDrm", event, new RemoveCompleteListener(this));
	}

	@Override
	public boolean loadModule() 
	{
		this.readerContext = AppInstance.getInstance().getReader();
		this.securityHandler = new CpdfDrmSecurityHandler();
		AppInstance.getInstance().getReader().getDocument()
				.setPermissionPolicy(this.securityHandler);
		AppInstance.getInstance().getReader().getPageView().setDocLoader(this.docLoader);
		this.encryptMenuItem = new MenuMoreItem(AppInstance.getInstance().getContext(), 7, AppResource.getString(
				"connected_pdf_menu_drm_encrypt", R.string.connected_pdf_menu_drm_encrypt), 0,
				new EncryptMenuListener(this));
		this.removeMenuItem = new MenuMoreItem(AppInstance.getInstance().getContext(), 8, AppResource.getString(
				"menu_more_item_remove_encrytion", R.string.menu_more_item_remove_encrytion), 0,
				new RemoveEncryptionMenuListener(this));
		return true;
	}

	@Override
	public String getName() 
	{
		return "CpdfDrmModule";
	}

	public void showProgressDialog() 
	{
		this.readerContext.getController().getActivity().runOnUiThread(new ShowProgressDialogTask(this));
	}

	public void hideProgressDialog() 
	{
		// The field is cleared after dismissing so the next showProgressDialog builds a new
		// dialog.
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) 
		{
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}
}
