package com.ralderia.module.flatten;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.menu.MenuMoreItem;

/**
 * Keeps the Flatten menu item in step with the reader: when the reader comes back to the front
 * with a document open, the item is enabled only if the document may be written in place or
 * saved elsewhere.
 */
class FlattenToolHandler implements ActivityLifecycleListener {
    final FLT_Module module;
    final MenuMoreItem flattenItem;

    FlattenToolHandler(FLT_Module module, MenuMoreItem flattenItem) {
        this.module = module;
        this.flattenItem = flattenItem;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        DM_Document doc = this.module.readModule.getRenderer().getDocument();
        if (doc != null)
            this.flattenItem.setItemEnabled(doc.canModifyFile() || doc.canSaveAsFile());
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
