package com.ralderia.annot.formfiller;

import android.view.View;

/**
 * The navigation bar's next button: looks for the next fillable field off the UI thread (the
 * search waits for each page to load).
 */
class NextClickListener implements View.OnClickListener {
    final FormFiller formFiller;

    NextClickListener(FormFiller formFiller) {
        this.formFiller = formFiller;
    }

    @Override
    public void onClick(View v) {
        new Thread(new NextFieldSearcher(formFiller)).start();
    }
}
