/*
 * Wires form filling into the reader: loadModule fetches the app, reader and renderer, creates a
 * fresh FormEventListener and FormFiller, and registers them together with the listeners built in
 * the constructor. It then finds or creates menu group 2, adds import, export and reset items to
 * it, and only after all registration calls formManager.registerListener. updateMenuState later
 * enables those items from the current document's form state and the page state.
 */
package com.ralderia.annot.formfiller;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentView;
import com.ralderia.read.PageChangeListener;
import com.ralderia.read.ReadController;
import com.ralderia.view.menu.MenuGroup;
import com.ralderia.view.menu.MenuMoreGroup;
import com.ralderia.view.menu.MenuMoreItem;
import com.ralderia.view.propertybar.PropertyListener;

/**
 * Form filler module: registers the form listeners and adds the form menu group
 * with its import, export and reset items.
 */
public class FormFillerModule implements HomeTab, PropertyListener
{
	/**
	 * Listeners kept on the module are created once in the constructor and registered on every
	 * load.
	 */
	ActivityListener formListener;
	DocLoader fieldListener;
	DocLoader annotListener;
	/**
	 * Replaced with a new instance on every load and registered as the document's annot handler.
	 */
	FormFiller formManager;
	ReadController readManager;
	AppInstance appInstance;
	DocumentView document;
	boolean enabled = true;
	MenuMoreItem importItem, exportItem, resetItem;
	private MenuMoreGroup formMenuGroup;
	private PageChangeListener readListener;
	private FormEventListener docListener;

	/**
	 * Default constructor
	 */
	public FormFillerModule()
	{
		formListener = new FormFillerActivityListener(this);
		fieldListener = new FormDocListener(this);
		annotListener = new FormAnnotListener(this);
	}

	@Override
	public String getName()
	{
		return "FormFillerModule";
	}

	@Override
	public boolean loadModule() {
		appInstance = AppInstance.getInstance();
		readManager = appInstance.getReader();
		document = readManager.getRenderer();

		// New instances on each load, unlike the constructor-built listeners, so a second load
		// registers different objects than the first.
		docListener = new FormEventListener();
		formManager = new FormFiller();

		readManager.getDocument().registerToolChangeListener(docListener);
		readManager.getDocument().registerAnnotHandler(formManager);
		readManager.addActivityListener(formListener);
		readManager.getPageView().addListener(annotListener);
		readManager.getPageView().addListener(fieldListener);
		readManager.addDocListener(readListener = new FormReadListener(this));

		MenuGroup group = readManager.getController().getMenuGroup();
		// Group 2 is reused if the menu already has it; otherwise a new group with id 2 and the
		// form title is created before being added.
		formMenuGroup = group.getGroup(2);
		if (formMenuGroup == null) {
			formMenuGroup = new MenuMoreGroup(appInstance.getContext(), 2, AppResource.getString("menu_more_group_form", R.string.menu_more_group_form));
		}
		group.addGroup(formMenuGroup);
		// Items are built only once, so a repeated load adds the same instances again.
		if (importItem == null) {
			importItem = new MenuMoreItem(AppInstance.getInstance().getContext(), 1, AppResource.getString("menu_more_item_import", R.string.menu_more_item_import), 0, new ImportClickListener(this));
		}
		if (exportItem == null) {
			exportItem = new MenuMoreItem(AppInstance.getInstance().getContext(), 2, AppResource.getString("menu_more_item_export", R.string.menu_more_item_export), 0, new ExportClickListener(this));
		}
		if (resetItem == null) {
			resetItem = new MenuMoreItem(AppInstance.getInstance().getContext(), 0, AppResource.getString("menu_more_item_reset", R.string.menu_more_item_reset), 0, new ResetClickListener(this));
		}
		group.addItem(2, importItem);
		group.addItem(2, exportItem);
		group.addItem(2, resetItem);

		// Called last, after the handler and all listeners are registered.
		formManager.registerListener();

		return true;
	}

	void updateMenuState()
	{
		// All three items start disabled so each call recomputes their state from scratch.
		if (importItem != null){
			importItem.setItemEnabled(false);
		}
		if (exportItem != null){
			exportItem.setItemEnabled(false);
		}
		if (resetItem != null){
			resetItem.setItemEnabled(false);
		}

		// Items are enabled only for a loaded document that has a form and is not a share-review
		// file; import and reset also need canFillForm. For example, a form that cannot be filled
		// enables export alone.
		if (readManager.getRenderer().getDocument() != null
				&& readManager.getRenderer().getDocument().haveForm()
				&& !readManager.getRenderer().getDocument().isShareReviewFile())
		{
			if (readManager.getRenderer().getDocument().canFillForm()) {
				importItem.setItemEnabled(true);
				resetItem.setItemEnabled(true);
			}
			exportItem.setItemEnabled(true);
		}
		// An inactive page state overrides everything above and leaves all three disabled.
		if (!AppInstance.getInstance().getPageState().isActive()){
			importItem.setItemEnabled(false);
			exportItem.setItemEnabled(false);
			resetItem.setItemEnabled(false);
		}
	}

	@Override
	public void onIntChanged(long property, int value) {
	}

	@Override
	public void onFloatChanged(long property, float value) {
	}

	@Override
	public void onStringChanged(long property, String value) {
	}
}
