/*
 * Long-running loop that checks every 100 ms for a new query. When one appears, it walks the
 * account folders breadth-first and sends each matching PDF to the Handler as message 11001, with
 * the query's version in arg1. setQuery lowercases the text and increments the version under the
 * object lock, and snapshot reads both under the same lock. The walk stops as soon as the live
 * query or version differs from its snapshot, so a newer query takes over within one file step.
 * cancel ends the loop and stops any further results from being sent.
 */
package com.ralderia.home.browser;

import android.os.Handler;
import android.os.Message;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class SearchTask implements Runnable {
    /**
     * Incremented by every setQuery, even when the text is unchanged. Starts at 0, so the first
     * query has version 1.
     */
    volatile int version;
    volatile String query;
    private final Handler handler;
    private volatile boolean cancelled;
    
    public SearchTask(final Handler handler) {
        this.version = 0;
        this.query = "";
        this.handler = handler;
    }
    
    // stops as soon as the request is no longer the current query and version
    private void searchFiles(final SearchRequest searchRequest) {
        final ArrayList<File> pendingDirs = new ArrayList<File>();
        final List<String> folders = AppInstance.getInstance().getAccountManager().getFolders();
        if (folders == null) {
            return;
        }
        for (int i = 0; i < folders.size(); ++i) {
            // The query is compared by reference, not with equals; the version check catches a
            // setQuery that leaves the text equal.
            if (searchRequest.query != this.query || searchRequest.version != this.version) {
                return;
            }
            final File folder = new File(folders.get(i));
            if (!folder.isHidden() && folder.isDirectory()) {
                pendingDirs.add(folder);
            }
        }
        while (pendingDirs.size() > 0 && searchRequest.query == this.query && searchRequest.version == this.version) {
            // Folders are taken from the front and subfolders appended at the back, giving
            // breadth-first order.
            final File[] children = pendingDirs.remove(0).listFiles();
            if (children != null) {
                for (int j = 0; j < children.length; ++j) {
                    if (searchRequest.query != this.query || searchRequest.version != this.version) {
                        return;
                    }
                    final File child = children[j];
                    if (!child.isHidden()) {
                        if (child.isDirectory()) {
                            pendingDirs.add(child);
                        }
                        else {
                            final String name = child.getName().toLowerCase();
                            // A match must be a regular file whose normalized lowercase name
                            // contains the query and whose name ends in .pdf or .ppdf.
                            if (!child.isFile() || !FileUtil.normalizeName(name).contains(searchRequest.query) || (!name.endsWith(".pdf") && !name.endsWith(".ppdf"))) {
                                continue;
                            }
                            // The cancel flag is checked only here, just before a result would be
                            // sent.
                            if (this.cancelled) {
                                return;
                            }
                            final Message message = this.handler.obtainMessage(11001, child);
                            // Tagging the result with the version lets the receiver drop results
                            // from a superseded query.
                            message.arg1 = searchRequest.version;
                            message.sendToTarget();
                        }
                    }
                }
            }
        }
    }
    
    public void cancel() {
        this.cancelled = true;
    }
    
    public void setQuery(final String query) {
        synchronized (this) {
            this.query = query.toLowerCase();
            ++this.version;
        }
    }
    
    synchronized SearchRequest snapshot() {
        return new SearchRequest(this.version, this.query);
    }
    
    @Override
    public void run() {
        Thread.currentThread().setPriority(3);
        // Version -1 and a null query differ from any real snapshot, so the first non-empty query
        // always runs.
        SearchRequest lastRequest = new SearchRequest(-1, null);
        while (!this.cancelled) {
            final SearchRequest snapshot = this.snapshot();
            // A search runs only for a non-empty query whose string and version both differ from
            // the last search. The initial empty query just waits. For example, setQuery("a")
            // makes version 1 and starts a search; with no further call the loop keeps sleeping.
            if (snapshot.query != null && snapshot.query.length() > 0 && snapshot.query != lastRequest.query && snapshot.version != lastRequest.version) {
                this.searchFiles(snapshot);
                lastRequest = snapshot;
                continue;
            }
            try {
                // An interrupt is only printed; the loop continues until cancel.
                Thread.sleep(100L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
