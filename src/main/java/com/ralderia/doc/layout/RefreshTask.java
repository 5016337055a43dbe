/*
 * A Runnable that calls refreshView on the DocView when run.
 */
package com.ralderia.doc.layout;

class RefreshTask implements Runnable {
    final DocView viewer;

    RefreshTask(DocView docView) {
        viewer = docView;
    }

    @Override
    public void run() {
        viewer.refreshView();
    }
}
