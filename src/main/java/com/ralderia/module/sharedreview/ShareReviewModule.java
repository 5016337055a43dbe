/*
 * Builds the shared-review toolbar and a custom centered toast, creates the review manager, and
 * wires one ReviewSessionListener into the reader, its page view, the document and the task
 * registry. loadModule must run before any toolbar click or offline call, because it sets the
 * reader, manager and handler they use. The toolbar listeners reach back into this module's
 * package-private fields, and showOfflineState is the shared step they take when going offline.
 * Loading also ensures the ShareReviewModule preferences table exists with a reviewID column.
 */
package com.ralderia.module.sharedreview;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.data.ColumnDef;
import com.ralderia.app.data.AppDatabase;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;
import com.ralderia.doc.DocLoader;
import com.ralderia.read.PageChangeListener;
import com.ralderia.read.ReadController;

import java.util.ArrayList;

public class ShareReviewModule implements HomeTab {
    ReadController readModule;
    /**
     * Read and flipped by the online-toggle listener; showOfflineState always sets it to true.
     */
    boolean offline;
    ShareReviewManager controller;
    ImageView publishView;
    ImageView checkView;
    ImageView onlineView;
    private RelativeLayout statusLayout;
    /**
     * Static, so the count view from the latest initToolbar call is shared by all instances.
     */
    static TextView countText;
    ViewGroup toolbarContainer;
    View toolbarView;
    private PageChangeListener viewListener;
    private ActivityLifecycleListener pageListener;
    private DocLoader dataListener;
    private ReviewListener reviewListener;
    private ProgressListener docListener;
    private LinearLayout toastLayout;
    private ImageView toastIcon;
    private TextView toastTitle;
    private TextView toastContents;
    private Toast toast;
    private Handler handler;
    private Runnable hideRunnable;
    private static ShareReviewListener listener;

    public ShareReviewModule() {
    }

    public static void setListener(ShareReviewListener listener) {
        ShareReviewModule.listener = listener;
    }

    /**
     * Wraps the inflated toast layout in a plain LinearLayout so its width can be fixed at four
     * sixths of the shorter screen side, with -2 as LayoutParams.WRAP_CONTENT for height. For a
     * 1080 by 1920 screen, size is 1080 and the width is 1080 * 4 / 6 = 720; integer math
     * truncates, so a side of 1000 gives 666. This must run after readModule is set.
     */
    private void initToast() {
        this.toastLayout = (LinearLayout)View.inflate(this.readModule.getController().getActivity(), AppResource.getResId(R2.layout, "", R.layout._30500_rv_sharereview_toast), null);
        this.toastIcon = (ImageView)this.toastLayout.findViewById(AppResource.getResId(R2.id, "rv_sharereview_toast_icon", R.id.rv_sharereview_toast_icon));
        this.toastTitle = (TextView)this.toastLayout.findViewById(AppResource.getResId(R2.id, "rv_sharereview_toast_title", R.id.rv_sharereview_toast_title));
        this.toastContents = (TextView)this.toastLayout.findViewById(AppResource.getResId(R2.id, "rv_sharereview_toast_contents", R.id.rv_sharereview_toast_contents));
        this.toast = new Toast(this.readModule.getController().getActivity());
        this.toast.setGravity(Gravity.CENTER, 0, 0);
        int screenWidth = AppInstance.getInstance().getPageLoader().getWidth();
        int screenHeight = AppInstance.getInstance().getPageLoader().getHeight();
        int size = screenWidth <= screenHeight?screenWidth:screenHeight;
        LinearLayout.LayoutParams paramsToast = new LinearLayout.LayoutParams(size * 4 / 6, -2);
        LinearLayout layout = new LinearLayout(this.readModule.getController().getActivity());
        layout.addView(this.toastLayout, paramsToast);
        this.toast.setView(layout);
    }

