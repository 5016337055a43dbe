/*
 * Keeps the Save and Save As menu items' enabled state in step with the document, recomputing both
 * whenever a document opens, its modified flag changes, or pages are inserted or deleted.
 */
package com.ralderia.module.flatten;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultDocumentListener;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.menu.MenuMoreItem;

class FlattenMenuStateListener extends DefaultDocumentListener {
    final FLT_Module module;
    final MenuMoreItem saveItem;
    final MenuMoreItem saveAsItem;

    FlattenMenuStateListener(final FLT_Module fltModule, final MenuMoreItem saveMenuItem, final MenuMoreItem saveAsMenuItem) {
        super();
        this.module = fltModule;
        this.saveItem = saveMenuItem;
        this.saveAsItem = saveAsMenuItem;
    }

    @Override
    public void onDocumentOpened(DM_Document doc) {
        this.updateMenuState(doc);
    }

    @Override
    public void onModifiedChanged(DM_Document doc) {
        this.updateMenuState(doc);
    }

    @Override
    public void onPagesInserted(DM_Document doc, int startPageIndex, int endPageIndex) {
        this.updateMenuState(doc);
    }

    /**
     * Any page deletion re-evaluates both items from the document state.
     */
    @Override
    public void onPagesDeleted(DM_Document doc, int startPageIndex, int endPageIndex) {
        this.updateMenuState(doc);
    }

    /**
     * Save is enabled only when the document is not a shared-review file lacking annotation
     * rights, is modified and modifiable, and the page state is enabled. Save As needs
     * canSaveAsFile, a file type other than 2, and the same page state. For example, a modified,
     * writable ordinary file with page state disabled gets both items disabled. A null document
     * disables both and returns early, since every later check reads doc.
     */
    void updateMenuState(DM_Document doc) {
        if (doc == null) {
            this.saveItem.setItemEnabled(false);
            this.saveAsItem.setItemEnabled(false);
            return;
        }

        if(doc.isShareReviewFile() && !doc.canAddAnnot()) {
            this.saveItem.setItemEnabled(false);
        } else {
            if(doc.isModified() && doc.canModifyFile()) {
                if(AppInstance.getInstance().getPageState().isEnabled()) {
                    this.saveItem.setItemEnabled(true);
                } else {
                    this.saveItem.setItemEnabled(false);
                }
            } else {
                this.saveItem.setItemEnabled(false);
            }

        }

        if(doc.canSaveAsFile() && doc.getFileDescriptor().fileType != 2) {
            if(AppInstance.getInstance().getPageState().isEnabled()) {
                this.saveAsItem.setItemEnabled(true);
            } else {
                this.saveAsItem.setItemEnabled(false);
            }
        } else {
            this.saveAsItem.setItemEnabled(false);
        }
    }
}
