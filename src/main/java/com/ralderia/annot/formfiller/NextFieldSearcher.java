/*
 * Walks forward from the selected form field to the next fillable one, page by page, and wraps
 * from the last page to the first. Each page is fetched asynchronously. The loop creates a fresh
 * readyLatch, requests the page with a NextFieldPageCallback and blocks until that callback counts
 * down. The facade's editorLeft and editorTop hold the page and annotation index being examined.
 * exporting is set once a field is found, and importing is set once the walk has wrapped.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Annot;

import java.util.concurrent.CountDownLatch;

class NextFieldSearcher implements Runnable {
    final FormFiller formFiller;
    
    NextFieldSearcher(FormFiller facade) {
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
        formFiller.editorLeft = startPage;
        final int startAnnot = formFiller.currentPage.getAnnotIndex(annot);
        formFiller.editorTop = startAnnot;
        formFiller.exporting = false;
        formFiller.importing = false;
        while (formFiller.editorLeft < formFiller.document.getDocument().getPageCount()) {
        	// Trace with 3 pages and start page 1: page 1 is scanned after the start field, then
        	// page 2. The index then wraps to 0 with importing set, and page 0 is scanned. Finally
        	// page 1 is scanned again from index 0 before the loop stops.
        	formFiller.readyLatch = new CountDownLatch(1);
            formFiller.document.getDocument().getPage(formFiller.editorLeft, new NextFieldPageCallback(this, startPage, startAnnot));
            try {
                if (formFiller.readyLatch.getCount() > 0) {
                	formFiller.readyLatch.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
            if(formFiller.exporting || (formFiller.importing && formFiller.editorLeft == startPage)) {
                break;
            }
            formFiller.editorLeft++;
            if (formFiller.editorLeft >= formFiller.document.getDocument().getPageCount()) {
            	// After the wrap editorLeft stays in range, so the loop ends when exporting
            	// is set or the walk has come back to the start page.
            	formFiller.editorLeft = 0;
            	formFiller.importing = true;
            }
        }
    }
}
