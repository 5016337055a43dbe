/*
 * Drives the cloud page of the home screen: it keeps the registered provider accounts, shows them
 * as a list or grid, browses one account's files, and runs a queue of upload and download tasks.
 * Account rows live in a cloudserver table and tasks in a cloudtask table, both declared in
 * initialize. loadServers and loadTasks rebuild cloudServers and the static taskList from those
 * tables, and saveTasks writes taskList back in full. setViewMode switches among account list,
 * add-server view, file browsing and file selection by swapping the content of
 * fileBrowserContainer and the items on topBar and bottomBar. Call order matters: initialize
 * builds the toolbar items, onShow builds bottomBar and reloads tasks, and createContentView then
 * attaches bottomBar.
 */
package com.ralderia.home.cloud;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.data.ColumnDef;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.FileUtil;
import com.ralderia.home.CryptoContext;
import com.ralderia.home.HomeModule;
import com.ralderia.home.cloud2.BoxCloudService;
import com.ralderia.home.cloud2.DropboxService;
import com.ralderia.home.cloud2.GoogleDriveCloud;
import com.ralderia.home.cloud2.KuaiPanCloud;
import com.ralderia.home.cloud2.OneDriveAccount;
import com.ralderia.home.cloud2.ZalteroCloud;
import com.ralderia.home.view.PathBar;
import com.ralderia.home.view.SelectAllItem;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.dialog.filebrowser.UploadDialog;
import com.ralderia.view.dialog.ContentDialog;
import com.ralderia.view.filebrowser.FileBrowserView;
import com.ralderia.view.filebrowser.adapter.FileBrowserViewImpl;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.bars.BottomBarLayout;
import com.ralderia.view.toolbar.bars.ToolbarBarLayout;
import com.ralderia.view.toolbar.bars.ToolbarItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One object plays four roles: home tab, provider registry (addServer, findServer, getServers,
 * deleteServer), transfer listener and home module. Fields without private are reachable from the
 * helper listener and handler classes in this package, each of which is constructed with this
 * module.
 */
public class CloudHomeModule implements HomeTab, CloudServerManager, CloudTransferListener, HomeModule {
    /**
     * Local folders per provider, all under the external storage root; the static block below
     * assigns them once, when the class is initialized.
     */
    public static final String KUAIPAN_PATH;
    public static final String BOX_PATH;
    public static final String DROPBOX_PATH;
    public static final String ONEDRIVE_PATH;
    public static final String GOOGLE_DRIVE_PATH;
    public static final String ZALTERO_CLOUD_PATH;
    public static final String ONEDRIVE_BUSINESS_PATH;
    public static final String BAIDU_PATH;
    public final int uiCodeBase = 100;
    public final int uiCodeAlt = 101;
    private RelativeLayout addView, fileListView;
    private View uploadFab;
    /**
     * Account being browsed. File toolbars, the more menu and new download records read it, so it
     * must be set before setViewMode(2); loadServers swaps it for the reloaded entry with the same
     * userName.
     */
    CloudEntry currentServer;
    CloudFileItem currentFolder;
    List<CloudAccount> serverList = new ArrayList<>();
    List<CloudEntry> cloudServers;
    ArrayList<CloudFileItem> cloudItems = new ArrayList<>();
    /**
     * Task now running, or null when the queue is idle; popupDownloadDialog starts the queue only
     * when it is null, and canGoBack shows an exit prompt while it is set.
     */
    FileUploadRecord currentTask = null;
    /**
     * One bar and one size text per taskList entry, in taskList order, refilled by showTaskList;
     * onDownloadProgress and deleteServer index them with taskList positions.
     */
    ArrayList<ProgressBar> progressBars = new ArrayList<ProgressBar>(0);
    ArrayList<TextView> sizeViews = new ArrayList<TextView>(0);
    private ArrayList<ImageView> deleteButtons = new ArrayList<ImageView>();
    private ToolbarItem navigationItem;
    private ToolbarItem titleItem;
    ToolbarItem selectionCountItem;
    ToolbarItem taskListItem;
    ToolbarItem shareItem;
    ToolbarItem deleteItem;
    ToolbarItem downloadItem;
    boolean needsRefresh = false;

    boolean cancelRequested = false;
    // 0: account list, 1: add server view, 2: file browsing, 3: file selection
    int viewMode = 0;
    private ListView addListView;
    private CloudFileAdapter addAdapter;
    private RelativeLayout addServerView;

    private RelativeLayout bottomToolbarLayout, filePathLayout;
    private ToolbarBarLayout topBar;
    ToolbarBarLayout bottomBar;

    ToolbarItem editItem;
    private ToolbarItem newFolderItem;
    private ToolbarItem syncItem;
    private ToolbarItem searchItem;
    private ToolbarItem moreItem;
    private ToolbarItem backItem, dividerItem, uploadTitleItem, homeTitleItem, addServerItem;

    private boolean downloadDialogShown = false;
    boolean isDownloading = false;
    boolean animationAllowed = true;
    boolean fabShowing = false;
    boolean canExit = true;
    private boolean exitChecked = false;

    Handler refreshHandler = new FolderLoadHandler(this);
    Handler fileHandler = new CreateFolderHandler(this);
    String renameSuffix = null;
    Handler serverHandler = new RenameResultHandler(this);
    Handler uploadHandler = new DeleteResultHandler(this);
    Handler downloadHandler = new ShareResultHandler(this);
    boolean uploadDialogShown = false;
    Handler taskHandler = new TransferHandler(this);
    private Handler progressHandler = new ProgressHandler(this);
    CloudConnector fileCallback = new LookupAdapter(this);
    public ImageView flyingIcon = null;

    FileBrowserView fileBrowser;
    PathBar pathBar;

    CloudMoreMenu popupMenu;

    SelectAllItem selectAllItem;
    RelativeLayout fileBrowserContainer;
    private RelativeLayout selectAllView, contentView;
    ProgressDialog progressDialog;
    LinearLayout uploadListLayout;
    LinearLayout downloadListLayout;
    ScrollView downloadScroll, uploadScroll;
    TextView uploadEmptyText;
    TextView downloadEmptyText;
    FrameLayout rootFrame;
    private ActivityLifecycleListener pageOpenListener;
    private ActivityListener pageChangeListener;
    ContentDialog taskDialog;

    /**
     * Set to 0 when popupDownloadDialog starts an idle queue and to 1 when deleteServer removes a
     * running task; static, so every instance shares it.
     */
    public static int removedTaskMark = -1;
    /**
     * Static, so the task queue is shared by every instance and outlives any one of them; the
     * viewId values in it come from nextTaskId.
     */
    static ArrayList<FileUploadRecord> taskList = new ArrayList<FileUploadRecord>(0);
    /**
     * Next viewId to hand out; starts at 1, advances with each new record, and loadTasks moves it
     * one past the largest restored id.
     */
    static int nextTaskId = 1;

    /**
     * Keys in the cache store: STATE_KEY holds whether initialize adds the extra provider tab, and
     * HAS_NEW_TASK_KEY whether the task list icon starts in its new-task form.
     */
    public static String STATE_KEY = "foxitcloudstate";
    public static String IP_KEY = "IP";
    public static String HAS_NEW_TASK_KEY = "havenewtask";

    static {
        // Runs once, when the class is initialized; if the library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and class initialization fails.
        System.loadLibrary("FxCloud");
        // The separator is appended here so each path below is a plain concatenation, and every
        // path ends with a slash so file names can be appended directly.
        String sdcardPath = Environment.getExternalStorageDirectory() + File.separator;
        KUAIPAN_PATH = sdcardPath + "Zaltero/Public Cloud/KuaiPan/";
        BOX_PATH = sdcardPath + "Zaltero/Public Cloud/Box/";
        DROPBOX_PATH = sdcardPath + "Zaltero/Public Cloud/Dropbox/";
        ONEDRIVE_PATH = sdcardPath + "Zaltero/Public Cloud/OneDrive/";
        GOOGLE_DRIVE_PATH = sdcardPath + "Zaltero/Public Cloud/Google Drive/";
        ZALTERO_CLOUD_PATH = sdcardPath + "Zaltero/Zaltero cloud/";
        ONEDRIVE_BUSINESS_PATH = sdcardPath + "Zaltero/Public Cloud/OneDrive Business/";
        BAIDU_PATH = sdcardPath + "Zaltero/Public Cloud/BaiduYun/";
    }

    public CloudHomeModule() {
    }

    @Override
    public boolean addServer(CloudAccount server) {
        boolean result = serverList.add(server);
        sortServers();
        return result;
    }

    @Override
    public View createContentView(Context context) {
        if (contentView == null) {
            contentView = (RelativeLayout) View.inflate(AppInstance.getInstance().getContext(),
                    R.layout._30500_cloud_contentview, null);
            fileBrowserContainer = (RelativeLayout) contentView.findViewById(R.id.filebrowser);
            bottomToolbarLayout = (RelativeLayout) contentView.findViewById(R.id.bottom_toolbar);
            RelativeLayout.LayoutParams bottombarLayoutParams = (RelativeLayout.LayoutParams) bottomToolbarLayout
                    .getLayoutParams();

            if (AppInstance.getInstance().getPageLoader().isPad()) {
                bottombarLayoutParams.height = (int) AppInstance.getInstance().getContext()
                        .getResources().getDimension(R.dimen.ux_list_item_height_2l_pad);
            } else {
                bottombarLayoutParams.height = (int) AppInstance.getInstance().getContext()
                        .getResources().getDimension(R.dimen.ux_list_item_height_2l_phone);
            }

            bottomToolbarLayout.setLayoutParams(bottombarLayoutParams);
            bottomToolbarLayout.addView(bottomBar.getContentView());
            showAddView();
        }
        return contentView;
    }

