package com.ralderia.annot.formfiller;

import android.view.View;

/**
 * The navigation bar's previous button: looks for the previous fillable field off the UI thread
 * (the search waits for each page to load).
 */
class PrevClickListener implements View.OnClickListener {
    final FormFiller formFiller;

    PrevClickListener(FormFiller formFiller) {
        this.formFiller = formFiller;
    }

    @Override
    public void onClick(View v) {
        new Thread(new PrevFieldSearcher(formFiller)).start();
    }
}
