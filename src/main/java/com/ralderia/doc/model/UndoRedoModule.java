/*
 * Adds undo and redo buttons to the reader's top toolbar and keeps their icon, enabled state and
 * visibility in step with the current document. loadModule must run first: it resolves the reader
 * and its renderer, creates both buttons disabled, wires their click handlers, and registers the
 * three listener fields with the page view, the renderer and the reader. updateButtons then sets
 * each button from canUndo and canRedo, and hides both while the ink tool is active.
 */
package com.ralderia.doc.model;

import android.content.Context;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.util.AppResource;
import com.ralderia.config.ItemTags;
import com.ralderia.doc.DocumentEventListener;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.UndoListener;
import com.ralderia.read.PageChangeListener;
import com.ralderia.read.ReadController;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

public class UndoRedoModule implements HomeTab {
    private AppInstance app;
    private ReadController reader;
    private ToolbarImageItem undoButton;
    private ToolbarImageItem redoButton;
    private Context context;
    /**
     * Package-private so UndoClickListener can reach the document through it; it is assigned from
     * the reader's renderer in loadModule and stays null until then.
     */
    DocumentView docManager;
    private DefaultAnnotHandler annotHandler;
    /**
     * These three listeners are created along with the module, but loadModule attaches them: this
     * one to the renderer, the next to the page view and the third to the reader.
     */
    DocumentEventListener docListener = new FlowListener(this);
    UndoListener pageListener = new FlowStatus(this);
    PageChangeListener readListener = new FlowCompletion(this);

    @Override
    public String getName() {
        return "UndoRedo";
    }

    @Override
    public boolean loadModule() {
        this.app = AppInstance.getInstance();
        this.reader = this.app.getReader();
        this.docManager = this.reader.getRenderer();
        this.context = this.app.getContext();
        // Both buttons start disabled; within this module, only updateButtons enables them, once
        // the document can undo or redo.
        this.undoButton = new ToolbarImageItem(this.context);
        this.undoButton.setItemTag(ItemTags.TAG_UNDO);
        this.undoButton.setIconResource(AppResource.getResourceId(AppResource.R2.drawable, "annot_undo_pressed", R.drawable._30500_annot_undo_pressed));
        this.undoButton.setEnabledState(false);
        this.reader.getController().getTopToolbar().addItem(this.undoButton, ITB_BaseBar.TB_Position.Position_LT);
        this.redoButton = new ToolbarImageItem(this.context);
        this.redoButton.setItemTag(ItemTags.TAG_REDO);
        this.redoButton.setIconResource(AppResource.getResourceId(AppResource.R2.drawable, "annot_redo_pressed", R.drawable._30500_annot_redo_pressed));
        this.redoButton.setEnabledState(false);
        this.reader.getController().getTopToolbar().addItem(this.redoButton, ITB_BaseBar.TB_Position.Position_LT);
        this.undoButton.setOnClickListener(new UndoClickListener(this));
        this.redoButton.setOnClickListener(new RedoClickListener(this));
        this.reader.getPageView().addUndoListener(this.pageListener);
        this.reader.getRenderer().addDocumentEventListener(this.docListener);
        this.reader.addDocListener(this.readListener);
        // Registering the annotation handler with the reader's document is the last loading step,
        // and the method then returns true without any condition.
        this.annotHandler = new DefaultAnnotHandler();
        this.reader.getDocument().registerAnnotHandler(this.annotHandler);
        return true;
    }

    /**
     * Reads the live document state on every call, so it can run after any change; a null document
     * disables both buttons.
     */
    void updateButtons() {
        // Each button is judged on its own: a document where canUndo is false but canRedo is true
        // gets a disabled undo and an enabled redo.
        if (this.docManager.getDocument() == null || !this.docManager.getDocument().canUndo()) {
            this.undoButton.setIconResource(AppResource.getResourceId(AppResource.R2.drawable, "annot_undo_disable", R.drawable._30500_annot_undo_pressed));
            this.undoButton.setEnabledState(false);
        } else {
            this.undoButton.setIconResource(AppResource.getResourceId(AppResource.R2.drawable, "annot_undo_enable", R.drawable._30500_annot_undo_enabled));
            this.undoButton.setEnabledState(true);
        }
        if (this.docManager.getDocument() == null || !this.docManager.getDocument().canRedo()) {
            this.redoButton.setIconResource(AppResource.getResourceId(AppResource.R2.drawable, "annot_redo_disable", R.drawable._30500_annot_redo_pressed));
            this.redoButton.setEnabledState(false);
        } else {
            this.redoButton.setIconResource(AppResource.getResourceId(AppResource.R2.drawable, "annot_redo_enable", R.drawable._30500_annot_redo_enabled));
            this.redoButton.setEnabledState(true);
        }
        // Hide the buttons while the ink tool is active
        if (this.reader.getDocument().getCurrentToolHandler() == null || !this.reader.getDocument().getCurrentToolHandler().getType().equals("InkToolHandler")) {
            this.undoButton.getItemView().setVisibility(View.VISIBLE);
            this.redoButton.getItemView().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, so the hidden buttons keep their space and the other left-side
            // toolbar items do not shift.
            this.undoButton.getItemView().setVisibility(View.INVISIBLE);
            this.redoButton.getItemView().setVisibility(View.INVISIBLE);
        }
    }
}
