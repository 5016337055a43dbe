/*
 * Dispatches the shared review's background results on the UI thread by message what. Case 1
 * finishes the initial load posted by ReviewSyncTask. Cases 2 and 3 apply update and resume
 * results together with the review deadline. Case 4 reports the online check posted by
 * ConnectCheckTask. In cases 2 and 3, a past deadline ends the review through onReviewExpired and
 * sets syncStopped. Otherwise the review state is written with the deadline and "1", unless there
 * is no deadline and docStatus is 2, which calls onReviewFinished instead.
 */
package com.ralderia.module.sharedreview;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AppResource;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.dom4j.Document;

class ShareReviewHandler extends Handler {
    final ShareReviewManager manager;

    ShareReviewHandler(ShareReviewManager shareReviewManager) {
        this.manager = shareReviewManager;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // A message is dropped unless an XML path is set, a document is open and not closed, and
        // the loadedUserId captured by the posting task still equals activeUserId. So results from
        // an abandoned load never reach the view.
        if (this.manager.xmlFilePath != null && this.manager.readController.getDocViewer().getDocument() != null && this.manager.loadedUserId.equals(this.manager.activeUserId) && !this.manager.readController.getDocViewer().getDocument().isClosed()) {
            switch (message.what) {
                case 1: {
                    int uploadResult = message.arg1;
                    AnnotationList annotationList = (AnnotationList) message.obj;
                    // The list is replaced rather than appended, so refreshAnnotations sees only
                    // the AnnotationList collected by this load.
                    this.manager.recordList.clear();
                    this.manager.recordList.add(annotationList);
                    this.manager.refreshAnnotations();
                    this.manager.loadFinished = true;
                    // Code 1 also arrives when ReviewSyncTask could not read its documents, and
                    // upload simply stays available.
                    if (uploadResult == 1) {
                        this.manager.viewController.setUploadEnabled(true);
                    } else if (uploadResult == 2) {
                        AppInstance.getInstance().getPanelManager().showToast(AppResource.getString(AppResource.R2.string, "rv_sharereview_toast_neterror", com.Zaltero.Mobile.PDF.pad.R.string.rv_sharereview_toast_neterror), Toast.LENGTH_SHORT);
                        this.manager.viewController.setUploadEnabled(true);
                    } else {
                        // Shown counts are the XML counts plus pendingOps by type. Types other
                        // than "add", "edit" and "del" are ignored. Example: XML counts 3/0/0 plus
                        // two "add" items and one "del" item show as 5 added, 0 edited, 1 deleted.
                        this.manager.annotList.clear();
                        ReviewCounts counts = this.manager.reviewSyncer.getCounts();
                        if (this.manager.pendingOps.size() > 0) {
                            Iterator it = this.manager.pendingOps.iterator();
                            while (it.hasNext()) {
                                ItemRecord itemRecord = (ItemRecord) it.next();
                                if (itemRecord.annot.action.equals("add")) {
                                    counts.added++;
                                } else if (itemRecord.annot.action.equals("edit")) {
                                    counts.edited++;
                                } else if (itemRecord.annot.action.equals("del")) {
                                    counts.deleted++;
                                }
                            }
                        }
                        // Only this branch sets hasReviewData, so after codes 1 and 2 the field
                        // keeps its earlier value.
                        this.manager.hasReviewData = true;
                        this.manager.viewController.showSummary(counts.added, counts.edited, counts.deleted);
                    }
                    // Upload stays enabled until review data has been shown. After that it follows
                    // the syncer's count of pending changes for documentId.
                    if (!this.manager.hasReviewData) {
                        this.manager.viewController.setUploadEnabled(true);
                    } else if (this.manager.reviewSyncer.countPending(this.manager.documentId, this.manager) > 0) {
                        this.manager.viewController.setUploadEnabled(true);
                    } else {
                        this.manager.viewController.setUploadEnabled(false);
                    }
                    this.manager.loadFinished = true;
                    return;
                }
                case 2: {
                    Logger.debug("rowan", "***** update handle back");
                    // The cached deadline is written into the review XML first. An empty string
                    // then skips the date comparison below.
                    String deadDate = AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "DocInfo_deadDate", "");
                    Document document = this.manager.reviewSyncer.readDocument(this.manager.xmlFilePath);
                    this.manager.reviewSyncer.updateDeadline(document, deadDate, this.manager);
                    this.manager.reviewSyncer.save(document, this.manager.xmlFilePath);
                    try {
                        if (deadDate.length() > 0) {
                            // A deadline that fails to parse with timestampFormat is only printed,
                            // and the network result below is still handled.
                            if (this.manager.timestampFormat.parse(deadDate).before(new Date())) {
                                this.manager.onReviewExpired(deadDate);
                                // Returning here skips the update result entirely, so an expired
                                // review applies no new changes.
                                this.manager.syncStopped = true;
                                return;
                            }
                            // The last 36 characters of the review URL are its UUID
                            this.manager.reviewSyncer.setReviewState(this.manager.documentId.substring(this.manager.documentId.length() - 36), deadDate, "1");
                        } else if (this.manager.docStatus == 2) {
                            this.manager.onReviewFinished(deadDate);
                        } else {
                            this.manager.reviewSyncer.setReviewState(this.manager.documentId.substring(this.manager.documentId.length() - 36), deadDate, "1");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A nonzero arg1 stops syncing and shows a network-error toast and zero
                    // counts. When arg2 is 1, a failed update instead ends the case silently.
                    if (message.arg1 != 0 && message.arg2 != 1) {
                        AppInstance.getInstance().getPanelManager().showToast(AppResource.getString(AppResource.R2.string, "rv_sharereview_toast_neterror", com.Zaltero.Mobile.PDF.pad.R.string.rv_sharereview_toast_neterror), Toast.LENGTH_SHORT);
                        this.manager.syncStopped = true;
                        this.manager.viewController.showUpdateResult(message.arg2, 0, 0, 0);
                        return;
                    }
                    if (message.arg1 == 0) {
                        // On success, obj holds three items: a list of AnnotationList entries, one
                        // more AnnotationList, and a list of the added, modified and deleted
                        // records in that order.
                        ArrayList arrayList = (ArrayList) message.obj;
                        this.manager.recordList.clear();
                        // recordList becomes the entries of item 0 followed by item 1, and
                        // refreshAnnotations then works from all of them.
                        this.manager.recordList.addAll((ArrayList) arrayList.get(0));
                        this.manager.recordList.add((AnnotationList) arrayList.get(1));
                        this.manager.refreshAnnotations();
                        ArrayList changes = (ArrayList) arrayList.get(2);
                        ArrayList added = (ArrayList) changes.get(0);
                        ArrayList modified = (ArrayList) changes.get(1);
                        ArrayList deleted = (ArrayList) changes.get(2);
                        // Notices are cleared before applyChanges, so notices from earlier updates
                        // do not remain. showUpdateResult then reports the three list sizes.
                        this.manager.viewController.clearNotices();
                        this.manager.applyChanges(false, added, modified, deleted);
                        this.manager.viewController.showUpdateResult(message.arg2, added.size(), modified.size(), deleted.size());
                    }
                    return;
                }
                case 3: {
                    // A failed resume only shows the network error; the deadline, notices and
                    // upload state stay unchanged.
                    if (message.arg1 != 0) {
                        AppInstance.getInstance().getPanelManager().showToast(AppResource.getString(AppResource.R2.string, "rv_sharereview_toast_neterror", com.Zaltero.Mobile.PDF.pad.R.string.rv_sharereview_toast_neterror), Toast.LENGTH_SHORT);
                        return;
                    }
                    String deadDate = AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "DocInfo_deadDate", "");
                    try {
                        if (deadDate.length() > 0) {
                            if (this.manager.timestampFormat.parse(deadDate).before(new Date())) {
                                this.manager.onReviewExpired(deadDate);
                                this.manager.syncStopped = true;
                                return;
                            }
                            this.manager.reviewSyncer.setReviewState(this.manager.documentId.substring(this.manager.documentId.length() - 36), deadDate, "1");
                        } else if (this.manager.docStatus == 2) {
                            this.manager.onReviewFinished(deadDate);
                        } else {
                            this.manager.reviewSyncer.setReviewState(this.manager.documentId.substring(this.manager.documentId.length() - 36), deadDate, "1");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A result without exactly three lists counts as a failed resume and sets
                    // resumeFailed. Three lists are the added, modified and deleted records.
                    ArrayList arrayList = (ArrayList) message.obj;
                    if (arrayList.size() == 3) {
                        ArrayList added = (ArrayList) arrayList.get(0);
                        ArrayList modified = (ArrayList) arrayList.get(1);
                        ArrayList deleted = (ArrayList) arrayList.get(2);
                        this.manager.viewController.clearNotices();
                        // mergeChanges runs first, then applyChanges with true, whereas case 2
                        // passes false and skips the merge.
                        this.manager.mergeChanges(added, modified);
                        this.manager.applyChanges(true, added, modified, deleted);
                        if (!this.manager.hasReviewData) {
                            this.manager.viewController.setUploadEnabled(true);
                        } else if (this.manager.reviewSyncer.countPending(this.manager.documentId, this.manager) > 0) {
                            this.manager.viewController.setUploadEnabled(true);
                        } else {
                            this.manager.viewController.setUploadEnabled(false);
                        }
                        // The deadline is read from the cache store again rather than reused from
                        // above, and is then written into the review XML.
                        String latestDeadDate = AppInstance.getInstance().getCacheStore().getString("ShareReviewModule", "DocInfo_deadDate", "");
                        Document document = this.manager.reviewSyncer.readDocument(this.manager.xmlFilePath);
                        this.manager.reviewSyncer.updateDeadline(document, latestDeadDate, this.manager);
                        this.manager.reviewSyncer.save(document, this.manager.xmlFilePath);
                        return;
                    }
                    this.manager.resumeFailed = true;
                    this.manager.viewController.showResumeFailed();
                    return;
                }
                case 4: {
                    // Dismisses the progress dialog only when one exists.
                    if (this.manager.progressDialog != null) {
                        this.manager.progressDialog.dismiss();
                    }
                    Logger.debug("rowan", "@@ case SRMESSAGE_ONLINE:");
                    // ConnectCheckTask sends 0 for a successful connection. Any other value shows
                    // the failure toast and calls showConnectFailed.
                    if (message.arg1 == 0) {
                        Logger.debug("rowan", "@@ online");
                        AppInstance.getInstance().getPanelManager().showToast(AppResource.getString(AppResource.R2.string, "rv_sharereview_toast_connectedsuccessfully", com.Zaltero.Mobile.PDF.pad.R.string.rv_sharereview_toast_connectedsuccessfully), Toast.LENGTH_SHORT);
                        this.manager.viewController.setOnline(true);
                        return;
                    }
                    Logger.debug("rowan", "@@ onlinefailed:");
                    AppInstance.getInstance().getPanelManager().showToast(AppResource.getString(AppResource.R2.string, "rv_sharereview_toast_connectedfailed", com.Zaltero.Mobile.PDF.pad.R.string.rv_sharereview_toast_connectedfailed), Toast.LENGTH_SHORT);
                    this.manager.viewController.showConnectFailed();
                    return;
                }
                // Other message codes are ignored.
                default:
                    return;
            }
        }
    }
}
