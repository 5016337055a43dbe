/*
 * Pairs a query with its version. SearchTask.snapshot builds it under the task's lock, so the two
 * values belong together.
 */
package com.ralderia.home.browser;

class SearchRequest {
    public int version;
    public String query;
    
    public SearchRequest(final int version, final String query) {
        this.version = version;
        this.query = query;
    }
}