    /**
     * Shows the refresh progress dialog, then runs a ReauthTask for the current account and folder
     * on the renderer; this method does not dismiss the dialog.
     */
    final void refreshFiles() {
        createProgress(R.string.cloud_refresh);
        AppInstance.getInstance().getRenderer()
                .runTask(new ReauthTask(this, currentServer, currentFolder), false);
    }

    final void uploadFile() {
        // uploadDialogShown blocks a second dialog while it is set; it is set here and cleared
        // elsewhere, so until then further taps do nothing.
        if (!uploadDialogShown) {
            UploadDialog dialog = new UploadDialog(AppInstance.getInstance().getHomeModule().getActivity());
            // Only the account with this exact provider name gets a PdfFileFilter; every other
            // account passes null.
            if (currentServer.account.getName().equals("Zaltero Cloud")) {
                dialog.setFileFilter(new PdfFileFilter(this), false);
            } else {
                dialog.setFileFilter(null, false);
            }
            dialog.showDialog();
            uploadDialogShown = true;
            String title = AppInstance.getInstance().getContext().getResources()
                    .getString(R.string.cloud_uploadfile_title);
            dialog.setTitleText(title);
            dialog.setButtonFlags(129L);
            dialog.setButtonEnabled(false, 128L);
            dialog.setCancelCallback(new BusyResetCallback(this));
            dialog.setFileSelectListener(new UploadClickListener(this, dialog));
        }
    }

