/*
 * Relays activity lifecycle to DocView. On create it prepares the layout if a document is loaded
 * and no annotation views exist yet. On resume it removes the annotation views, and on stop and
 * destroy it calls the matching method on each one.
 */
package com.ralderia.doc.layout;

import android.app.Activity;
import android.os.Bundle;
import com.ralderia.annot.PageAnnotView;
import com.ralderia.app.event.DefaultActivityLifecycleListener;

class DocViewLifecycleListener extends DefaultActivityLifecycleListener {
    final DocView viewer;

    DocViewLifecycleListener(DocView docView) {
        viewer = docView;
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        if ((viewer.pageProvider != null) && (viewer.pageProvider.isDocumentLoaded()) && (viewer.annotViews.size() == 0)) {
            viewer.onPrepareLayout();
        }
    }

    @Override
    public void onResume(Activity activity) {
        viewer.removeAnnotViews();
    }

    @Override
    public void onStop(Activity activity) {
        for (int i = 0; i < viewer.annotViews.size(); i++)
            ((PageAnnotView) viewer.annotViews.valueAt(i)).onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        for (int j = 0; j < viewer.annotViews.size(); j++)
            ((PageAnnotView) viewer.annotViews.valueAt(j)).onDestroy();
    }
}
