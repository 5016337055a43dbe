/*
 * Walks backward from the selected form field to the previous fillable one, page by page, and
 * wraps from the first page to the last. Each page is fetched asynchronously. The loop creates a
 * fresh readyLatch, requests the page with a PrevFieldPageCallback and blocks until that callback
 * counts down. The facade's scrollX and scrollY hold the page and annotation index being examined.
 * exporting is set once a field is found, and importing is set once the walk has wrapped.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Annot;

import java.util.concurrent.CountDownLatch;

class PrevFieldSearcher implements Runnable {
    final FormFiller formFiller;
    
    PrevFieldSearcher(FormFiller facade) {
    	formFiller = facade;
    }

    @Override
	public void run() {
        DM_Annot annot = formFiller.document.getDocument().getCurrentAnnot();
        
        if (annot == null || !(annot instanceof FF_Annot)) {
            return;
        }
        
        formFiller.currentPage = annot.getPage();
        final int startPage = formFiller.currentPage.getPageIndex();
        formFiller.scrollX = startPage;
        final int startAnnot = formFiller.currentPage.getAnnotIndex(annot);
        formFiller.scrollY = startAnnot;
        formFiller.exporting = false;
        formFiller.importing = false;
        while (formFiller.scrollX >= 0) {
        	// Trace with 3 pages and start page 0: page 0 is scanned below the start field.
        	// scrollX then becomes -1 and wraps to 2 with importing set. Pages 2 and 1 are scanned
        	// from their last annotation, and page 0 is scanned again from its last annotation
        	// before the loop stops.
        	formFiller.readyLatch = new CountDownLatch(1);
            formFiller.document.getDocument().getPage(formFiller.scrollX, new PrevFieldPageCallback(this, startPage, startAnnot));
            try {
                if (formFiller.readyLatch.getCount() > 0) {
                	formFiller.readyLatch.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
            if (formFiller.exporting || (formFiller.importing && formFiller.scrollX == startPage)) {
                break;
            }
            formFiller.scrollX--;
            // After the wrap scrollX stays in range, so the loop ends when exporting is set or the
            // walk has come back to the start page.
            if (formFiller.scrollX < 0) {
                formFiller.scrollX = formFiller.document.getDocument().getPageCount() - 1;
                formFiller.importing = true;
            }
        }
    }
}