    // task type: 1 = upload, 0 = download
    final boolean hasUploadTasks() {
        // Linear scan that stops at the first task with isUpload 1; an empty list gives false.
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).isUpload == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same scan for isUpload 0, used by showTaskList to choose between the download list and its
     * empty-state text.
     */
    final boolean hasDownloadTasks() {
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).isUpload == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds the whole task dialog from taskList each time it opens. Clearing the stored
     * new-task flag and resetting the icon marks the list as seen. progressBars and sizeViews are
     * cleared and refilled in taskList order, so position i in them matches taskList position i,
     * which onDownloadProgress relies on.
     */
    final void showTaskList() {
        taskListItem.setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "cloud_tasklist",
                R.drawable._30500_cloud_tasklist));
        AppInstance.getInstance().getCacheStore()
                .putBoolean(CryptoContext.getTaskPrefName(), HAS_NEW_TASK_KEY, false);
        progressBars.clear();
        sizeViews.clear();
        RelativeLayout taskView = (RelativeLayout) View
                .inflate(AppInstance.getInstance().getContext(), R.layout._30500_cloud_task_list,
                        null);
        RelativeLayout uploadRlt = (RelativeLayout) taskView.findViewById(R.id.upload_rl);
        RelativeLayout downloadRl = (RelativeLayout) taskView.findViewById(R.id.download_rl);
        TextView uploadBtn = (TextView) taskView.findViewById(R.id.tasklist_upload_btn);
        TextView downloadBtn = (TextView) taskView.findViewById(R.id.tasklist_download_btn);
        ImageView uploadIv = (ImageView) taskView.findViewById(R.id.tasklist_upload_btn_line);
        ImageView downloadIv = (ImageView) taskView.findViewById(R.id.tasklist_download_btn_line);

        uploadBtn.setOnClickListener(new ShowFirstViewListener(this, uploadRlt, uploadIv,
                downloadRl, downloadIv));
        downloadBtn.setOnClickListener(new ShowSecondViewListener(this, uploadRlt, uploadIv,
                downloadRl, downloadIv));

        uploadListLayout = (LinearLayout) taskView.findViewById(R.id.upload_list);
        downloadListLayout = (LinearLayout) taskView.findViewById(R.id.download_list);
        downloadEmptyText = (TextView) taskView.findViewById(R.id.download_notask);
        uploadEmptyText = (TextView) taskView.findViewById(R.id.upload_notask);
        downloadScroll = (ScrollView) taskView.findViewById(R.id.download_sv);
        uploadScroll = (ScrollView) taskView.findViewById(R.id.upload_sv);

        // Each section shows its scroll view only when at least one task of its kind exists;
        // otherwise its empty-state text shows instead.
        if (hasDownloadTasks()) {
            downloadScroll.setVisibility(View.VISIBLE);
            downloadEmptyText.setVisibility(View.GONE);
        } else {
            downloadScroll.setVisibility(View.GONE);
            downloadEmptyText.setVisibility(View.VISIBLE);

        }

        if (hasUploadTasks()) {
            uploadScroll.setVisibility(View.VISIBLE);
            uploadEmptyText.setVisibility(View.GONE);
        } else {
            uploadScroll.setVisibility(View.GONE);
            uploadEmptyText.setVisibility(View.VISIBLE);

        }

        for (int i = 0; i < taskList.size(); i++) {
            View singleTaskView = null;
            if (AppInstance.getInstance().getPageLoader().isPad()) {
                singleTaskView = View.inflate(AppInstance.getInstance().getContext(),
                        R.layout._30500_cloud_task_list_item_pad, null);
            } else {
                singleTaskView = View.inflate(AppInstance.getInstance().getContext(),
                        R.layout._30500_cloud_task_list_item_phone, null);
            }

            // tags: view id for start/stop, view id + 20000 for the row, view id + 25000 for delete
            singleTaskView.setOnClickListener(new OpenTaskFileListener(this));
            // Example: viewId 7 gives row tag 20007, delete tag 25007 and start/stop tag 7; the
            // offsets keep the three tags apart while viewId stays below 5000.
            singleTaskView.setTag(20000 + taskList.get(i).viewId);
            ProgressBar currentBar = (ProgressBar) singleTaskView
                    .findViewById(R.id.networkprogressbar);
            progressBars.add(currentBar);
            Logger.debug("Progress", "setProgress 0000");
            TextView currentText = (TextView) singleTaskView.findViewById(R.id.networkfilesize);
            // Progress text starts at 0 of the task's formatted full size; the view is kept in
            // sizeViews at the same position as its task.
            currentText.setText("0" + "/"
                    + CloudUtil.formatSize(String.valueOf(taskList.get(i).size)));
            sizeViews.add(currentText);

            TextView currentPath = (TextView) singleTaskView.findViewById(R.id.networkpath);
            currentPath.setText(taskList.get(i).serverName);

            TextView currentUser = (TextView) singleTaskView.findViewById(R.id.networkusername);
            currentUser.setText(taskList.get(i).userId);

            TextView currentName = (TextView) singleTaskView.findViewById(R.id.networkfilename);
            // Display name is everything after the last slash; a path with no slash gives
            // lastIndexOf -1, so the whole path is shown.
            String tempName = taskList.get(i).localPath.substring(taskList.get(i).localPath.lastIndexOf("/") + 1);
            currentName.setText(tempName);

            ImageView fileTypeImage = (ImageView) singleTaskView.findViewById(R.id.networkimg);
            String currentExt = tempName;
            // Icon chosen by extension, compared case-insensitively, so REPORT.PDF gets the PDF
            // icon; any unlisted extension gets the generic icon.
            if (FileUtil.getExtension(currentExt).equalsIgnoreCase("xls") ||
                    FileUtil.getExtension(currentExt).equalsIgnoreCase("xlsx")) {
                fileTypeImage.setImageResource(R.drawable._30500_fb_file_xls);
            } else if (FileUtil.getExtension(currentExt).equalsIgnoreCase("png")) {
                fileTypeImage.setImageResource(R.drawable._30500_fb_file_png);
            } else if (FileUtil.getExtension(currentExt).equalsIgnoreCase("jpg")) {
                fileTypeImage.setImageResource(R.drawable._30500_fb_file_jpg);
            } else if (FileUtil.getExtension(currentExt).equalsIgnoreCase("ppt") ||
                    FileUtil.getExtension(currentExt).equalsIgnoreCase("pptx")) {
                fileTypeImage.setImageResource(R.drawable._30500_fb_file_ppt);
            } else if (FileUtil.getExtension(currentExt).equalsIgnoreCase("txt")) {
                fileTypeImage.setImageResource(R.drawable._30500_fb_file_txt);
            } else if (FileUtil.getExtension(currentExt).equalsIgnoreCase("doc") ||
                    FileUtil.getExtension(currentExt).equalsIgnoreCase("docx")) {
                fileTypeImage.setImageResource(R.drawable._30500_fb_file_doc);
            } else if (FileUtil.getExtension(currentExt).equalsIgnoreCase("xml")) {
                fileTypeImage.setImageResource(R.drawable._30500_fb_file_xml);
            } else if (FileUtil.getExtension(currentExt).equalsIgnoreCase("pdf")) {
                fileTypeImage.setImageResource(R.drawable._30500_fb_file_pdf);
            } else if (FileUtil.getExtension(currentExt).equalsIgnoreCase("ppdf")) {
                fileTypeImage.setImageResource(R.drawable._30500_fb_file_ppdf);
            } else {
                fileTypeImage.setImageResource(R.drawable._30500_fb_file_other);
            }

            ImageView deleteTask = (ImageView) singleTaskView.findViewById(R.id.networkdelete);
            deleteTask.setTag(25000 + taskList.get(i).viewId);
            deleteButtons.add(deleteTask);
            deleteTask.setOnClickListener(new RemoveTaskListener(this));

            ImageView startStopBtn = (ImageView) singleTaskView
                    .findViewById(R.id.networkstartstop);
            startStopBtn.setTag(taskList.get(i).viewId);
            ProgressBar item_progressbar = (ProgressBar) singleTaskView
                    .findViewById(R.id.networkprogressbar);
            TextView networkfilesize = (TextView) singleTaskView
                    .findViewById(R.id.networkfilesize);

            // Finished tasks (isFinish 1) hide the start/stop button, progress bar and size text,
            // leaving name, path and user visible.
            if (taskList.get(i).isFinish == 1) {
                startStopBtn.setVisibility(View.GONE);
                item_progressbar.setVisibility(View.GONE);
                networkfilesize.setVisibility(View.GONE);
            }

            // The normal drawable marks a running task and the pressed drawable a stopped one,
            // each in its upload or download form.
            if (taskList.get(i).running) {
                if (taskList.get(i).isUpload == 1) {
                    startStopBtn.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_normal);
                } else {
                    startStopBtn.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_normal);
                }
            } else if (taskList.get(i).isUpload == 1) {
                startStopBtn.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_pressed);
            } else {
                startStopBtn.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_pressed);
            }

            startStopBtn.setOnClickListener(new TaskToggleListener(this));
            // Rows go to the upload list only for isUpload 1; any other value lands in the
            // download list.
            if (taskList.get(i).isUpload == 1) {
                uploadListLayout.addView(singleTaskView);
            } else {
                downloadListLayout.addView(singleTaskView);
            }
        }

        // Full-screen, cancelable dialog with button mask 0; its dismiss listener is handed this
        // module.
        taskDialog = new ContentDialog(AppInstance.getInstance().getHomeModule().getActivity(), R.style.rd_dialog_fullscreen_style, false);
        taskDialog.setFullScreen(true);
        taskDialog.setCancelable(true);
        taskDialog.setTitleText(AppInstance.getInstance().getContext().getResources().getString(R.string.fm_menu_tasklist));
        taskDialog.setButtonMask(0L);
        taskDialog.setDialogType(0);
        taskDialog.setOnDismissListener(new DialogDismissListener(this));
        taskDialog.setContentView(taskView);
        taskDialog.showDialog();
    }

    /**
     * Writes taskList as a full snapshot: the table is cleared first and one row is inserted per
     * task in list order, so a task removed from taskList leaves storage on the next save. Numbers
     * are stored as strings, and the single ContentValues is cleared each pass so no field carries
     * into the next row.
     */
    final void saveTasks() {
        AppInstance.getInstance().getPreferences().clearTable("cloudtask");
        ContentValues values = new ContentValues();
        for (int i = 0; i < taskList.size(); i++) {
            values.clear();
            values.put("isUpload", String.valueOf(taskList.get(i).isUpload));
            values.put("serverName", taskList.get(i).serverName);
            values.put("localPath", taskList.get(i).localPath);
            values.put("serverPath", taskList.get(i).serverPath);
            values.put("modifyTime", taskList.get(i).modifyTime);
            values.put("ID", taskList.get(i).fileId);
            values.put("size", String.valueOf(taskList.get(i).size));
            values.put("ViewID", String.valueOf(taskList.get(i).viewId));
            values.put("accesstoken", taskList.get(i).accessToken);
            values.put("accesssecret", taskList.get(i).accessSecret);
            values.put("user_id", taskList.get(i).userId);
            values.put("refreshtoken", taskList.get(i).refreshToken);
            values.put("eTag", taskList.get(i).eTag);
            values.put("isFinish", String.valueOf(taskList.get(i).isFinish));
            AppInstance.getInstance().getPreferences().insert("cloudtask", values);
        }
    }

    /**
     * Replaces taskList with the stored tasks. It also refreshes cloudServers, which the account
     * matching below and deleteServer rely on.
     */
    private void loadTasks() {
        // Clearing first means any in-memory task not yet saved is lost on reload.
        taskList.clear();
        cloudServers = loadServers();
        // Columns are read by position, one past the order declared in createTables: 2 is
        // serverName, 8 is ViewID, 11 is user_id and 14 is isFinish, so reordering that table
        // breaks this mapping.
        Cursor c =
                AppInstance.getInstance().getPreferences()
                        .query("cloudtask", null, null, null, null, null, null);
        if (c.getCount() != 0) {
            int maxId = 0;
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                int j;
                // Matches provider name and user name; when no account matches, j ends equal to
                // the list size and the row is skipped.
                for (j = 0; j < cloudServers.size(); j++) {
                    if (cloudServers.get(j).account.getName().equals(c.getString(2))
                            && cloudServers.get(j).userName.equals(c.getString(11))) {
                        break;
                    }
                }
                // only restore tasks whose account still exists
                if (j < cloudServers.size()) {
                    c.getInt(14);
                    FileUploadRecord temp =
                            new FileUploadRecord(c.getInt(1), c.getString(2), c.getString(3),
                                    c.getString(4), c.getString(5), c.getString(6), c.getInt(7),
                                    c.getString(9), c.getString(10), c.getString(11),
                                    c.getString(12), c.getString(13), c.getInt(14));
                    // viewId is not a constructor argument, so it is set afterwards; maxId tracks
                    // the largest restored one.
                    temp.viewId = c.getInt(8);
                    if (temp.viewId > maxId) {
                        maxId = temp.viewId;
                    }
                    // Restored tasks start stopped and get the shared handler and connector;
                    // nothing here resumes them.
                    temp.running = false;
                    temp.setHandlers(taskHandler, fileCallback);
                    taskList.add(temp);
                }
            }

            // Next id is one past the largest restored id, e.g. restored ids 2, 5 and 3 give
            // nextTaskId 6. With no stored rows this block is skipped and nextTaskId keeps its
            // value; rows skipped for a missing account do not count toward maxId.
            nextTaskId = maxId;
            nextTaskId++;
        }

        c.close();
    }

    /**
     * Single-item download prompt: the text input is hidden so it works as a yes/no dialog, and
     * the OK listener receives the dialog, the item and the view it came from.
     */
    final AnnotInputDialog createDownloadDialog(Context context, final CloudFileItem selected,
                                                final View view) {
        final AnnotInputDialog downloadDialog = new AnnotInputDialog(context);
        downloadDialog.setTitleText(R.string.cloud_download_title);
        downloadDialog.getPromptText().setText(R.string.cloud_download_tips);
        downloadDialog.getInputEditText().setVisibility(View.GONE);
        downloadDialog.setDismissCallback(new DialogDismissFlagListener(this));
        downloadDialog.getOkButton().setOnClickListener(
                new AddTaskListener(this, downloadDialog, selected, view));
        downloadDialog.getCancelButton().setOnClickListener(new CancelDialogListener(this, downloadDialog));
        return downloadDialog;
    }

    /**
     * Asks to download the selected items; OK queues one download task per item, as a tap on
     * one file does, and starts the queue when nothing runs.
     */
    final AnnotInputDialog popupDownloadDialog(final List<CloudFileItem> items) {
        final AnnotInputDialog dialog = new AnnotInputDialog(AppInstance.getInstance().getHomeModule().getActivity());
        dialog.setTitleText(R.string.cloud_download_title);
        dialog.getPromptText().setText(R.string.cloud_download_tips);
        dialog.getInputEditText().setVisibility(View.GONE);
        dialog.setDismissCallback(new DialogDismissFlagListener(this));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                for (CloudFileItem entry : items) {
                    // Each record is a download (first argument 0) and unfinished (last argument
                    // 0), so findPendingTask can pick it. The local path joins the account's local
                    // root, the entry's fileName and the item path; the other fields come from the
                    // item and currentServer.
                    FileUploadRecord record = new FileUploadRecord(0, currentServer.account.getId(),
                            currentServer.account.getLocalRoot() + currentServer.fileName + entry.path,
                            entry.path, entry.dateText, entry.displayName2, entry.fileType,
                            currentServer.parentPath, currentServer.remoteHash, currentServer.fileName,
                            currentServer.mimeType, null, 0);
                    // Post-increment hands out the counter and advances it, e.g. two items queued
                    // while nextTaskId is 4 get ids 4 and 5.
                    record.viewId = nextTaskId++;
                    taskList.add(record);
                }
                // Saved before the queue starts, so the new tasks are in storage even if the
                // transfer fails.
                saveTasks();
                // Only an idle queue is started here; with a task already running the new records
                // wait in taskList. The search starts at index 0, so the first unfinished task in
                // the list runs, which may be an older one rather than a new item.
                if (currentTask == null) {
                    currentTask = findPendingTask(0);
                    if (currentTask != null) {
                        currentTask.running = true;
                        currentTask.start(taskHandler, fileCallback);
                        removedTaskMark = 0;
                        AppInstance.getInstance().getRenderer().enqueue(currentTask, false);
                    }
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new CancelDialogListener(this, dialog));
        return dialog;
    }

    /**
     * Static forwarders that take the module explicitly and call the matching private instance
     * method.
     */
    static AnnotInputDialog createRenameDialog(CloudHomeModule cloudHomeModule,
                                                     final CloudFileItem selected) {
        return cloudHomeModule.createRenameDialog(selected);
    }

    static AnnotInputDialog createDeleteDialog(CloudHomeModule cloudHomeModule,
                                                     List<CloudFileItem> itemCollection) {
        return cloudHomeModule.createDeleteDialog(itemCollection);
    }

    /**
     * Delete confirmation for a batch of items; the list is handed to the OK listener, and the
     * hidden input makes it a plain yes/no prompt.
     */
    private AnnotInputDialog createDeleteDialog(
            final List<CloudFileItem> itemCollection) {

        final AnnotInputDialog deleteDialog = new AnnotInputDialog(
                AppInstance.getInstance().getHomeModule().getActivity());
        deleteDialog.setTitleText(R.string.cloud_delete_tv);
        deleteDialog.getPromptText().setText(R.string.cloud_delete_tips);
        deleteDialog.getInputEditText().setVisibility(View.GONE);
        deleteDialog.setDismissCallback(new DeleteDismissListener(this));
        deleteDialog.getOkButton().setOnClickListener(
                new DeleteClickListener(this, deleteDialog, itemCollection));
        deleteDialog.getCancelButton().setOnClickListener(new DeleteCancelListener(this, deleteDialog));
        return deleteDialog;
    }

    // flies the icon of the given view into the task list button
    private void animateToTarget(final View view) {
        // animationAllowed is cleared for the duration of the flight; this method does not set it
        // back.
        animationAllowed = false;
        // Both positions come from getLocationInWindow, so their difference is the distance to
        // travel within the window's root view.
        View target = taskListItem.getContentView();
        int[] location = new int[2];
        target.getLocationInWindow(location);

        // The window's decor view is a FrameLayout, so an icon added to it is drawn above the page
        // content.
        rootFrame =
                (FrameLayout) AppInstance.getInstance().getHomeModule().getActivity().getWindow()
                        .getDecorView();
        if (rootFrame == null)
            return;

        int[] srcLocation = new int[2];
        view.getLocationInWindow(srcLocation);
        int srcPosX = srcLocation[0];
        int srcPosY = srcLocation[1];
        int destPosX = location[0];
        int destPosY = location[1];

        flyingIcon = new ImageView(AppInstance.getInstance().getHomeModule().getActivity());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Margins place the icon's top-left corner at the source view's top-left corner.
        params.leftMargin = srcPosX;
        params.topMargin = srcPosY;

        // An ImageView source lends its own drawable; any other view flies the PDF file icon.
        if (view instanceof ImageView) {
            flyingIcon.setImageDrawable(((ImageView) view).getDrawable());
        } else {
            flyingIcon
                    .setImageDrawable(AppInstance
                            .getInstance()
                            .getContext()
                            .getResources()
                            .getDrawable(R.drawable._30500_fb_file_pdf));
        }

        rootFrame.addView(flyingIcon, params);
        // Translation is relative to the starting point, e.g. source (100, 800) and target (600,
        // 40) move the icon by (500, -760).
        Animation moveAni1 =
                new TranslateAnimation(0, (destPosX - srcPosX), 0, (destPosY - srcPosY));
        moveAni1.setDuration(600);

        // All three parts last 600 ms; rotation turns two full circles and scaling shrinks to one
        // tenth, both about the icon's centre.
        Animation rotateAni1 =
                new RotateAnimation(0, 720, TranslateAnimation.RELATIVE_TO_SELF, 0.5F,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotateAni1.setDuration(600);

        Animation scaleAni1 =
                new ScaleAnimation(1, 0.1F, 1, 0.1F, TranslateAnimation.RELATIVE_TO_SELF, 0.5F,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.5F);
        scaleAni1.setDuration(600);

        // true shares the set's interpolator with its children, so the deceleration with factor 2
        // applies to rotation, scale and movement alike.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator(2F));
        animationSet.addAnimation(rotateAni1);
        animationSet.addAnimation(scaleAni1);
        animationSet.addAnimation(moveAni1);
        animationSet.setAnimationListener(new AnimationEndListener(this));
        flyingIcon.startAnimation(animationSet);
        flyingIcon.setTag(animationSet);
    }

    /**
     * Points the page at server, reloads its root folder through a ReauthTask and stamps the
     * account's lastlog column with the current time. The stored row is found by servername and by
     * user_id compared with currentServer.fileName; a matching row is expected, because after
     * moveToFirst on an empty cursor getInt throws.
     */
    void refreshServer(CloudEntry server) {
        createProgress(R.string.cloud_refresh);
        currentServer = server;
        // A fresh item whose path and parentPath are both "/" stands for the account root.
        CloudFileItem refreshItem = new CloudFileItem();
        refreshItem.path = "/";
        refreshItem.parentPath = "/";
        ReauthTask refreshTask = new ReauthTask(this, currentServer, refreshItem);
        AppInstance.getInstance().getRenderer().runTask(refreshTask, false);
        Cursor c =
                AppInstance
                        .getInstance()
                        .getPreferences()
                        .query("cloudserver", null, "servername = ? AND user_id = ?",
                                new String[]{currentServer.account.getName(), currentServer.fileName},
                                null, null, null);
        c.moveToFirst();
        int id = c.getInt(c.getColumnIndexOrThrow("_id"));
        // Local time in the form "yyyy-MM-dd HH:mm:ss " including the trailing space the pattern
        // gives.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        ContentValues cv = new ContentValues();
        cv.put("lastlog", time);

        String[] keys = new String[1];
        keys[0] = String.valueOf(id);
        // Update keyed on the row's _id, passed as a one-element string array.
        AppInstance.getInstance().getPreferences().update("cloudserver", cv, "_id", keys);
        c.close();
    }

    static void showProgress(CloudHomeModule cloudHomeModule, int resId) {
        cloudHomeModule.createProgress(resId);
    }

    static void animateToTarget(CloudHomeModule cloudHomeModule, View view) {
        cloudHomeModule.animateToTarget(view);
    }

    /**
     * Only the two listed type codes have their extension split off into renameSuffix. Example:
     * "plan.v2.pdf" becomes input "plan.v2" with renameSuffix ".pdf"; a name with no dot, or any
     * other type, sets renameSuffix to null. Each call overwrites the field, so only the latest
     * rename dialog's suffix is kept.
     */
    private AnnotInputDialog createRenameDialog(final CloudFileItem selected) {
        final AnnotInputDialog renameDialog = new AnnotInputDialog(AppInstance.getInstance().getHomeModule().getActivity());
        renameDialog.setTitleText(R.string.fx_string_rename);
        renameDialog.getPromptText().setVisibility(View.GONE);
        final EditText cloudRrenameInput = renameDialog.getInputEditText();
        ClickGuard.attach(cloudRrenameInput);
        String tempString = selected.displayName;
        // for these file types only the base name is edited, the extension is kept aside
        if (selected.type == 4097 || selected.type == 69633) {
            if (tempString.indexOf(".") != -1) {
                renameSuffix = tempString.substring(tempString.lastIndexOf("."), tempString.length());
                tempString = tempString.substring(0, tempString.lastIndexOf("."));
            } else {
                renameSuffix = null;
            }
        } else {
            renameSuffix = null;
        }
        cloudRrenameInput.setText(tempString);
        // Selecting all of the editable text means typing replaces the name at once; the
        // instanceof check skips text that is not Spannable.
        Editable etext = cloudRrenameInput.getText();
        if (etext instanceof Spannable) {
            Selection.setSelection((Spannable) etext, 0, tempString.length());
        }
        renameDialog.setDismissCallback(new RenameDismissListener(this));
        // OK starts enabled because the field already holds the current name; the text watcher
        // below receives the input and the dialog.
        renameDialog.getOkButton().setEnabled(true);
        renameDialog.getOkButton().setOnClickListener(
                new RenameClickListener(this, cloudRrenameInput, renameDialog, selected));
        renameDialog.getCancelButton().setOnClickListener(new RenameCancelListener(this, renameDialog));
        cloudRrenameInput.addTextChangedListener(new RenameNameWatcher(this, cloudRrenameInput,
                renameDialog));
        return renameDialog;
    }

    void popupProgressDialog(int resId) {
        createProgress(resId);
    }

    /**
     * Each call creates and shows a new non-cancelable dialog and replaces progressDialog, so
     * dismissProgress closes only the latest one and an earlier dialog still showing stays open.
     */
    private void createProgress(final int resId) {
        progressDialog = new ProgressDialog(AppInstance.getInstance().getHomeModule().getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        String msg = AppInstance.getInstance().getContext().getString(resId);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    static void refreshServer(CloudHomeModule cloudHomeModule, CloudEntry server) {
        cloudHomeModule.refreshServer(server);
    }

    /**
     * Linear search for the task whose viewId equals id; null when none does.
     */
    private FileUploadRecord findTaskByViewId(int id) {
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).viewId == id) {
                return taskList.get(i);
            }
        }
        return null;
    }

    static FileUploadRecord findPendingTask(CloudHomeModule cloudHomeModule, int ix) {
        return cloudHomeModule.findPendingTask(ix);
    }

    // first unfinished task at or after the given index
    private FileUploadRecord findPendingTask(int ix) {
        // An ix at or past the end, or no task with isFinish 0 from ix on, gives null.
        if (taskList.size() > 0) {
            for (int i = ix; i < taskList.size(); i++) {
                if (taskList.get(i).isFinish == 0) {
                    return taskList.get(i);
                }
            }
        }
        return null;
    }

    static FileUploadRecord findTaskByViewId(CloudHomeModule cloudHomeModule, int id) {
        return cloudHomeModule.findTaskByViewId(id);
    }

    /**
     * Mode 2 builds the file list views through showFileList; mode 3 uses fileBrowser,
     * filePathLayout and selectAllView without building them, so mode 3 must follow a mode 2 call.
     * Modes 0 and 2 show the main tab bar, modes 1 and 3 hide it, and any other value only stores
     * viewMode.
     */
    final void setViewMode(int mode) {
        viewMode = mode;

        if (viewMode == 0) {// account list
            showAddView();
            showHomeToolbar();
            AppInstance.getInstance().getHomeModule().getMainFrame().setTabBarVisible(true);
        } else if (viewMode == 1) {// add server view
            showServerView();
        } else if (viewMode == 2) {// file view
            // Order matters: showFileList creates selectAllView and filePathLayout, which
            // showFileToolbar and the lines below use.
            showFileList();
            showFileToolbar();
            fileBrowser.setSelectMode(false);
            filePathLayout.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.GONE);
            AppInstance.getInstance().getHomeModule().getMainFrame().setTabBarVisible(true);
        } else if (viewMode == 3) {// file select view
            fileBrowser.setSelectMode(true);
            AppInstance.getInstance().getHomeModule().getMainFrame().setTabBarVisible(false);
            showSelectToolbar();
            filePathLayout.setVisibility(View.GONE);
            selectAllView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates every toolbar item, the floating upload button and the more menu; initialize calls
     * it only while navigationItem is null, so it runs once per instance. Each item keeps the
     * listener set here, and the show methods only add or remove items.
     */
    private void initToolbar() {
        // navigationItem init.
        navigationItem = new ToolbarItem(AppInstance.getInstance().getContext());
        navigationItem.setText(AppResource.getString(
                AppInstance.getInstance().getContext(), "cloud_modeltitle",
                R.string.cloud_modeltitle));
        navigationItem
                .setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "cloud_navi_icon",
                        R.drawable._30500_cloud_navi_icon));
        navigationItem.setItemClickListener(new NavigateUpListener(this));

        // backItem init.
        backItem = new ToolbarItem(AppInstance.getInstance().getContext());
        backItem.setImageResource(R.drawable._30500_cloud_back);
        backItem.setItemClickListener(new ParentFolderListener(this));

        // dividerItem init.
        dividerItem = new ToolbarItem(AppInstance.getInstance().getContext());
        View dividerView = new View(AppInstance.getInstance().getContext());
        dividerView.setLayoutParams(new ViewGroup.LayoutParams(AppInstance.getInstance()
                .getPageLoader().dpToPx(1F), AppInstance.getInstance().getPageLoader()
                .dpToPx(24F)));
        dividerView.setBackgroundColor(AppInstance.getInstance().getContext().getResources()
                .getColor(R.color.ux_color_white));
        dividerItem.setCustomView(dividerView);

        // selectionCountItem init.
        selectionCountItem = new ToolbarItem(AppInstance.getInstance().getContext());

        selectionCountItem.setTextColor(AppInstance.getInstance().getContext().getResources()
                .getColor(R.color.ux_color_white));
        selectionCountItem.setTextSize(AppInstance
                .getInstance()
                .getPageLoader()
                .toDisplaySize(AppInstance
                        .getInstance()
                        .getContext()
                        .getResources()
                        .getDimensionPixelOffset(
                                AppResource.getResourceId(AppResource.R2.dimen,
                                        "ux_text_height_title",
                                        R.dimen.ux_text_height_title))));

        // addServerItem init.
        addServerItem = new ToolbarItem(AppInstance.getInstance().getContext());
        addServerItem.setText(AppResource.getString(
                AppInstance.getInstance().getContext(), "cloud_add_server",
                R.string.cloud_add_server));
        addServerItem.setTextColor(Color.WHITE);
        addServerItem.setTextSize(AppInstance
                .getInstance()
                .getPageLoader()
                .toDisplaySize(AppInstance
                        .getInstance()
                        .getContext()
                        .getResources()
                        .getDimensionPixelOffset(
                                AppResource.getResourceId(AppResource.R2.dimen,
                                        "ux_text_height_title",
                                        R.dimen.ux_text_height_title))));
        addServerItem.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,
                "cloud_back", R.drawable._30500_cloud_back));
        addServerItem.setTextPosition(12);
        addServerItem.setIconTextInterval(AppInstance.getInstance().getPageLoader().dpToPx(20F));
        addServerItem.setItemClickListener(new HideKeyboardListener(this));

        // homeTitleItem init.
        homeTitleItem = new ToolbarItem(AppInstance.getInstance().getContext());
        homeTitleItem.setImageResource(AppResource.getResourceId(
                AppResource.R2.drawable, "hm_navigation_selector",
                R.drawable._30500_hm_navigation_selector));
        homeTitleItem.setItemClickListener(new ShowLocalTabListener(this));

        // titleItem init.
        titleItem = new ToolbarItem(AppInstance.getInstance().getContext());
        titleItem.setText(AppResource.getString(
                AppInstance.getInstance().getContext(), "cloud_modeltitle",
                R.string.cloud_modeltitle));
        titleItem.setTextColor(Color.WHITE);
        titleItem.setTextSize(AppInstance
                .getInstance()
                .getPageLoader()
                .toDisplaySize(AppInstance
                        .getInstance()
                        .getContext()
                        .getResources()
                        .getDimensionPixelOffset(
                                AppResource.getResourceId(AppResource.R2.dimen,
                                        "ux_text_height_title",
                                        R.dimen.ux_text_height_title))));

        // taskListItem init.
        boolean hasNewTasks =
                AppInstance.getInstance().getCacheStore()
                        .getBoolean(CryptoContext.getTaskPrefName(), HAS_NEW_TASK_KEY, false);
        // The icon starts in its new-task form when the stored flag is set; showTaskList clears
        // the flag and restores the plain icon.
        taskListItem = new ToolbarItem(AppInstance.getInstance().getContext());
        if (hasNewTasks) {
            taskListItem.setImageResource(AppResource.getResourceId(
                    AppResource.R2.drawable, "cloud_tasklist",
                    R.drawable._30500_cloud_tasklistnew));
        } else {
            taskListItem.setImageResource(AppResource.getResourceId(
                    AppResource.R2.drawable, "cloud_tasklist",
                    R.drawable._30500_cloud_tasklist));
        }
        taskListItem.setItemClickListener(new ShowTransferListListener(this));

        // shareItem init.
        shareItem = new ToolbarItem(AppInstance.getInstance().getContext());
        shareItem.setImageResource(R.drawable._30500_hm_share_selector);
        shareItem.setTextResource(R.string.fx_string_share);
        shareItem.setTextPosition(13);
        // Share, delete and download start disabled; showSelectToolbar also resets the selection
        // count to "0" when select mode opens.
        shareItem.setEnable(false);
        shareItem.setItemClickListener(new ShareClickListener(this));

        // deleteItem init.
        deleteItem = new ToolbarItem(AppInstance.getInstance().getContext());
        deleteItem.setImageResource(R.drawable._30500_fb_delete_selector);
        deleteItem.setTextResource(R.string.fx_string_delete);
        deleteItem.setTextPosition(13);
        deleteItem.setEnable(false);
        deleteItem.setItemClickListener(new DeleteSelectedClickListener(this));

        // downloadItem init.
        downloadItem = new ToolbarItem(AppInstance.getInstance().getContext());
        downloadItem.setImageResource(R.drawable._30500_cloud_download);
        downloadItem.setTextResource(R.string.cloud_toolbar_download);
        downloadItem.setTextPosition(13);
        downloadItem.setEnable(false);
        downloadItem.setItemClickListener(new CloudLoadClickListener(this));

        // editItem init.
        editItem = new ToolbarItem(AppInstance.getInstance().getContext());
        editItem.setImageResource(AppResource.getResourceId(
                AppResource.R2.drawable, "hm_edit_selector",
                R.drawable._30500_hm_edit_selector));
        editItem.setItemClickListener(new ModeClickListener(this));

        // newFolderItem init.
        newFolderItem = new ToolbarItem(AppInstance.getInstance().getContext());
        newFolderItem.setImageResource(AppResource.getResourceId(
                AppResource.R2.drawable, "cloud_newfloder",
                R.drawable._30500_cloud_newfloder));
        newFolderItem.setItemClickListener(new ListLoadClickListener(this));

        // syncItem init.
        syncItem = new ToolbarItem(AppInstance.getInstance().getContext());
        syncItem.setImageResource(AppResource.getResourceId(
                AppResource.R2.drawable, "cloud_sync", R.drawable._30500_cloud_sync));
        syncItem.setItemClickListener(new SecondaryActionClickListener(this));

        // uploadTitleItem init.
        uploadTitleItem = new ToolbarItem(AppInstance.getInstance().getContext());
        uploadTitleItem.setTextResource(R.string.cloud_uploadfile_title);

        // uploadFab init.
        uploadFab = new ImageView(AppInstance.getInstance().getContext());
        uploadFab.setBackgroundResource(AppResource.getResourceId(
                AppResource.R2.drawable, "cloud_upload_pad",
                R.drawable._30500_cloud_upload_pad));
        // The floating upload button sits 16 dp from the bottom-right corner of its container;
        // showFileList adds it on pads only.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = AppInstance.getInstance().getPageLoader().dpToPx(16F);
        lp.bottomMargin = AppInstance.getInstance().getPageLoader().dpToPx(16F);
        uploadFab.setLayoutParams(lp);
        uploadFab.setOnClickListener(new GuardedClickListener(this));

        // searchItem init.
        searchItem = new ToolbarItem(AppInstance.getInstance().getContext());
        searchItem
                .setImageResource(AppResource.getResourceId(AppResource.R2.drawable,
                        "hm_search_selector", R.drawable._30500_hm_search_selector));
        searchItem.setItemClickListener(new DialogLaunchClickListener(this));

        // moreItem init.
        moreItem = new ToolbarItem(AppInstance.getInstance().getContext());
        moreItem.setItemId(R.id.fb_local_item_more);
        moreItem.setImageResource(R.drawable._30500_hm_more_selector);
        moreItem.setItemClickListener(new RefreshClickListener(this));
        // The more menu is created here, so showServerMenu works only after initToolbar has run.
        popupMenu = new CloudMoreMenu(AppInstance.getInstance().getContext());
    }

    /**
     * Labels the menu with the current account's provider name and drops it below the more button;
     * currentServer must be set.
     */
    final void showServerMenu() {
        popupMenu.setServerName(currentServer.account.getName());
        popupMenu.setMenuItemClickListener(new MenuItemClickListener(this));
        popupMenu.showAsDropDown(moreItem.getContentView());
    }

    /**
     * Builds one CloudEntry per cloudserver row, reading columns by position. The provider is
     * looked up by name in serverList, and rows whose provider is not registered there are
     * skipped, so an account stays hidden until its provider has been added. A null userName falls
     * back to fileName, and a currentServer with the same userName is replaced by the fresh entry.
     */
    final List<CloudEntry> loadServers() {
        List<CloudEntry> servers = new ArrayList<>(0);
        Cursor c =
                AppInstance.getInstance().getPreferences()
                        .query("cloudserver", null, null, null, null, null, null);

        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            CloudEntry server = new CloudEntry();
            server.account = findServer(c.getString(1));
            server.parentPath = c.getString(2);
            server.remoteHash = c.getString(3);
            server.fileName = c.getString(4);
            server.modified = c.getString(5);
            server.mimeType = c.getString(6);
            server.userName = c.getString(7);
            if (server.userName == null) {
                server.userName = server.fileName;
            }
            if (currentServer != null && currentServer.userName.equals(server.userName)) {
                currentServer = server;
            }
            if (server.account != null) {
                servers.add(server);
            }
        }
        c.close();
        return servers;
    }

    /**
     * The account list view is inflated once. It is attached only while it has no parent, after
     * clearing whatever the container held, and the adapter is notified on every call so the list
     * reflects current data.
     */
    final void showAddView() {
        if (addView == null) {
            addView = (RelativeLayout) View.inflate(AppInstance.getInstance().getContext(),
                    R.layout._30500_cloud_add_view, null);
            addListView = (ListView) addView.findViewById(R.id.cloud_add_list);
            addListView.setAdapter(addAdapter = new CloudFileAdapter(
                    AppInstance.getInstance().getContext(), this));
            addListView.setCacheColorHint(AppInstance.getInstance().getContext()
                    .getResources().getColor(R.color.ux_color_translucent));
            addListView
                    .setDivider(new ColorDrawable(AppInstance.getInstance().getContext()
                            .getResources().getColor(R.color.ux_color_seperator_gray)));
            addListView.setDividerHeight(AppInstance.getInstance().getPageLoader().dpToPx(1F));
            addListView.setOnItemClickListener(new ServerItemClickListener(this));
        }

        if (addView != null && addView.getParent() == null) {
            if (fileBrowserContainer.getChildCount() > 0) {
                fileBrowserContainer.removeAllViews();
            }
            fileBrowserContainer.addView(addView);
        }
        if (addAdapter != null) {
            addAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Phone version of the provider picker: a new full-size ListView on each call, backed by
     * ServerListAdapter, replacing the container's content.
     */
    private void showAddList() {
        fileBrowserContainer.removeAllViews();
        ListView listView = new ListView(AppInstance.getInstance().getContext());
        ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lp);
        listView.setCacheColorHint(AppInstance.getInstance().getContext().getResources()
                .getColor(R.color.ux_color_translucent));
        listView.setDivider(new ColorDrawable(AppInstance.getInstance().getContext()
                .getResources().getColor(R.color.ux_color_seperator_gray)));
        listView.setDividerHeight(AppInstance.getInstance().getPageLoader().dpToPx(1F));
        listView.setOnItemClickListener(new ProviderItemClickListener(this));
        listView.setAdapter(new ServerListAdapter(this));
        fileBrowserContainer.addView(listView);
    }

    /**
     * Pad version: a fixed grid of 2 rows by 4 columns. Slot i shows serverList entry i, so
     * serverList must hold at most 8 accounts; unused slots are made INVISIBLE, which keeps their
     * space in the grid. The grid is built once, so accounts registered afterwards do not appear
     * in it.
     */
    private void showAddServerView() {
        fileBrowserContainer.removeAllViews();

        if (addServerView == null) {
            addServerView =
                    (RelativeLayout) View.inflate(AppInstance.getInstance().getContext(),
                            R.layout._30500_cloud_add_server_view, null);

            final int TOTAL_LINE_NUM = 2;
            final int COLS_PER_LINE = 4;

            ImageView[] imgButton = new ImageView[TOTAL_LINE_NUM * COLS_PER_LINE];
            TextView[] textView = new TextView[TOTAL_LINE_NUM * COLS_PER_LINE];

            int[] line1ImageList = new int[]{R.id.add_image_1_1, R.id.add_image_1_2,
                    R.id.add_image_1_3, R.id.add_image_1_4};

            int[] line2ImageList = new int[]{R.id.add_image_2_1, R.id.add_image_2_2,
                    R.id.add_image_2_3, R.id.add_image_2_4};

            int[] line1TextList = new int[]{R.id.add_text_1_1, R.id.add_text_1_2,
                    R.id.add_text_1_3, R.id.add_text_1_4};

            int[] line2TextList = new int[]{R.id.add_text_2_1, R.id.add_text_2_2,
                    R.id.add_text_2_3, R.id.add_text_2_4};

            int[] line1ItemList = new int[]{R.id.add_1_1, R.id.add_1_2, R.id.add_1_3,
                    R.id.add_1_4};

            int[] line2ItemList = new int[]{R.id.add_2_1, R.id.add_2_2, R.id.add_2_3,
                    R.id.add_2_4};

            // Ids are flattened row by row: line one fills indices 0 to 3 and line two 4 to 7, so
            // index 4 is the first cell of the second row.
            int[] imageList = new int[TOTAL_LINE_NUM * COLS_PER_LINE];
            System.arraycopy(line1ImageList, 0, imageList, 0, line1ImageList.length);
            System.arraycopy(line2ImageList, 0, imageList, line1ImageList.length,
                    line2ImageList.length);

            int[] textList = new int[TOTAL_LINE_NUM * COLS_PER_LINE];
            System.arraycopy(line1TextList, 0, textList, 0, line1TextList.length);
            System.arraycopy(line2TextList, 0, textList, line1TextList.length,
                    line2TextList.length);

            int[] itemList = new int[TOTAL_LINE_NUM * COLS_PER_LINE];
            System.arraycopy(line1ItemList, 0, itemList, 0, line1ItemList.length);
            System.arraycopy(line2ItemList, 0, itemList, line1ItemList.length,
                    line2ItemList.length);

            int count = serverList.size();
            int i = 0;
            for (i = 0; i < count; i++) {
                imgButton[i] = (ImageView) addServerView.findViewById(imageList[i]);
                imgButton[i].setImageResource(serverList.get(i).getIconRes(true));

                textView[i] = (TextView) addServerView.findViewById(textList[i]);
                String text = serverList.get(i).getName();
                textView[i].setText(text);

                RelativeLayout listItem = (RelativeLayout) addServerView.findViewById(itemList[i]);
                final int index = i;
                // The listener gets the slot index, which is also the account's index in
                // serverList.
                listItem.setOnClickListener(new TaskSelectListener(this, index));
            }
            for (i = count; i < TOTAL_LINE_NUM * COLS_PER_LINE; i++) {
                RelativeLayout listItem = (RelativeLayout) addServerView.findViewById(itemList[i]);
                listItem.setVisibility(View.INVISIBLE);
            }
        }
        fileBrowserContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        fileBrowserContainer.addView(addServerView);
    }

    /**
     * Toolbar for the add-server screens: only addServerItem on the left, with select-all and the
     * bottom bar hidden.
     */
    private void showNormalToolbar() {
        topBar.removeAllItems();
        topBar.addItem(addServerItem,
                ITB_BaseBar.TB_Position.Position_LT);
        if (selectAllView != null) {
            selectAllView.setVisibility(View.GONE);
        }
        bottomToolbarLayout.setVisibility(View.GONE);
    }

    /**
     * Reorders serverList into the fixed provider order given below. Accounts whose names are not
     * in it are dropped, and accounts sharing one name keep their relative order. Example: Box,
     * Dropbox, an unlisted name and Google Drive become Google Drive, Dropbox, Box.
     */
    private void sortServers() {
        ArrayList<String> type = new ArrayList<String>();
        type.add("Zaltero Cloud");
        type.add("Google Drive");
        type.add("OneDrive");
        type.add("OneDrive Business");
        type.add("Dropbox");
        type.add("Box");
        type.add("KuaiPan");
        type.add("Baidu");

        List<CloudAccount> sortedList = new ArrayList<CloudAccount>();
        for (int i = 0; i < type.size(); i++) {
            for (int j = 0; j < serverList.size(); j++) {
                if (type.get(i).equals(serverList.get(j).getName())) {
                    sortedList.add(serverList.get(j));
                }
            }
        }

        // serverList is changed in place, so anyone holding the same list object sees the new
        // order.
        serverList.clear();
        serverList.addAll(sortedList);
    }

    /**
     * Declares the two stored tables: cloudserver with one row per signed-in account, and
     * cloudtask with one row per transfer. loadServers and loadTasks read both by column position,
     * so the order of these declarations is part of the storage format.
     */
    private void createTables() {
        ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();
        columns.add(new ColumnDef("servername", "VARCHAR"));
        columns.add(new ColumnDef("accesstoken", "VARCHAR"));
        columns.add(new ColumnDef("accesssecret", "VARCHAR"));
        columns.add(new ColumnDef("user_id", "VARCHAR"));
        columns.add(new ColumnDef("lastlog", "VARCHAR"));
        columns.add(new ColumnDef("refreshtoken", "VARCHAR"));
        columns.add(new ColumnDef("unique_id", "VARCHAR"));
        AppInstance.getInstance().getPreferences().createTable("cloudserver", columns);

        // The same column list is reused for the second table after clearing.
        columns.clear();
        columns.add(new ColumnDef("isUpload", "INTEGER"));
        columns.add(new ColumnDef("serverName", "VARCHAR"));
        columns.add(new ColumnDef("localPath", "VARCHAR"));
        columns.add(new ColumnDef("serverPath", "VARCHAR"));
        columns.add(new ColumnDef("modifyTime", "VARCHAR"));
        columns.add(new ColumnDef("ID", "VARCHAR"));
        columns.add(new ColumnDef("size", "INTEGER"));
        columns.add(new ColumnDef("ViewID", "INTEGER"));
        columns.add(new ColumnDef("accesstoken", "VARCHAR"));
        columns.add(new ColumnDef("accesssecret", "VARCHAR"));
        columns.add(new ColumnDef("user_id", "VARCHAR"));
        columns.add(new ColumnDef("refreshtoken", "VARCHAR"));
        columns.add(new ColumnDef("eTag", "VARCHAR"));
        columns.add(new ColumnDef("isFinish", "INTEGER"));
        AppInstance.getInstance().getPreferences().createTable("cloudtask", columns);
    }

    /**
     * File browsing view built once: path bar, file list, select-all row and the browser
     * listeners. Clearing the container also detaches uploadFab, which is why the parent check
     * re-adds it on pads; on phones it is not added.
     */
    private void showFileList() {
        fileBrowserContainer.removeAllViews();
        if (fileListView == null) {
            fileListView =
                    (RelativeLayout) View.inflate(AppInstance.getInstance().getContext(),
                            R.layout._30500_cloud_filelist, null);
            filePathLayout = (RelativeLayout) fileListView.findViewById(R.id.file_path);
            RelativeLayout fileListLayout = (RelativeLayout) fileListView.findViewById(R.id.file_list);
            selectAllView = (RelativeLayout) fileListView.findViewById(R.id.selecte_all_view);
            selectAllItem = new SelectAllItem(AppInstance.getInstance().getContext());
            selectAllItem.getSelectAllView().setOnClickListener(new SelectAllClickListener(this));
            selectAllView.addView(selectAllItem);
            pathBar = new PathBar(AppInstance.getInstance().getContext());
            pathBar.setPathClickListener(new ParentFolderListener(this));
            fileBrowser =
                    new FileBrowserViewImpl(AppInstance.getInstance().getContext(),
                            new FileBrowserListener(this));
            fileBrowser.setItemEventListener(new FileItemMenuListener(this));
            filePathLayout.addView(pathBar.getContentView());
            fileListLayout.addView(fileBrowser.getContentView());
        }
        fileBrowserContainer.addView(fileListView);

        if (AppInstance.getInstance().getPageLoader().isPad()) {
            if (uploadFab.getParent() == null) {
                fileBrowserContainer.addView(uploadFab);
            }
            uploadFab.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Closes only the most recent progress dialog; before any dialog exists the field is null and
     * nothing happens.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Home toolbar: module title on the left and the task list button on the right.
     */
    private void showHomeToolbar() {
        topBar.removeAllItems();
        topBar.addItem(homeTitleItem,
                ITB_BaseBar.TB_Position.Position_LT);
        topBar.addItem(titleItem, ITB_BaseBar.TB_Position.Position_LT);
        topBar.addItem(taskListItem,
                ITB_BaseBar.TB_Position.Position_RB);
        if (selectAllView != null) {
            selectAllView.setVisibility(View.GONE);
        }
        bottomToolbarLayout.setVisibility(View.GONE);
    }

    /**
     * Top bar for browsing. On pads the items depend on the provider name: every provider except
     * the one named in these checks gets new-folder, that one alone gets search, and all get sync,
     * task list and edit. Phones show edit, task list and more. currentServer must be set.
     */
    private void showFileToolbar() {
        topBar.removeAllItems();
        topBar.addItem(homeTitleItem,
                ITB_BaseBar.TB_Position.Position_LT);
        topBar.addItem(titleItem, ITB_BaseBar.TB_Position.Position_LT);
        if (AppInstance.getInstance().getPageLoader().isPad()) {
            if (!currentServer.account.getName().equals("Zaltero Cloud")) {
                topBar.addItem(newFolderItem,
                        ITB_BaseBar.TB_Position.Position_RB);
            }
            topBar.addItem(syncItem,
                    ITB_BaseBar.TB_Position.Position_RB);
            topBar.addItem(taskListItem,
                    ITB_BaseBar.TB_Position.Position_RB);
            if (currentServer.account.getName().equals("Zaltero Cloud")) {
                topBar.addItem(searchItem,
                        ITB_BaseBar.TB_Position.Position_RB);
            }
            topBar.addItem(editItem,
                    ITB_BaseBar.TB_Position.Position_RB);

        } else {
            topBar.addItem(editItem,
                    ITB_BaseBar.TB_Position.Position_RB);
            topBar.addItem(taskListItem,
                    ITB_BaseBar.TB_Position.Position_RB);
            topBar.addItem(moreItem,
                    ITB_BaseBar.TB_Position.Position_RB);
        }
        selectAllView.setVisibility(View.GONE);
        bottomToolbarLayout.setVisibility(View.GONE);
    }

    /**
     * Select mode: back, a divider and the selection count replace the title, the count resets to
     * "0", the action bar at the bottom shows, and on pads the upload button hides.
     */
    private void showSelectToolbar() {
        selectAllView.setVisibility(View.VISIBLE);
        bottomToolbarLayout.setVisibility(View.VISIBLE);
        topBar.removeAllItems();
        topBar.addItem(backItem, ITB_BaseBar.TB_Position.Position_LT);
        topBar.addItem(dividerItem, ITB_BaseBar.TB_Position.Position_LT);
        topBar.addItem(selectionCountItem,
                ITB_BaseBar.TB_Position.Position_LT);
        topBar.addItem(taskListItem,
                ITB_BaseBar.TB_Position.Position_RB);
        selectionCountItem.setText("0");
        if (AppInstance.getInstance().getPageLoader().isPad()) {
            uploadFab.setVisibility(View.GONE);
        }
    }

    /**
     * Folder name prompt: OK starts disabled for the empty field, and the watcher receives the
     * input and the dialog.
     */
    final AnnotInputDialog createFolderDialog() {
        final AnnotInputDialog createDialog = new AnnotInputDialog(AppInstance.getInstance().getHomeModule().getActivity());
        createDialog.setTitleText(R.string.cloud_createfolder_tv);
        createDialog.getPromptText().setVisibility(View.GONE);
        final EditText fileFolderInput = createDialog.getInputEditText();
        ClickGuard.attach(fileFolderInput);
        createDialog.setDismissCallback(new MenuDismissListener(this));
        createDialog.getOkButton().setEnabled(false);
        createDialog.getOkButton().setOnClickListener(
                new CreateFolderClickListener(this, fileFolderInput, createDialog));
        createDialog.getCancelButton().setOnClickListener(new DialogCancelListener(this, createDialog));
        fileFolderInput.addTextChangedListener(new CreateNameWatcher(this, fileFolderInput,
                createDialog));
        return createDialog;
    }

    /**
     * Maps a transfer's viewID string to its row in the task dialog. Progress is offset plus
     * transferred, truncated to int and capped at the task size; e.g. size 1000, offset 400 and
     * transferred 700 give 1100, capped to 1000. The bar is set directly, and the same numbers go
     * to progressHandler as a Point with x as max and y as progress under what set to the row
     * index. The result is 0 in every case.
     */
    @Override
    public int onDownloadProgress(String viewID, double total, double transferred, double speed,
                                  double offset) {
        // No bars exist until showTaskList has run, so progress before the task dialog opens is
        // ignored.
        if (progressBars.size() <= 0) {
            return 0;
        }

        int index;
        // The loop is bounded by progressBars but reads taskList, relying on showTaskList having
        // built one bar per task in the same order; an unknown id leaves index at the end and
        // nothing is updated.
        for (index = 0; index < progressBars.size(); index++) {
            if (viewID.equals(String.valueOf(taskList.get(index).viewId))) {
                break;
            }
        }
        if (index < progressBars.size()) {
            int max = taskList.get(index).size;
            int pro = (int) (offset + transferred);
            if (pro > max) {
                pro = max;
            }
            progressBars.get(index).setMax(max);
            progressBars.get(index).setProgress(pro);
            Logger.debug("Progress", "setProgress" + pro);
            Message msg = new Message();
            Point arg = new Point();
            arg.x = max;
            arg.y = pro;
            msg.what = index;
            msg.obj = arg;
            progressHandler.sendMessage(msg);
        }
        return 0;
    }

    @Override
    public View createTabView(Context context) {
        if (topBar == null) {
            topBar = new ToolbarBarLayout(
                    AppInstance.getInstance().getContext());

            topBar.setBarBackgroundColor(AppInstance.getInstance().getContext().getResources()
                    .getColor(R.color.ux_text_color_subhead_colour));
            showHomeToolbar();
        }

        return topBar.getContentView();
    }

    @Override
    public CloudAccount findServer(String loginName) {
        for (CloudAccount server : serverList) {
            if (server.getName().equals(loginName)) {
                return server;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "cloud";
    }

    @Override
    public void deleteServer(int pos) {
        String name = cloudServers.get(pos).account.getName();
        String id = cloudServers.get(pos).userName;
        if (cloudServers.get(pos).account.getName().equals("OneDrive Business")) {
            id = cloudServers.get(pos).fileName;
        }
        Cursor c =
                AppInstance
                        .getInstance()
                        .getPreferences()
                        .query("cloudserver", null, "servername = ? AND user_id = ?",
                                new String[]{name, id},
                                null, null, null);
        if (c.getCount() == 0) {
            c.close();
            return;
        }
        c.moveToFirst();
        // Delete by _id, so only the row found above is removed.
        int sId = c.getInt(c.getColumnIndexOrThrow("_id"));

        ContentValues cv = new ContentValues();
        cv.put("_id", String.valueOf(sId));
        AppInstance.getInstance().getPreferences().delete("cloudserver", cv);
        c.close();

        int i;
        // Every task of this account leaves taskList, with its progress bar and size text when
        // progressBars reaches that position; i-- keeps the loop on the element that shifted into
        // the removed slot. Removing a running task sets removedTaskMark to 1.
        for (i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).userId.equals(id)
                    && taskList.get(i).serverName.equals(name)) {
                if (taskList.get(i).running == true) {
                    removedTaskMark = 1;
                }
                if (progressBars.size() > i) {
                    progressBars.remove(i);
                    sizeViews.remove(i);
                }
                taskList.remove(i);
                i--;
            }
        }
        // Refreshes the account list; the task removals are not written to storage here.
        addAdapter.notifyDataSetChanged();
    }

    public void openItem(final CloudFileItem item) {
        // Opening is left to the provider, which receives the item and the current account entry.
        currentServer.account.open(item, currentServer);
    }

    @Override
    public boolean loadModule() {
        AppInstance.getInstance().getHomeModule().registerModule(this);
        // The cloud services register themselves with this page (findPlugin("cloud")).
        DropboxService dropbox = new DropboxService();
        AppInstance.getInstance().addPlugin(dropbox);
        dropbox.loadModule();
        BoxCloudService box = new BoxCloudService();
        AppInstance.getInstance().addPlugin(box);
        box.loadModule();
        GoogleDriveCloud googleDrive = new GoogleDriveCloud();
        AppInstance.getInstance().addPlugin(googleDrive);
        googleDrive.loadModule();
        OneDriveAccount oneDrive = new OneDriveAccount();
        AppInstance.getInstance().addPlugin(oneDrive);
        oneDrive.loadModule();
        KuaiPanCloud kuaiPan = new KuaiPanCloud();
        AppInstance.getInstance().addPlugin(kuaiPan);
        kuaiPan.loadModule();
        return true;
    }

    @Override
    public String getTitle() {
        return "HM_CLOUD";
    }

    @Override
    public void initialize(Context context) {
        if (navigationItem == null) {
            initToolbar();
        }
        if (!AppInstance.getInstance().getPreferences().isOpen()) {
            AppInstance.getInstance().getPreferences().open();
        }
        createTables();
        if (AppInstance.getInstance().getPageState().isNavigationEnabled()) {
            AppInstance.getInstance().getHomeModule().getMainFrame().getNavigationBar().addItem(navigationItem,
                    ITB_BaseBar.TB_Position.Position_LT);
        }

        pageOpenListener = new CloudDialogLifecycle(this);
        AppInstance.getInstance().getHomeModule().registerLifecycleListener(pageOpenListener);

        pageChangeListener = new BackKeyListener(this);
        AppInstance.getInstance().getHomeModule().registerActivityListener(pageChangeListener);

        boolean cloudEnabled =
                AppInstance.getInstance().getCacheStore()
                        .getBoolean(CryptoContext.getCloudPrefName(), STATE_KEY, false);
        if (cloudEnabled) {
            CryptoContext.cloudEnabled = cloudEnabled;
            if (AppInstance.getInstance().findPlugin("Zaltero Cloud") == null) {
                HomeTab cloudTab = new ZalteroCloud();
                AppInstance.getInstance().addPlugin(cloudTab);
                cloudTab.loadModule();
            }
        }
    }

    @Override
    public void onShow() {
        if (navigationItem != null) {
            AppInstance.getInstance().getHomeModule().getMainFrame().getNavigationBar().selectItem(navigationItem);
        }

        if (bottomBar == null) {
            bottomBar = new BottomBarLayout(
                    AppInstance.getInstance().getContext());
            // Pads space the bottom items automatically; phones use a fixed spacing dimension.
            if (AppInstance.getInstance().getPageLoader().isPad()) {
                bottomBar.setAutoSpacing(true);
            } else {
                bottomBar
                        .setItemSpacing(AppInstance
                                .getInstance()
                                .getContext()
                                .getResources()
                                .getDimensionPixelSize(
                                        AppResource.getResourceId(
                                                AppResource.R2.dimen,
                                                "rd_bottombar_button_space",
                                                R.dimen.rd_bottombar_button_space)));
            }
            bottomBar
                    .addItem(downloadItem, ITB_BaseBar.TB_Position.Position_CENTER);
            bottomBar.addItem(shareItem, ITB_BaseBar.TB_Position.Position_CENTER);
            bottomBar.addItem(deleteItem, ITB_BaseBar.TB_Position.Position_CENTER);
        }
        loadTasks();
    }

    @Override
    public void onResume(Context context) {
        AppInstance.getInstance().getHomeModule().getMainFrame().getNavigationBar().removeItem(navigationItem);
        AppInstance.getInstance().getHomeModule().unregisterActivityListener(pageChangeListener);
        AppInstance.getInstance().getHomeModule().unregisterLifecycleListener(pageOpenListener);
    }

    @Override
    public void onHide() {
    }

    @Override
    public boolean canGoBack() {
        if (currentTask != null) {
            final AnnotInputDialog exitDialog = new AnnotInputDialog(AppInstance.getInstance().getHomeModule().getActivity());
            exitDialog.setTitleText(R.string.cloud_exit_title);
            exitDialog.getPromptText().setText(R.string.cloud_exit_tips);
            exitDialog.getInputEditText().setVisibility(View.GONE);
            exitDialog.getOkButton().setOnClickListener(new ExitClickListener(this, exitDialog));
            exitDialog.getCancelButton().setOnClickListener(new SelectModeClickListener(this, exitDialog));
            exitDialog.showDialog();
        } else {
            if (!canExit || !exitChecked) {
                saveTasks();
            }
            canExit = false;
        }
        exitChecked = true;
        return canExit;
    }

    @Override
    public List<CloudEntry> getServers() {
        // Reloads cloudServers on every call, so the positions later passed to deleteServer match
        // this list.
        cloudServers = loadServers();
        return cloudServers;
    }

    /**
     * Shows the grid on pads and the list on phones, then sets the add-server toolbar and hides
     * the main tab bar.
     */
    void showServerView() {
        if (AppInstance.getInstance().getPageLoader().isPad()) {
            showAddServerView();
        } else {
            showAddList();
        }
        showNormalToolbar();
        AppInstance.getInstance().getHomeModule().getMainFrame().setTabBarVisible(false);
    }

    public CloudEntry getCurrentServer() {
        return currentServer;
    }

}
