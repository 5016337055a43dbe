package com.ralderia.annot.formfiller;

/**
 * Drops the extra bottom offset kept for the keyboard.
 */
class ScrollRunnable implements Runnable {
    final FormFiller owner;

    ScrollRunnable(FormFiller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.resetScroll();
    }
}
