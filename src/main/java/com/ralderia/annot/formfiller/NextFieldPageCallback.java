/*
 * Scans one fetched page for the next fillable field on behalf of NextFieldSearcher. On the start
 * page during the first pass, the scan begins just after the current field. On every other page,
 * or once the walk has wrapped (importing true), it begins at index 0. On a match it sets
 * exporting and posts a NextFieldJumper to the container view. In either case it counts down
 * readyLatch so the waiting searcher can continue.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class NextFieldPageCallback implements BackgroundTask<DM_Page, Void, Void>{
    final NextFieldSearcher searcher;
    final int startPage;
    final int startAnnot;
    
    NextFieldPageCallback(NextFieldSearcher searcher, int startPage, int startAnnot) {
        this.searcher = searcher;
        this.startPage = startPage;
        this.startAnnot = startAnnot;
    }
    
    @Override
    public void onResult(boolean result, DM_Page ret, Void param, Void exParam) {
        if(searcher.formFiller.editorLeft == startPage && !searcher.formFiller.importing) {
            searcher.formFiller.editorTop = startAnnot + 1;
        } else {
            searcher.formFiller.editorTop = 0;
        }
        
        searcher.formFiller.currentPage = ret; 
        // editorTop is shared with the searcher and ends at the matching index, or at the page's
        // annotation count when nothing matched.
        while (searcher.formFiller.currentPage != null && searcher.formFiller.editorTop < searcher.formFiller.currentPage.getAnnotCount())
        {    
            DM_Annot nextAnnot = searcher.formFiller.currentPage.getAnnot(searcher.formFiller.editorTop);
            
            // Skip read-only and hidden fields and fields of type 1 and 7
            if (nextAnnot != null && nextAnnot instanceof FF_Annot && !((FF_Annot)nextAnnot).getReadOnly()
                && ((FF_Annot)nextAnnot).getVisible() && ((FF_Annot)nextAnnot).getFieldType() != 1 
                && ((FF_Annot)nextAnnot).getFieldType() != 7)
            {   
                searcher.formFiller.exporting = true;
                searcher.formFiller.document.getContainerView().post(new NextFieldJumper(this, nextAnnot));
                break;
            }
            
            searcher.formFiller.editorTop++;
        }
        
        // Must run on every path, including a null page, or the searcher's await never returns.
        searcher.formFiller.readyLatch.countDown();
    }
    
    @Override
    public void onProgress(long id) {
    }
}