    /**
     * Hides the reader's toolbar container, inflates the shared-review toolbar, and keeps its
     * publish, check and online buttons, count text and status area in fields, each with its click
     * listener. The inflated view is not attached here.
     */
    private void initToolbar() {
        this.toolbarContainer = this.readModule.getController().getToolbarContainer();
        this.toolbarContainer.setVisibility(View.GONE);
        this.toolbarView = View.inflate(this.readModule.getController().getActivity(), AppResource.getResId(R2.layout, "sharereview_srtoolbar", R.layout._30500_sharereview_srtoolbar), null);
        this.publishView = (ImageView)this.toolbarView.findViewById(AppResource.getResId(R2.id, "rv_sr_tool_publish_iv", R.id.rv_sr_tool_publish_iv));
        this.checkView = (ImageView)this.toolbarView.findViewById(AppResource.getResId(R2.id, "rv_sr_tool_check_iv", R.id.rv_sr_tool_check_iv));
        this.onlineView = (ImageView)this.toolbarView.findViewById(AppResource.getResId(R2.id, "rv_sr_tool_online_iv", R.id.rv_sr_tool_online_iv));
        countText = (TextView)this.toolbarView.findViewById(AppResource.getResId(R2.id, "rv_sr_tool_count_tv", R.id.rv_sr_tool_count_tv));
        this.statusLayout = (RelativeLayout)this.toolbarView.findViewById(AppResource.getResId(R2.id, "rv_sr_tool_status_ly", R.id.rv_sr_tool_status_ly));
        this.statusLayout.setOnClickListener(new ShareReviewStatusClickListener(this));
        this.checkView.setOnClickListener(new ShareReviewCheckClickListener(this));
        this.onlineView.setOnClickListener(new ShareReviewOnlineToggleClickListener(this));
        this.publishView.setOnClickListener(new ShareReviewPublishClickListener(this));
    }

    /**
     * Marks the module offline, cancels pending posts of hideRunnable, shows the offline icon, and
     * disables check and publish. The explanatory toast appears only while the manager does not
     * report the document as over. This uses the handler, controller and toast views, so
     * loadModule must have run.
     */
    final void showOfflineState() {
        this.offline = true;
        this.handler.removeCallbacks(this.hideRunnable);
        this.onlineView.setImageResource(AppResource.getResId(R2.drawable, "rv_sharereview_offline", R.drawable._30500_rv_sharereview_offline));
        this.checkView.setEnabled(false);
        this.publishView.setEnabled(false);
        if(!this.controller.isDocOver()) {
            this.toastIcon.setImageResource(AppResource.getResId(R2.drawable, "rv_sharereview_offline", R.drawable._30500_rv_sharereview_offline));
            this.toastTitle.setText(AppResource.getResId(R2.string, "rv_sharereview_offlinepopup", R.string.rv_sharereview_offlinepopup));
            this.toastContents.setText(AppResource.getResId(R2.string, "rv_sharereview_offlinepopup_content", R.string.rv_sharereview_offlinepopup_content));
            this.toastContents.setVisibility(View.VISIBLE);
            this.toast.setDuration(0);
            this.toast.show();
        }

    }

    @Override
    public String getName() {
        return "ShareReviewModule";
    }

    @Override
    public boolean loadModule() {
        this.readModule = AppInstance.getInstance().getReader();
        this.controller = new ShareReviewManager();
        // Bound to the main looper, so runnables posted or removed through it run on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.initToolbar();
        this.initToast();
        // One ReviewSessionListener object fills all five listener roles, so each registration
        // below hands out the same instance.
        ReviewSessionListener session = new ReviewSessionListener(this);
        this.viewListener = session;
        this.pageListener = session;
        this.dataListener = session;
        this.reviewListener = session;
        this.docListener = session;
        AppDatabase db = AppInstance.getInstance().getPreferences();
        // A missing table is created with seven VARCHAR columns. An older table lacking reviewID
        // only gets that column added, which keeps its other columns and rows.
        if(!db.tableExists("ShareReviewModule")) {
            ArrayList<ColumnDef> columns = new ArrayList<>();
            columns.add(new ColumnDef("docName", "VARCHAR"));
            columns.add(new ColumnDef("email", "VARCHAR"));
            columns.add(new ColumnDef("reviewID", "VARCHAR"));
            columns.add(new ColumnDef("name", "VARCHAR"));
            columns.add(new ColumnDef("jobTitle", "VARCHAR"));
            columns.add(new ColumnDef("type", "VARCHAR"));
            columns.add(new ColumnDef("count", "VARCHAR"));
            db.createTable("ShareReviewModule", columns);
        } else if(!db.hasColumn("ShareReviewModule", "reviewID")) {
            // add the reviewID column when the existing table lacks it
            db.getDatabase().execSQL("alter table ShareReviewModule add reviewID varchar(36)");
        }

        this.controller.setViewController(this.reviewListener);
        this.readModule.addDocListener(this.viewListener);
        this.readModule.addLifecycleListener(this.pageListener);
        TaskRegistry.getInstance().setListener(this.docListener);
        this.readModule.getPageView().addDataListener(this.dataListener);
        this.readModule.getDocument().registerToolHandler(this.controller);
        return true;
    }
}
