/*
 * Holds at most one SearchTask reference. start schedules a new task on the renderer, filter
 * forwards a query to it, and cancel flags it and drops the reference. The id and keyword getters
 * read the task's live version and query, returning 0 and null when there is no task.
 */
package com.ralderia.home.browser;

import android.os.Handler;

import com.ralderia.app.AppInstance;

class SearchController {
    private SearchTask task;
    
    public void cancel() {
        if (this.task != null) {
            this.task.cancel();
        }
        this.task = null;
    }
    
    /**
     * The reference is replaced without flagging any earlier task.
     */
    public void start(final Handler handler) {
        this.task = new SearchTask(handler);
        AppInstance.getInstance().getRenderer().schedule(this.task, true);
    }
    
    public void filter(final String query) {
        if (this.task != null) {
            this.task.setQuery(query);
        }
    }
    
    /**
     * Receivers can compare this with a message's arg1 to discard results from older queries.
     */
    public int getSearchId() {
        return (this.task == null) ? 0 : this.task.version;
    }
    
    public String getSearchKeyword() {
        return (this.task == null) ? null : this.task.query;
    }
}
