/*
 * Adds a flatten command plus Save and Save As entries to the reader's first menu group, and runs
 * each action as an event handed to the open document under the "FlattenTool" name. Each menu item
 * gets a listener object built around this module. Confirming the flatten prompt leads to
 * runFlatten, and choosing a Save As path leads to a save-document event. One progress dialog
 * field is shared by all actions and the save callbacks. An action creates the dialog when the
 * field is null and shows it, and the save callbacks dismiss it and clear the field, so the next
 * action builds a fresh one.
 */
package com.ralderia.module.flatten;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;
import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.manager.DocumentManager;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.read.ReadController;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.dialog.file.SaveAsDialog;
import com.ralderia.view.menu.MenuGroup;
import com.ralderia.view.menu.MenuMoreGroup;
import com.ralderia.view.menu.MenuMoreItem;

public class FLT_Module implements HomeTab {
    /**
     * Type codes written into FlattenEvent.mType for flatten, in-place save, and save to a chosen
     * path; they are static but not final.
     */
    public static int TYPE_FLATTEN = 1;
    public static int TYPE_SAVE = 2;
    public static int TYPE_SAVE_DOC = 3;
    protected AppInstance appManager = AppInstance.getInstance();
    protected ReadController readModule;
    protected Context context;
    ProgressDialog progressDialog;

    public FLT_Module() {
        this.readModule = this.appManager.getReader();
        this.context = this.appManager.getContext();
    }

    @Override
    public String getName() {
        return "FlattenModule";
    }

    @Override
    public boolean loadModule() {
        MenuGroup menuGroup = AppInstance.getInstance().getReader().getController().getMenuGroup();
        // Group 0 is added only when absent, so the items join an existing group instead of a
        // duplicate one.
        if(menuGroup.getGroup(0) == null) {
            menuGroup.addGroup(new MenuMoreGroup(AppInstance.getInstance().getContext(), 0, AppResource.getString("rd_menu_file", R.string.rd_menu_file)));
        }

        // The flatten item also goes to FlattenToolHandler, while Save and Save As go to
        // FlattenMenuStateListener, which toggles their enabled state as document events arrive.
        MenuMoreItem menuFlatten = new MenuMoreItem(AppInstance.getInstance().getContext(), 4, AppResource.getString("rv_string_flatten", R.string.rv_string_flatten), 0, new FlattenItemClickListener(this));
        menuGroup.addItem(0, menuFlatten);
        this.readModule.addToolHandler(new FlattenToolHandler(this, menuFlatten));
        MenuMoreItem menuSave = new MenuMoreItem(AppInstance.getInstance().getContext(), 1, AppResource.getString("fx_string_save", R.string.fx_string_save), 0, new SaveItemClickListener(this));
        menuGroup.addItem(0, menuSave);
        MenuMoreItem menuSaveAs = new MenuMoreItem(AppInstance.getInstance().getContext(), 2, AppResource.getString("fx_string_saveas", R.string.fx_string_saveas), 0, new SaveAsItemClickListener(this));
        menuGroup.addItem(0, menuSaveAs);
        this.appManager.getListenerHub().addDocumentListener(new FlattenMenuStateListener(this, menuSave, menuSaveAs));
        return true;
    }

    /**
     * Does nothing without an open document; the detail view is hidden so only the prompt and its
     * two buttons show.
     */
    public void showFlattenDialog() {
        if(this.readModule.getRenderer().getDocument() != null) {
            AnnotInputDialog dialog = new AnnotInputDialog(this.readModule.getController().getActivity());
            dialog.getDetailView().setVisibility(View.GONE);
            dialog.setTitle(AppResource.getString("rv_flatten_title", R.string.rv_flatten_title));
            dialog.getMessageView().setText(AppResource.getString("rv_flatten_prompt", R.string.rv_flatten_prompt));
            dialog.getCancelButton().setOnClickListener(new FlattenCancelClickListener(this, dialog));
            dialog.getConfirmButton().setOnClickListener(new FlattenConfirmClickListener(this, dialog));
            this.appManager.getDataManager().showDialog(dialog.getView(), null);
        }

    }

    /**
     * Flattens the whole document: reuses or builds the non-cancelable progress dialog, sets the
     * processing message unless it is already showing, and stores path in the event;
     * FlattenConfirmClickListener passes null for an in-place flatten.
     */
    void runFlatten(final String path) {
        if(this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.readModule.getController().getActivity());
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setIndeterminate(false);
        }

        if(!this.progressDialog.isShowing()) {
            this.progressDialog.setMessage(this.context.getResources().getString(AppResource.getResId(R2.string, "rv_flatten_processing", R.string.rv_flatten_processing)));
            this.appManager.getDataManager().showDialog(this.progressDialog, null);
        }

        final FLT_Module.FlattenEvent event = new FLT_Module.FlattenEvent();
        event.mType = TYPE_FLATTEN;
        event.mPageIndex = -1;
        // key 101 carries the target path
        event.mDatas.setValue(101, path);

        ((DocumentManager)this.readModule.getPageView()).onDocumentSaved(this.readModule.getRenderer().getDocument());
        // The page view gets onDocumentSaved just before the event is sent, and
        // FlattenResultCallback receives the outcome.
        this.readModule.getRenderer().getDocument().handleJniEvent(1, "FlattenTool", event, new FlattenResultCallback(this));
    }

    /**
     * Saves in place only when a document is open; the event carries no path, and
     * FlattenSaveResultCallback clears the modified flag or shows an error.
     */
    void runSave() {
        if(this.readModule.getRenderer().getDocument() != null) {
            if(this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this.readModule.getController().getActivity());
                this.progressDialog.setProgressStyle(0);
                this.progressDialog.setCancelable(false);
                this.progressDialog.setIndeterminate(false);
            }

            if(!this.progressDialog.isShowing()) {
                this.progressDialog.setMessage(this.context.getResources().getString(AppResource.getResId(R2.string, "fx_string_saving", R.string.fx_string_saving)));
                this.appManager.getDataManager().showDialog(this.progressDialog, null);
            }

            // As on close, the selected annotation is let go first, so its pending change is saved.
            this.readModule.getRenderer().getDocument().setCurrentAnnot(null, true);
            final FLT_Module.FlattenEvent event = new FLT_Module.FlattenEvent();
            event.mType = TYPE_SAVE;
            event.mPageIndex = -1;
            this.readModule.getRenderer().getDocument().handleJniEvent(1, "FlattenTool", event, new FlattenSaveResultCallback(this));
        }

    }

    /**
     * The dialog starts from the current path and file name, and the chosen path goes to
     * FlattenSaveListener.onSave.
     */
    void showSaveAsDialog() {
        DM_Document doc = this.readModule.getRenderer().getDocument();
        if(doc != null) {
            SaveAsDialog saveAsDialog = new SaveAsDialog(this.readModule.getController().getActivity(), doc.getFileDescriptor().path, FileUtil.getFileName(doc.getFileDescriptor().path), new FlattenSaveListener(this));
            saveAsDialog.show();
        }

    }

    /**
     * Adds no members to DM_Event; as an inner class, code outside the module creates it through a
     * module instance (module.new FlattenEvent()).
     */
    class FlattenEvent extends DM_Event {
    }
}
