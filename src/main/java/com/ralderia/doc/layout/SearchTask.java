/*
 * Searches one page for a keyword through the core, passing a list the core can fill that the
 * listener reads after the task finishes; it keeps the default priority 2.
 */
package com.ralderia.doc.layout;

import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

class SearchTask extends Task {
    protected String fileId;
    protected int pageIndex;
    protected String keyword;
    protected ArrayList<DM_Document.SearchResult> results;

    protected SearchTask(DocManager session, RenderedDocument doc,
            int pageIndex, String keyword, TaskListener listener) {
        super(session, doc, listener);
        fileId = doc.getFileId();
        this.pageIndex = pageIndex;
        this.keyword = keyword;
    }

    protected void execute() {
        // Runs only from state 1, so a finished task must be reset before it searches again; the
        // results list is created once and never cleared here.
        if (state == 1) {
            state = 2;
            if (results == null)
                results = new ArrayList<DM_Document.SearchResult>();
            result = core.searchPage(fileId, pageIndex, keyword, results);
            // Only the low 16 bits decide the outcome: code 0 gives state 3, anything else gives
            // -1.
            if (getResultCode() == 0)
                state = 3;
            else
                state = -1;
        }
    }

    public String toString() {
        return "DV_SearchTask";
    }
}
