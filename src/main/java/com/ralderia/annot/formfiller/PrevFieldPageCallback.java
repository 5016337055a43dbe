/*
 * Scans one fetched page backwards for the previous fillable field on behalf of PrevFieldSearcher.
 * On the start page during the first pass, the scan begins just before the current field. On every
 * other page, or once the walk has wrapped (importing true), it begins at the page's last
 * annotation. On a match it sets exporting and posts a PrevFieldJumper. In either case it counts
 * down readyLatch so the searcher can continue.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class PrevFieldPageCallback implements BackgroundTask<DM_Page, Void, Void>{
    final PrevFieldSearcher searcher;
    final int startPage;
    final int startAnnot;
    
    PrevFieldPageCallback(PrevFieldSearcher searcher, int startPage, int startAnnot) {
        this.searcher = searcher;
        this.startPage = startPage;
        this.startAnnot = startAnnot;
    }
    
    @Override
    public void onResult(boolean result, DM_Page ret, Void param, Void exParam) {
        // startAnnot - 1 is -1 when the start field is first on its page, so the loop body is
        // skipped and that page yields nothing.
        if(searcher.formFiller.scrollX == startPage && !searcher.formFiller.importing)
            searcher.formFiller.scrollY = startAnnot - 1;
        else
            searcher.formFiller.scrollY = ret.getAnnotCount() - 1;
        
        searcher.formFiller.currentPage = ret; 
        while (searcher.formFiller.currentPage != null && searcher.formFiller.scrollY >= 0)
        {   
            DM_Annot prevAnnot = searcher.formFiller.currentPage.getAnnot(searcher.formFiller.scrollY);
            
            // Skip read-only and hidden fields and fields of type 1 and 7
            if (prevAnnot != null && prevAnnot instanceof FF_Annot && !((FF_Annot)prevAnnot).getReadOnly()
                && ((FF_Annot)prevAnnot).getVisible() && ((FF_Annot)prevAnnot).getFieldType() != 1 
                && ((FF_Annot)prevAnnot).getFieldType() != 7)
            {   
                searcher.formFiller.exporting = true;
                searcher.formFiller.document.getContainerView().post(new PrevFieldJumper(this, prevAnnot));
                break;
            }
            
            searcher.formFiller.scrollY--;
        }
        
        // Must run on every path, including a null page, or the searcher's await never returns.
        searcher.formFiller.readyLatch.countDown();
    }
    
    @Override
    public void onProgress(long id) { }
}
