/*
 * Wraps a full redraw of the FormFiller's document view as a Runnable to be run later.
 */
package com.ralderia.annot.formfiller;

/**
 * Draws the document view again.
 */
class RefreshRunnable implements Runnable {
    final FormFiller owner;

    RefreshRunnable(FormFiller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.document.refresh();
    }
}
