/*
 * Adds a share entry to the reader's more menu and ties its enabled state to the open document.
 * loadModule stores the context before building the menu item, then registers a document listener
 * that enables or disables the item on each open.
 */
package com.ralderia.read.display;

import android.content.Context;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocumentEventListener;
import com.ralderia.view.menu.MenuMoreGroup;
import com.ralderia.view.menu.MenuMoreItem;

/**
 * The reader can share the file to other applications.
 */
public class ShareModule implements HomeTab
{

	private Context context;

	MenuMoreItem shareItem;

	DocumentEventListener docListener = new ShareDocListener(this);

    /**
     * ShowShare item on Menu.
     */
    private void addShareMenuItem()
    {
		MenuMoreGroup menuFileGroup = AppInstance.getInstance().getReader().getController().getMoreMenu().getGroup(0);
		// Group 0 is created and added when it is missing, so the share item always has a group to
		// join.
		if (menuFileGroup == null)
		{
			menuFileGroup = new MenuMoreGroup(context, 0, AppResource.getString("rd_menu_file", R.string.rd_menu_file));
			AppInstance.getInstance().getReader().getController().getMoreMenu().addGroup(menuFileGroup);
		}
        shareItem = new MenuMoreItem(context, 3, AppResource.getString(context,"fx_string_share", R.string.fx_string_share), 0, new ShareClickListener(this));
        menuFileGroup.addItem(shareItem);
    }

	@Override
	public String getName()
	{
		return "ShareModel";
	}

	@Override
	public boolean loadModule()
	{
		// The context has to be set first because addShareMenuItem builds the group and the item
		// with it.
		context = AppInstance.getInstance().getContext();
		addShareMenuItem();
		
		AppInstance.getInstance().getReader().getRenderer().addDocumentEventListener(docListener);
		return true;
	}

}
