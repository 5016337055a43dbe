/*
 * Full-screen dialog that puts a file browser list inside a back-navigable path view and takes its
 * buttons, title and start folder from a PathProvider. setConfig stores the provider and then runs
 * createView. The content view is inflated once and reused, and it is detached from any former
 * parent before it is set again. Copy and move modes each choose their own button flag set, and
 * the action and close listeners are helper classes that receive this dialog.
 */
package com.ralderia.home.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.home.view.BackItemView;
import com.ralderia.view.dialog.ContentDialog;
import com.ralderia.view.filebrowser.adapter.FileBrowserViewImpl;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserDialog
extends ContentDialog {
    PathProvider config;
    FileBrowserViewImpl browserView;
    private View contentView;
    BackItemView pathView;
    List<FileItem> items = new ArrayList<FileItem>();
    FileFilter fileFilter = new DialogPdfFileFilter(this);

    public FileBrowserDialog(Context context) {
        super(context, 0, true);
    }

    public View createView() {
        // The first call builds the view tree. Later calls only unhook the cached view from its
        // old parent, because a view can have only one parent when setContentView attaches it.
        if (this.contentView == null) {
            this.contentView = View.inflate(AppInstance.getInstance().getHomeModule().getActivity(), R.layout._30500_fb_common_phone, null);
            FileBrowserModel fileBrowserModel = new FileBrowserModel(this);
            this.browserView = new FileBrowserViewImpl(AppInstance.getInstance().getHomeModule().getActivity(), fileBrowserModel);
            this.pathView = new BackItemView(AppInstance.getInstance().getHomeModule().getActivity());
            this.pathView.addView(this.browserView.getContentView());
            // Tapping the path view's content area is handled by a listener that receives this
            // dialog.
            this.pathView.getContentLayout().setOnClickListener(new ParentDirClickListener(this));
            ViewGroup viewGroup = (ViewGroup)this.contentView.findViewById(R.id.fx_common_content);
            viewGroup.addView(this.pathView);
        } else if (this.contentView.getParent() != null) {
            ((ViewGroup)this.contentView.getParent()).removeView(this.contentView);
        }
        // Without a config, the buttons, action listener and title keep whatever they had, and the
        // browser is not navigated.
        if (this.config != null) {
            if (this.config.getMode() == R.string.fx_string_copy) {
                this.setButtonFlags(33L);
            } else if (this.config.getMode() == R.string.fm_move) {
                this.setButtonFlags(65L);
            }
            this.setActionListener(new DialogActionListener(this));
            // The browser opens at the provider's current path, while the title shows its selected
            // path.
            this.browserView.navigateTo(this.config.getCurrentPath());
            this.setTitleText(this.config.getSelectedPath());
        }
        this.setContentView(this.contentView);
        this.setFullScreen(true);
        // 8 is the value Android uses for View.GONE.
        this.setTitleBarVisibility(8);
        this.setCloseListener(new DialogCloseListener(this));
        return this.contentView;
    }

    public FileBrowserDialog setConfig(PathProvider configuration) {
        this.config = configuration;
        this.createView();
        return this;
    }
}
