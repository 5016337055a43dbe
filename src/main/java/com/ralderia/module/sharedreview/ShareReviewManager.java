/*
 * Drives a shared review of the open document: joinReview reads the review data and sets
 * documentId, the storage client and this reviewer's file paths, a login step checks credentials,
 * and refreshes then load the other reviewers' changes and merge them into the document. Slow work
 * runs as tasks posted to two handler threads (shareHandler for logins and loads, annotHandler for
 * item fetches) or on plain threads, and results come back through uiHandler and mainHandler.
 * canLoadNext stops refreshReviews from starting a load while one is running. Almost every step
 * rechecks that a document is open and that loadedUserId still equals activeUserId, and stops
 * quietly otherwise.
 */
package com.ralderia.module.sharedreview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.data.CacheStore;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.AnnotListener;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.read.ReadController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShareReviewManager implements ToolHandler {
    /**
     * Cap on the fetch tasks scheduleFetch keeps posted to annotHandler at once; copied into
     * maxPending.
     */
    private static final int MAX_CONCURRENT_FETCH = 9;

    /**
     * True when the review type read in joinReview is anything other than the cloud service type
     * string; refreshes then list and read reviewer files through cloudClient.
     */
    boolean cloudMode;

    /**
     * Gate for refreshReviews: ReviewLoadTask clears it once both sync documents are read, and it
     * is set again when a load ends with nothing to apply.
     */
    boolean canLoadNext;
    ProgressDialog progressDialog;

    /**
     * Number of items the current fetch round must handle, set by resetCounters from
     * reviewItems.size().
     */
    int totalCount;

    int doneCount;

    /**
     * Incremented inside synchronized(this) in scheduleFetch; posting stops once it reaches
     * maxPending.
     */
    int pendingRequests;

    /**
     * Polled every 500 ms by waitForCloudAnnots, which returns only once this is true.
     */
    boolean fetchDone;
    ReviewListener viewController;
    ShareStorage cloudClient;
    String documentId;
    String reviewEmail;
    String serverAddress;
    private String smbUserName;
    private String smbPassword;
    private String shpUserName;
    private String shpPassword;
    String xmlFilePath;
    private String xmlFileName;
    String reviewerLabel;
    private String cloudAccount;
    boolean loadFinished;

    boolean canSync;

    /**
     * 1 while the review is open (constructor default, reopenReview) and 2 once it is closed
     * (closeReview, isDocOver); joinReview sets it from the review data.
     */
    int docStatus;
    /**
     * Values collected by parseReviewInfo and handed to cloudClient.setPaths at login.
     */
    private ArrayList<String> loginParams;
    /**
     * loadedUserId is copied from activeUserId when a load starts; while the two differ, running
     * loads stop at their next check.
     */
    String activeUserId;
    String loadedUserId;
    /**
     * Formats times as 14 digits, from year down to second, with no separators.
     */
    SimpleDateFormat timestampFormat;
    private Runnable pendingTask = null;

    ArrayList<AnnotRecord> annotList;
    private final int maxPending = MAX_CONCURRENT_FETCH;
    /**
     * Live items of the review entry being handled in loadCloudRecords, cleared for each entry;
     * its size sets the fetch total.
     */
    ArrayList<ItemRecord> reviewItems;

    /**
     * Latest update time among notations marked deleted, kept across entries and calls; null until
     * one is seen.
     */
    Date lastUpdate;

    /**
     * Changes still to be sent to the service; flushPendingOps works from the end and removes each
     * one it sends.
     */
    ArrayList<ItemRecord> pendingOps;

    boolean ready;
    ReviewInfo docInfo;
    private Runnable loadTask;
    Runnable cloudLoginTask;
    final Handler mainHandler;
    ConnectionInfo syncContext;
    int loginRetries;
    private String cachedText;

    String docFileName;
    String docFileKey;
    /**
     * Filled by parseDocPath: file name (without .pdf), full path, then roles[6], roles[5] and
     * roles[4].
     */
    private ArrayList<String> docSummary;
    ReadController readController;
    CacheStore appSettings;

    private HandlerThread shareThread;
    /**
     * Tasks posted here run one at a time on the ShareReview thread: logins, connect checks,
     * review loads and syncs.
     */
    private Handler shareHandler;
    private HandlerThread annotThread;
    /**
     * Runs ItemMetaLoader tasks on a thread of their own, so fetches keep going while the caller
     * of waitForCloudAnnots sleeps.
     */
    private Handler annotHandler;
    Handler uiHandler;
    private ShareReviewDialog loginView;
    SharedReviewManager reviewSyncer;
    List<ShareGroup> reviewRecords;
    /**
     * Reviewer records stored by saveRecordsToDb; rebuilt by buildRecordsFromEmails and cleared by
     * reloadRecords.
     */
    ArrayList<AnnotationList> recordList;
    private AnnotListener annotListener;
    /** 0 connected, 1 rejected, 2 failed, -1 no network; posted to mainHandler as arg1. */
    int connectResult;
    /** True when the login ran with the stored user name and password rather than the dialog. */
    boolean usedSavedLogin;
    /** Set once the review's deadline has passed or the server stopped answering. */
    boolean syncStopped;
    /** Set after the first upload that brought the review's counts back. */
    boolean hasReviewData;
    /** Set when resuming the review brought back no usable change lists. */
    boolean resumeFailed;

    /**
     * Reads each other reviewer's xml file from the review folder, merges its changes into
     * notations against currentSyncDoc and adds one AnnotationList per file to recordList. Returns
     * the listFiles code, 0 meaning success; a closed document or a changed user also returns 0
     * early, leaving the lists partly filled.
     */
    final int syncSharedFiles(ArrayList<ShareGroup> notations, Document currentSyncDoc,
            String reviewFolder, String email, ArrayList<AnnotationList> recordList) {
        ArrayList<String> remoteFiles = new ArrayList();
        int rc = this.cloudClient.listFiles(reviewFolder, Boolean.valueOf(true), "xml",
                remoteFiles);
        if (rc == 0) {
            for (String path : remoteFiles) {
                // The file name without its extension, with .at. turned back into @, is the
                // reviewer's email: .../u.at.h.xml gives u@h, the reverse of buildFilePaths.
                String mail = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
                mail = mail.replace(".at.", "@");
                // This reviewer's own file is skipped, ignoring case.
                if (!mail.equalsIgnoreCase(email)) {
                    if (this.readController.getRenderer().getDocument() == null || !this.loadedUserId.equals(this.activeUserId)) {
                        return 0;
                    }
                    Document remoteSyncDoc = this.reviewSyncer.readXml(this.cloudClient
                            .openStream(path));
                    if (remoteSyncDoc != null) {
                        // Checked again after the download, since the document or user can change
                        // while the stream is read.
                        if (this.readController.getRenderer().getDocument() == null || !this.loadedUserId.equals(this.activeUserId)) {
                            return 0;
                        }
                        // A ParseException from the deadline or change dates skips only this file,
                        // and no record is added for it.
                        try {
                            this.reviewSyncer.applyDeadline(remoteSyncDoc);
                            this.reviewSyncer.collectChanges(false, notations, remoteSyncDoc,
                                    mail, currentSyncDoc);
                            AnnotationList record = new AnnotationList();
                            // The count part uses reviewSyncer.getSyncCount() as it stands after
                            // this file's changes were collected.
                            fillRecordFromXml(remoteSyncDoc, record, this.reviewSyncer.getSyncCount());
                            recordList.add(record);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The reviewer count includes every listed xml file, this reviewer's own as well; the
            // review id is the last 36 characters of documentId, so documentId needs at least 36.
            this.reviewSyncer.updateReviewerCount(this.documentId.substring(this.documentId.length() - 36), remoteFiles.size());
            return rc;
        }
        Logger.debug("shareRv", "network not stable");
        return rc;
    }

    /**
     * Pulls from the service the reviewer entries updated since currentSyncDoc's last build date
     * and merges each changed one into reviewRecords, adding its AnnotationList to recordList. It
     * returns 0 on every path; an empty response ends it at once, and any exception ends the loop
     * while keeping the entries already merged.
     */
    int loadCloudRecords(Document currentSyncDoc, ArrayList<AnnotationList> recordList) {
        int i;
        Date syncUpdateTime = this.reviewSyncer.readLastBuildDate(currentSyncDoc);
        String responseText = this.reviewSyncer.fetchReviewUpdates(this.syncContext.address, this.syncContext.secret, syncUpdateTime);
        if (responseText.length() < 1) {
            return 0;
        }
        try {
            JSONArray jsonArray = new JSONArray(responseText);
            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String notations = obj.getString("notations");
                String ownerEmail = obj.getString("email");
                // Only the initiator's own entry supplies the deadline that gets stored.
                if (obj.getString("initiator").equals(ownerEmail)) {
                    this.reviewSyncer.setDeadlinePref(obj.getString("deadline"));
                }
                // The text "null" means the entry has no notations; entries that hasNewerUpdate
                // finds unchanged are skipped.
                if (!notations.equals("null") && isRecordUpdated(obj, currentSyncDoc)) {
                    JSONArray annotArray = new JSONArray(notations);
                    if (annotArray != null) {
                        this.reviewItems.clear();
                        for (int j = 0; j < annotArray.length(); j++) {
                            JSONObject annotObj = annotArray.getJSONObject(j);
                            // Deleted notations only advance lastUpdate (updateTime is epoch
                            // milliseconds), so 1000 then 3000 leaves 3000; the others become
                            // items to fetch.
                            if (annotObj.getString("delFlag").equals("1")) {
                                Date updateTime = new Date(Long.valueOf(annotObj.getString("updateTime")).longValue());
                                if (this.lastUpdate == null || this.lastUpdate.before(updateTime)) {
                                    this.lastUpdate = updateTime;
                                }
                            } else {
                                ItemRecord item = new ItemRecord();
                                item.name = annotObj.getString("name");
                                item.updateTime = annotObj.getString("updateTime");
                                this.reviewItems.add(item);
                            }
                        }
                    }
                    // Blocks until the fetch tasks report all reviewItems done, so the share
                    // document is built from complete items.
                    waitForCloudAnnots();
                    Document jsonDoc = this.reviewSyncer.buildShareDocument(obj, this.reviewItems, this.lastUpdate);
                    this.reviewSyncer.collectChanges(false, this.reviewRecords, jsonDoc, ownerEmail, currentSyncDoc);
                    AnnotationList record = new AnnotationList();
                    // Count 0 and total 0 give the text 0/0.
                    fillRecordFromJson(record, 0, 0, obj);
                    recordList.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.documentId != null) {
            // The count stored here is reviewRecords.size(), after every entry was merged.
            this.reviewSyncer.updateReviewerCount(this.documentId.substring(this.documentId.length() - 36), this.reviewRecords.size());
        }
        return 0;
    }

    /**
     * Column names match the filter used by saveRecordsToDb: reviewID and email.
     */
    private ContentValues toContentValues(AnnotationList record) {
        ContentValues values = new ContentValues();
        values.put("docName", record.docName);
        values.put("reviewID", record.reviewId);
        values.put("email", record.email);
        values.put("name", record.name);
        values.put("jobTitle", record.jobTitle);
        values.put("type", record.type);
        values.put("count", record.count);
        return values;
    }

    /**
     * Order matters: appSettings and syncContext must exist before loadSettings, which reads the
     * first and writes syncContext.account.
     */
    public ShareReviewManager() {
        this.loadFinished = true;
        this.canLoadNext = true;
        this.canSync = true;
        this.docStatus = 1;
        this.loginParams = new ArrayList();
        this.activeUserId = "";
        this.loadedUserId = "";
        this.timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        this.annotList = new ArrayList();
        this.reviewItems = new ArrayList();
        this.lastUpdate = null;
        this.pendingOps = new ArrayList();
        this.ready = true;
        this.docInfo = new ReviewInfo();
        this.loadTask = null;
        this.cloudLoginTask = null;
        this.mainHandler = new ConnectResultHandler(this);
        this.syncContext = new ConnectionInfo(this);
        this.loginRetries = 0;
        this.cachedText = "";
        this.docFileName = null;
        this.docFileKey = null;
        this.docSummary = new ArrayList();
        this.readController = AppInstance.getInstance().getReader();
        this.appSettings = AppInstance.getInstance().getCacheStore();
        loadSettings();
        this.shareThread = new HandlerThread("ShareReview");
        this.shareThread.start();
        this.shareHandler = new Handler(this.shareThread.getLooper());
        this.annotThread = new HandlerThread("ZalteroCoudReview_annot");
        this.annotThread.start();
        this.annotHandler = new Handler(this.annotThread.getLooper());
        this.uiHandler = new ShareReviewHandler(this);
        this.reviewSyncer = new SharedReviewManager(this);
        this.reviewRecords = new ArrayList();
        this.reviewSyncer.ensureDirectories();
        this.recordList = new ArrayList();
        this.annotListener = new AnnotEventListener(this);
        this.readController.getPageView().registerEventListener(this.annotListener);
    }

    public void setViewController(ReviewListener controller) {
        this.viewController = controller;
    }

    /**
     * roles needs at least 7 entries and filePath at least 4 characters. /docs/Plan.PDF gives
     * Plan, because the .pdf test ignores case; /docs/notes.txt keeps notes.txt.
     */
    void parseDocPath(String filePath, ArrayList<String> roles) {
        this.docSummary.clear();
        if (filePath.substring(filePath.length() - 4).equalsIgnoreCase(".pdf")) {
            this.docSummary.add(filePath.substring(filePath.lastIndexOf('/') + 1, filePath.lastIndexOf('.')));
        } else {
            this.docSummary.add(filePath.substring(filePath.lastIndexOf('/') + 1));
        }
        this.docSummary.add(filePath);
        this.docSummary.add(roles.get(6));
        this.docSummary.add(roles.get(5));
        this.docSummary.add(roles.get(4));
    }

    @Override
    public int execute(int nDocFormat, AppParams fileInfoList, AppParams extra) {
        return 0;
    }

    @Override
    public String getType() {
        return "ShareReviewTool";
    }

    /**
     * Linear scan that returns the first record with this id; a null or empty id finds nothing,
     * which is what ends the parent walk in loadAnnotTree.
     */
    private AnnotRecord findAnnotById(ArrayList<AnnotRecord> fullList, String annotId) {
        if (annotId != null && annotId.length() != 0) {
            for (AnnotRecord annot : fullList) {
                if (annotId.equals(annot.annotId)) {
                    return annot;
                }
            }
        }
        return null;
    }

    // Follows the parent chain starting at the first annotation, then loads the pages from the end of the chain.
    public void loadAnnotTree(ArrayList<AnnotRecord> fullList, ArrayList<AnnotRecord> result) {
        // Example: first record A has parent B, B has parent C, and C's parent matches nothing, so
        // result is A, B, C and the page fetch starts at C, index 2. With an empty list, a
        // finished load only reopens canLoadNext; an unfinished one is marked finished and
        // reported to viewController as an error.
        if (fullList.size() > 0) {
            // Stops if the document was closed or another user became active since the load began.
            if (this.readController.getRenderer().getDocument() == null || !this.loadedUserId.equals(this.activeUserId)) {
                return;
            }
            result.add(fullList.get(0));
            String parentId = fullList.get(0).parentId;
            while (true) {
                AnnotRecord t = findAnnotById(fullList, parentId);
                if (t == null) {
                    break;
                }
                result.add(t);
                parentId = t.parentId;
            }
            if (result.size() > 0) {
                int i = result.size() - 1;
                fetchAnnotPages(result.get(i), result, fullList, i);
            }
        } else if (this.loadFinished) {
            this.canLoadNext = true;
        } else {
            this.loadFinished = true;
            this.viewController.onError();
        }
    }

    @Override
    public void onDraw(DocumentView docView, Canvas canvas) {
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
    }

    @Override
    public boolean onTouch(DocumentView docView, MotionEvent motionEvent, int action, PointF point) {
        return false;
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, int action, PointF point) {
        return false;
    }

    public boolean isCloudMode() {
        return this.cloudMode;
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
    }

    public void startLogin() {
        startLogin2();
    }

    /**
     * Must run on the UI thread, as it shows a dialog; ConnectCheckTask then runs on the share
     * thread. The dialog cannot be cancelled by the user, so only code such as stopWaiting takes
     * it down.
     */
    public void startCloudLogin() {
        this.cloudLoginTask = new ConnectCheckTask(this);
        Activity activity = this.readController.getController().getActivity();
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(AppResource.getString(this.readController.getController().getActivity(), "cloud_login", R.string.cloud_login));
        // Style 0 is the spinner style.
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.show();
        this.shareHandler.post(this.cloudLoginTask);
    }

    /**
     * Needs cloudClient, which joinReview creates only when cloudMode is true. Reloads settings so
     * that stored credentials changed since are used, picks the user name and password pair for
     * the client's type, and gives the client a new value from CommonUtil.generateUuid on each
     * login.
     */
    void startLogin2() {
        loadSettings();
        this.cloudClient.setBaseUrl(this.serverAddress);
        this.cloudClient.setPaths(this.loginParams);
        boolean sharePoint = this.cloudClient instanceof SharePointSource;
        this.cloudClient.setCredentials(sharePoint ? this.shpUserName : this.smbUserName, sharePoint ? this.shpPassword : this.smbPassword);
        this.cloudClient.setDomain(CommonUtil.generateUuid(null));
        // With no stored SMB or SharePoint user name, the login dialog is shown instead of running a background
        // credential check.
        this.usedSavedLogin = (sharePoint ? this.shpUserName : this.smbUserName).length() != 0;
        if (!this.usedSavedLogin) {
            showLoginDialog();
            return;
        }
        CredentialCheckTask task = new CredentialCheckTask(this);
        Activity activity = this.readController.getController().getActivity();
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(AppResource.getString(this.readController.getController().getActivity(), "cloud_login", R.string.cloud_login));
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.show();
        this.shareHandler.post(task);
    }

    /**
     * Asks for the server's user name and password; ConnectSuccessCallback continues after a
     * successful login, ConnectFailureCallback after the dialog is closed.
     */
    void showLoginDialog() {
        this.loginView = new ShareReviewDialog(this.readController.getController().getActivity(), 0);
        this.loginView.showServerLogin(this.serverAddress, this.cloudClient);
        this.loginView.setResultListener(new ConnectSuccessCallback(this));
        this.loginView.setCloseListener(new ConnectFailureCallback(this));
        this.loginView.show();
    }

    /**
     * Unlike the other logins, ShareReviewToolTask runs on a new plain thread, not the share
     * thread; loginRetries starts again at 0 for it.
     */
    public void startLoginThread() {
        Activity activity = this.readController.getController().getActivity();
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(AppResource.getString(this.readController.getController().getActivity(), "cloud_login", R.string.cloud_login));
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.show();
        this.loginRetries = 0;
        new Thread(new ShareReviewToolTask(this)).start();
    }

    /**
     * Does nothing until a review email is stored, since the file paths and loads depend on it.
     */
    public void refreshReviewsIfReady(int reviewId) {
        if (this.reviewEmail != null) {
            refreshReviews(reviewId);
        }
    }

    /**
     * True when annotList holds a record with this id; linear scan.
     */
    boolean isSyncedAnnot(String annotId) {
        Iterator it = this.annotList.iterator();
        while (it.hasNext()) {
            if (((AnnotRecord) it.next()).annotId.equals(annotId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With documentId R and email u@h this gives R/u.at.h.xml for this reviewer's file and R.xml
     * for the last sync document. Needs reviewEmail to be set.
     */
    void buildFilePaths() {
        this.xmlFilePath = this.documentId + "/" + this.reviewEmail.replace("@", ".at.") + ".xml";
        this.xmlFileName = this.documentId + ".xml";
    }

    /**
     * Does nothing while a load is running (canLoadNext false). cloudMode picks ReviewLoadTask,
     * which reads reviewer files through cloudClient; otherwise LocalReviewLoadTask runs.
     */
    private void refreshReviews(int requestId) {
        if (this.canLoadNext) {
            this.reviewRecords.clear();
            if (this.cloudMode) {
                startCloudLoad(requestId);
            } else {
                startLocalLoad(requestId);
            }
        }
    }

    private void startLocalLoad(int requestId) {
        this.loadTask = new LocalReviewLoadTask(this, this.xmlFileName, this.xmlFilePath, requestId);
        this.shareHandler.post(this.loadTask);
    }

    private void startCloudLoad(int requestId) {
        // The arguments become ReviewLoadTask's docPath, reviewPath, docName and userEmail: the
        // sync file name, this reviewer's file path, the review folder and the email.
        this.loadTask = new ReviewLoadTask(this, this.xmlFileName, this.xmlFilePath, this.documentId, this.reviewEmail, requestId);
        this.shareHandler.post(this.loadTask);
    }

    final void startSyncTask() {
        // The account id is read from the app's sync manager at posting time.
        this.pendingTask = new LoadNotationsTask(this, this.xmlFilePath, this.xmlFileName, this.documentId, AppInstance.getInstance().getSyncManager().getAccountId());
        this.shareHandler.post(this.pendingTask);
    }

    // Blocks until the posted fetch tasks report that all items are done.
    final void waitForCloudAnnots() {
        Logger.debug("shareRv", "getCloudAnnots ... ");
        // Must come before scheduleFetch, which counts its posts in pendingRequests; resetting
        // afterwards would wipe that count.
        resetCounters(this.reviewItems.size());
        scheduleFetch();
        // Blocks the calling thread, checking every 500 ms; this method never sets fetchDone, so
        // the wait lasts until another thread does.
        do {
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (!this.fetchDone);
        Logger.debug("shareRv", "~~~~ Done? ");
    }

    private void resetCounters(int total) {
        this.totalCount = total;
        this.doneCount = 0;
        this.pendingRequests = 0;
        this.fetchDone = false;
    }

    // Posts fetch tasks until the maximum number of pending requests is reached.
    final void scheduleFetch() {
        // Each level posts one task and recurses, so starting from 0 this posts 9 tasks. The fetch
        // thread calls this too, so the test and the increment are one step: two threads that both
        // saw 8 would pass 9 and never stop.
        synchronized (this) {
            if (this.pendingRequests == maxPending) {
                return;
            }
            this.pendingRequests++;
        }
        // Tasks posted to this handler run one after another on the annot thread, in posting
        // order.
        this.annotHandler.post(new ItemMetaLoader(this));
        scheduleFetch();
    }

    /**
     * Sends pendingOps to the service from last to first and removes each one after it is sent.
     * Returns false at the first failure; that op and all before it stay queued. An empty list
     * returns true. Example: with three ops and index 1 failing, index 2 is removed, 0 and 1
     * remain, and false is returned.
     */
    final boolean flushPendingOps() {
        boolean rtn = true;
        for (int i = this.pendingOps.size() - 1; i >= 0; i--) {
            ItemRecord op = this.pendingOps.get(i);
            // An op whose action is none of add, edit or del sends nothing and is removed, because
            // rtn is still true at that point.
            if (op.annot.action.equals("add")) {
                rtn = this.reviewSyncer.addNotation(this.syncContext.address, this.syncContext.secret, op);
            } else if (op.annot.action.equals("edit")) {
                rtn = this.reviewSyncer.updateNotation(this.syncContext.address, this.syncContext.secret, op);
            } else if (op.annot.action.equals("del")) {
                rtn = this.reviewSyncer.deleteNotation(this.syncContext.address, this.syncContext.secret, op);
            }
            if (!rtn) {
                break;
            }
            // Removing while counting down leaves the lower indices still to visit unchanged.
            this.pendingOps.remove(i);
        }
        return rtn;
    }

    /**
     * Clears recordList, then rebuilds it in the background: with cloudMode, ReviewSyncTask is
     * posted to the share thread; otherwise ReviewUploadTask runs on a new thread.
     */
    private void reloadRecords() {
        this.recordList.clear();
        if (this.cloudMode) {
            startLoadDocTask(this.xmlFilePath, this.reviewSyncer.getReviewerInfo(this.xmlFilePath));
        } else {
            startUploadThread(this.xmlFilePath, this.reviewSyncer.getReviewerInfo(this.xmlFilePath));
        }
    }

    public void refreshRecords() {
        if (this.reviewEmail != null) {
            reloadRecords();
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    public boolean isDocOver() {
        return this.docStatus == 2;
    }

    /**
     * ReviewConnectTask runs on the share thread after any task posted before it.
     */
    final void startAnnotLoad() {
        this.shareHandler.post(new ReviewConnectTask(this));
    }

    @Override
    public ArrayList<Integer> getMenuItems() {
        return null;
    }

    /**
     * count and total become the text count/total. A missing key stops filling at that field and
     * leaves the earlier fields set; isAdmin gives the text True or False.
     */
    private void fillRecordFromJson(AnnotationList record, int count, int total, JSONObject obj) {
        if (obj != null) {
            try {
                record.count = count + "/" + total;
                record.docName = this.documentId;
                record.email = obj.getString("email");
                record.reviewId = obj.getString("reviewId");
                record.name = obj.getString("displayName");
                record.jobTitle = obj.getString("userTitle");
                if (obj.getBoolean("isAdmin")) {
                    record.type = "True";
                } else {
                    record.type = "False";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * count is put over the number of /share/item nodes, so 3 with 5 items gives 3/5; a null
     * document leaves record unchanged. An empty reviewID falls back to reviewIDElement.
     */
    void fillRecordFromXml(Document syncDoc, AnnotationList record, int count) {
        if (syncDoc != null) {
            record.count = count + "/" + syncDoc.selectNodes("/share/item").size();
            record.docName = this.documentId;
            record.email = this.reviewSyncer.readText(syncDoc, "/share/reviewInfo/reviewer/email");
            record.reviewId = this.reviewSyncer.readText(syncDoc, "/share/reviewInfo/reviewID");
            if (record.reviewId.length() < 1) {
                record.reviewId = this.reviewSyncer.readText(syncDoc, "/share/reviewInfo/reviewIDElement");
            }
            record.name = this.reviewSyncer.readText(syncDoc, "/share/reviewInfo/reviewer/displayName");
            record.jobTitle = this.reviewSyncer.readText(syncDoc, "/share/reviewInfo/reviewer/title");
            record.type = this.reviewSyncer.readText(syncDoc, "/share/reviewInfo/reviewer/isAdmin");
        }
    }

    /**
     * Same steps and result as fillRecordFromXml.
     */
    final void populateRecordFromXml(Document syncDoc, AnnotationList record, int count) {
        if (syncDoc != null) {
            record.count = count + "/" + syncDoc.selectNodes("/share/item").size();
            record.docName = this.documentId;
            record.email = this.reviewSyncer.readText(syncDoc, "/share/reviewInfo/reviewer/email");
            record.reviewId = this.reviewSyncer.readText(syncDoc, "/share/reviewInfo/reviewID");
            if (record.reviewId.length() < 1) {
                record.reviewId = this.reviewSyncer.readText(syncDoc, "/share/reviewInfo/reviewIDElement");
            }
            record.name = this.reviewSyncer.readText(syncDoc, "/share/reviewInfo/reviewer/displayName");
            record.jobTitle = this.reviewSyncer.readText(syncDoc, "/share/reviewInfo/reviewer/title");
            record.type = this.reviewSyncer.readText(syncDoc, "/share/reviewInfo/reviewer/isAdmin");
        }
    }

    /**
     * Leans towards updated: if either key is missing, the entry counts as changed and is merged.
     */
    private boolean isRecordUpdated(JSONObject obj, Document currentSyncDoc) {
        boolean updated = true;
        try {
            String email = obj.getString("email");
            String updateTime = obj.getString("updateTime");
            updated = this.reviewSyncer.hasNewerUpdate(email, updateTime, currentSyncDoc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updated;
    }

    /**
     * Marks the review over (status 2) in memory, in the view, on the service through
     * updateDocStatus and in the cache under DocInfo_status, and shows the review-over message.
     */
    private void closeReview(String email) {
        this.docStatus = 2;
        AppInstance.getInstance().getNotifier()
                .showMessage(AppResource.getResourceString(AppResource.R2.string, "rv_sharereview_docinfo_status_over",
                R.string.rv_sharereview_docinfo_status_over), 0);
        this.viewController.setDocActive(false);
        this.reviewSyncer.updateDocStatus(this.documentId.substring(this.documentId.length() - 36), email, "2");
        AppInstance.getInstance().getCacheStore().putInt("ShareReviewModule", "DocInfo_status", 2);
    }

    /**
     * Reverses closeReview, setting status 1 everywhere, without showing a message.
     */
    private void reopenReview(String email) {
        this.docStatus = 1;
        this.viewController.setDocActive(true);
        this.reviewSyncer.updateDocStatus(this.documentId.substring(this.documentId.length() - 36), email, "1");
        AppInstance.getInstance().getCacheStore().putInt("ShareReviewModule", "DocInfo_status", 1);
    }

    /**
     * Makes one blank record per address: initiator first, then invitees and cc split at ';'. Each
     * gets count 0/0, the last 36 characters of documentId as review id, and type true only when
     * the address equals the initiator. An address listed twice gives two records, which
     * saveRecordsToDb writes to the same row.
     */
    private void buildRecordsFromEmails(String initiator, String invitees, String cc) {
        this.recordList.clear();
        ArrayList<String> emails = new ArrayList();
        emails.add(initiator);
        splitList(invitees, emails);
        splitList(cc, emails);
        for (String email : emails) {
            AnnotationList record = new AnnotationList();
            record.count = "0/0";
            record.docName = this.documentId;
            record.reviewId = this.documentId.substring(this.documentId.length() - 36);
            record.email = email;
            record.jobTitle = "";
            record.name = "";
            if (email.equals(initiator)) {
                record.type = "true";
            } else {
                record.type = "false";
            }
            this.recordList.add(record);
        }
        saveRecordsToDb();
    }

    // Appends the ';'-separated parts of the text to the list.
    private void splitList(String text, ArrayList<String> out) {
        // Empty text adds nothing. Otherwise each ';' splits, so x;y; gives x, y and an empty
        // entry, and x;;y gives x, an empty entry and y.
        if (text.length() != 0) {
            int start = 0;
            for (int index = text.indexOf(';'); index >= 0; index = text.indexOf(';', start)) {
                out.add(text.substring(start, index));
                start = index + 1;
            }
            out.add(text.substring(start));
        }
    }

    /**
     * values needs at least 11 entries. isAdmin compares values[7], the initiator, with
     * reviewEmail.
     */
    private void fillDocInfo(ArrayList<String> values) {
        this.docInfo.reviewId = values.get(10);
        this.docInfo.addedCc = values.get(3);
        this.docInfo.addedTo = values.get(2);
        this.docInfo.deadline = values.get(5);
        // Display name and email come from stored settings, not from values.
        this.docInfo.displayName = this.appSettings.getString("ShareReviewModule", "ReviewerID", "");
        this.docInfo.email = this.appSettings.getString("ShareReviewModule", "ReviewEmail", "");
        this.docInfo.initiator = values.get(7);
        if (values.get(7).equals(this.reviewEmail)) {
            this.docInfo.isAdmin = "true";
        } else {
            this.docInfo.isAdmin = "false";
        }
        this.docInfo.versionInfo = String.valueOf(30700);
    }

    /**
     * A missing key throws before asXML runs, so the result is then an empty string rather than a
     * partial document.
     */
    private String buildReviewXml(String json) {
        String xml = "";
        try {
            JSONObject obj = new JSONObject(json);
            Document document = DocumentHelper.createDocument();
            document.setXMLEncoding("utf-8");
            Element root = document.addElement("reviewData");
            root.addElement("reviewID").setText(obj.getString("id"));
            root.addElement("type").setText("ZalteroCloud");
            root.addElement("initiator").setText(obj.getString("initiator"));
            // The pattern matches a single backslash, so every backslash is removed, e.g. a\b
            // becomes ab.
            root.addElement("source").setText(obj.getString("source").replaceAll("\\\\", ""));
            // source_ip, driver and versionInfo are left as empty elements.
            root.addElement("source_ip");
            root.addElement("driver");
            root.addElement("sharelink").setText(obj.getString("sharelink").replaceAll("\\\\", ""));
            root.addElement("invitees").setText(obj.getString("invitees"));
            root.addElement("sentDate").setText(obj.getString("sentDate"));
            root.addElement("deadDate").setText(obj.getString("deadDate"));
            root.addElement("cc").setText(obj.getString("cc"));
            root.addElement("destributionMethod").setText(obj.getString("destributionMethod"));
            root.addElement("versionInfo");
            xml = document.asXML();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xml;
    }

    /**
     * reviewEmail alone defaults to null when unset, which the refresh methods test for.
     * reviewerLabel joins the reviewer id and the email as id(email), so N and u@h give N(u@h).
     */
    final void loadSettings() {
        this.reviewEmail = this.appSettings.getString("ShareReviewModule", "ReviewEmail", null);
        this.smbUserName = this.appSettings.getString("ShareReviewModule", "SMB_User", "");
        this.smbPassword = this.appSettings.getString("ShareReviewModule", "SMB_Passwd", "");
        this.shpUserName = this.appSettings.getString("ShareReviewModule", "SHP_User", "");
        this.shpPassword = this.appSettings.getString("ShareReviewModule", "SHP_Passwd", "");
        this.reviewerLabel = this.appSettings.getString("ShareReviewModule", "ReviewerID", "") + "(" + this.appSettings.getString("ShareReviewModule", "ReviewEmail", "") + ")";
        this.cloudAccount = this.appSettings.getString("ShareReviewModule", "CoundAccount", "");
        this.syncContext.account = this.appSettings.getString("ShareReviewModule", "ReviewEmail", "");
    }

    /**
     * Upserts each record that has a review id, keyed by reviewID and email: a matching row is
     * updated, otherwise a new one is inserted. A null cursor ends the whole loop, leaving the
     * later records unsaved.
     */
    final void saveRecordsToDb() {
        for (AnnotationList record : this.recordList) {
            if (record.reviewId != null && record.reviewId.length() >= 1) {
                ContentValues value = toContentValues(record);
                String whereClause = "reviewID=? AND email=?";
                String[] whereArgs = new String[]{record.reviewId, record.email};
                Cursor cursor = AppInstance.getInstance().getPreferences().query("ShareReviewModule", null, whereClause,
                        whereArgs, null, null, null);
                if (cursor == null) {
                    return;
                }
                if (cursor.moveToNext()) {
                    AppInstance.getInstance().getPreferences().getDatabase().update("ShareReviewModule", value, whereClause, whereArgs);
                } else {
                    AppInstance.getInstance().getPreferences().insert("ShareReviewModule", value);
                }
                cursor.close();
            }
        }
    }

    private void startUploadThread(String path, String reviewers) {
        // canSync is cleared on the calling thread before ReviewUploadTask starts.
        this.canSync = false;
        new Thread(new ReviewUploadTask(this, this.documentId, this.xmlFilePath, this.xmlFileName,
                this.appSettings.getString("ShareReviewModule", "jobTitle", ""), this.reviewEmail)).start();
    }

    private void startLoadDocTask(String path, String reviewers) {
        // Runs on the share thread, queued behind any load already posted.
        this.shareHandler.post(new ReviewSyncTask(this, this.documentId, this.xmlFilePath, this.xmlFileName,
                this.appSettings.getString("ShareReviewModule", "jobTitle", ""), this.reviewEmail, path, reviewers));
    }

    /**
     * Asks reviewSyncer for the page of annot; AnnotRemoveCallback receives the full list, the
     * result chain and this index so it can carry on.
     */
    private void fetchAnnotPages(AnnotRecord annot, ArrayList<AnnotRecord> result, ArrayList<AnnotRecord> fullList, int index) {
        if (this.readController.getRenderer().getDocument() == null || !this.loadedUserId.equals(this.activeUserId)) {
            return;
        }
        if (result.size() == 0) {
        }
        this.reviewSyncer.getPageForAnnot(annot, new AnnotRemoveCallback(this, fullList, annot, index, result));
    }

    /**
     * Goes from the last record to the first and posts one AnnotDateFilter per record through page
     * 0 of the open document, which must exist.
     */
    private void loadPages(ArrayList<AnnotRecord> fullList, ArrayList<AnnotRecord> annotList) {
        for (int i = fullList.size() - 1; i >= 0; i--) {
            AnnotRecord record = fullList.get(i);
            this.readController.getRenderer().getDocument().getPage(0, new AnnotDateFilter(this, record, annotList, fullList, i));
        }
    }

    /**
     * Applies the other reviewers' changes: first the modified records through getPageForId, then
     * the added and removed ones. When all three lists are empty, it only clears the view and ends
     * the load the same way loadAnnotTree does for an empty list.
     */
    private void dispatchAnnotUpdates(boolean isCloud, ArrayList<AnnotRecord> addList, ArrayList<AnnotRecord> removeList, ArrayList<AnnotRecord> modifyList) {
        if (this.readController.getRenderer().getDocument() != null && this.loadedUserId.equals(this.activeUserId)) {
            Iterator it;
            if (addList.size() == 0 && removeList.size() == 0 && modifyList.size() == 0) {
                this.viewController.onCleared();
                if (this.loadFinished) {
                    this.canLoadNext = true;
                } else {
                    this.loadFinished = true;
                    this.viewController.onError();
                }
                return;
            }
            it = modifyList.iterator();
            while (it.hasNext()) {
                AnnotRecord rec = (AnnotRecord) it.next();
                // Each listener refreshes its item in the view after success, but only when
                // isCloud is false.
                this.reviewSyncer.getPageForId(rec.pageIndex, rec.annotId, new ReviewStatusListener(this, isCloud, rec));
            }
            // Rechecked before sending, since the document or user may have changed meanwhile.
            if (this.readController.getRenderer().getDocument() != null && this.loadedUserId.equals(this.activeUserId)) {
                AnnotRecord rec;
                ArrayList<AnnotRecord> allAnnots;
                // With isCloud, added and removed go together as one list with an empty second
                // list. Otherwise added goes alone, and each removed record is handled on its page
                // through AnnotSelectionListener.
                if (isCloud) {
                    allAnnots = new ArrayList(addList);
                    allAnnots.addAll(removeList);
                    this.reviewSyncer.sendAnnotLists(allAnnots, new ArrayList());
                    return;
                }
                allAnnots = new ArrayList();
                this.reviewSyncer.sendAnnotLists(addList, allAnnots);
                if (this.readController.getRenderer().getDocument() != null && this.loadedUserId.equals(this.activeUserId)) {
                    it = removeList.iterator();
                    while (it.hasNext()) {
                        rec = (AnnotRecord) it.next();
                        this.reviewSyncer.getPageForAnnotCallback(rec, new AnnotSelectionListener(this, rec));
                    }
                }
            }
        }
    }

    /**
     * Takes up the review the open document belongs to, from the review data the document carries
     * (reviewData XML): the reviewers' folder (network folder or SharePoint site) and this
     * reviewer's files in it, or for the cloud service the review id and this reviewer's email. The
     * document's own annotations are then signed with reviewerLabel.
     */
    final void joinReview(String filePath, String reviewXml) {
        loadSettings();
        ArrayList<String> hosts = new ArrayList<String>();
        String docName = filePath.substring(filePath.lastIndexOf('/') + 1);
        // Fields of info used here: 0 document id, 1 server address, 2 invitees, 3 cc, 4 status, 7
        // initiator, 8 review type, 10 review id (also used as the service secret); hosts receives
        // the storage paths.
        ArrayList<String> info = this.reviewSyncer.parseReviewInfo(reviewXml, filePath, docName, this.reviewEmail, hosts);
        this.docFileName = filePath;
        this.documentId = info.get(0);
        this.loginParams = hosts;
        // Throws if the status field is not a number.
        this.docStatus = Integer.parseInt(info.get(4));
        // cloudMode is true for any type other than the cloud service string; the client class is
        // then chosen by the type text.
        this.cloudMode = !info.get(8).equals("ZalteroCloud");
        if (this.cloudMode) {
            this.serverAddress = info.get(1);
            this.cloudClient = info.get(8).equals("SharePoint") ? new SharePointSource() : new SmbShareStorage();
        } else {
            // For the service, the server address is this reviewer's email.
            this.serverAddress = this.reviewEmail;
            this.syncContext.secret = info.get(10);
        }
        updateMembers(info);
        updateDocInfo(info.get(7), info.get(2), info.get(3));
        applyReviewInfo(filePath, info);
        // Must follow loadSettings and the documentId assignment, as both path values are built
        // from them.
        buildFilePaths();
        AppInstance.getInstance().getSyncManager().cancelSync(this.reviewerLabel);
    }

    /** After a login: loads the review's notations (LoadNotationsTask answers as a resume). */
    final void startLoad() {
        startSyncTask();
    }

    /** Takes down the login progress; safe from any thread and when nothing is shown. */
    final void stopWaiting() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /** The service's URLs are known: read the review's information from it. */
    final void loadReviewInfo() {
        startAnnotLoad();
    }

    /** Sends this reviewer's review information (docInfo) to the service. */
    final boolean saveReviewInfo() {
        return this.reviewSyncer.uploadReviewInfo(this.syncContext.address, this.docInfo);
    }

    /** The service's review data (JSON) as the reviewData XML the sync code reads. */
    final String decodeResponse(String json) {
        return buildReviewXml(json);
    }

    final void updateMembers(ArrayList<String> values) {
        fillDocInfo(values);
    }

    final void updateDocInfo(String initiator, String invitees, String cc) {
        buildRecordsFromEmails(initiator, invitees, cc);
    }

    final void applyReviewInfo(String filePath, ArrayList<String> roles) {
        parseDocPath(filePath, roles);
    }

    /** The review records changed: store them. */
    final void refreshAnnotations() {
        saveRecordsToDb();
    }

    /** Puts the other reviewers' changes into the document: added, modified, deleted. */
    final void applyChanges(boolean isCloud, ArrayList<AnnotRecord> added, ArrayList<AnnotRecord> modified, ArrayList<AnnotRecord> deleted) {
        // The order changes here: deleted goes into the remove slot, ahead of modified.
        dispatchAnnotUpdates(isCloud, added, deleted, modified);
    }

    /** Moves added records whose annotation is already in the document, older, to modified. */
    final void mergeChanges(ArrayList<AnnotRecord> added, ArrayList<AnnotRecord> modified) {
        loadPages(added, modified);
    }

    /** The deadline has passed: the review is over. */
    final void onReviewExpired(String deadDate) {
        closeReview(deadDate);
    }

    /** The deadline was lifted from a closed review: it is open again. */
    final void onReviewFinished(String deadDate) {
        reopenReview(deadDate);
    }

    final void checkAnnotation(AnnotRecord annot, ArrayList<AnnotRecord> result, ArrayList<AnnotRecord> fullList, int index) {
        fetchAnnotPages(annot, result, fullList, index);
    }

    final void collectAnnotations(Document syncDoc, AnnotationList record, int count) {
        fillRecordFromXml(syncDoc, record, count);
    }
}
