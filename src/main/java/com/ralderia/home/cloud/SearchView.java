/*
 * Builds the cloud search screen, with a title bar holding the field, back and clear buttons above
 * a result list, and starts a worker over searchSource. Edits reach the worker through
 * SearchTextWatcher. Matches return as messages to SearchHandler, which adds them to results under
 * its lock. SearchFileCallback feeds results to the list and opens tapped ones. showFileList
 * attaches the list and raises the keyboard, and stopSearch ends the worker.
 */
package com.ralderia.home.cloud;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.filebrowser.adapter.FileBrowserViewImpl;

import java.util.ArrayList;

class SearchView extends LinearLayout
{
    EditText                     searchEdit;
    public ImageView             backButton;
    View                         clearButton;
    private LinearLayout         fileListLayout;
    FileBrowserViewImpl          fileListAdapter;
    private RelativeLayout       listContainer;
    Handler                      handler;
    /**
     * Holds the matches shown in the list. It is shared by the watcher, the handler and the list
     * callback, and is locked on itself when changed.
     */
    ArrayList<CloudFileItem>     results;
    SearchWorker                 searchTask;
    
    public SearchView(Context context, ArrayList<CloudFileItem> searchSource, SearchCallback callback)
    {
        super(context);
        
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout titleLayout = null;
        // Pad and phone differ only in which title layout is inflated and, below, in the list
        // background's height.
        if(AppInstance.getInstance().getPageLoader().isPad())
        {
            titleLayout = (LinearLayout) View.inflate(AppInstance.getInstance().getHomeModule().getContext(),
                    R.layout._30500_hm_search_view_pad, null);
        }
        else 
        {
            titleLayout = (LinearLayout) View.inflate(AppInstance.getInstance().getHomeModule().getContext(),
                    R.layout._30500_hm_search_view_phone, null);
        }
        
        searchEdit = (EditText) titleLayout.findViewById(R.id.hm_search_edit);
        // These listeners read handler, results, searchTask and fileListAdapter, which are
        // assigned later. No text may be set on searchEdit before the constructor ends.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnKeyListener(new SearchKeyListener(this));

        backButton = (ImageView) titleLayout.findViewById(R.id.hm_search_back_iv);
        backButton.setOnClickListener(new BackClickListener(this, callback));

        clearButton = titleLayout.findViewById(R.id.hm_search_clear_iv);
        clearButton.setOnClickListener(new ClearClickListener(this));

        fileListLayout = (LinearLayout) View.inflate(AppInstance.getInstance().getHomeModule().getContext(),
                R.layout._30500_cloud_searchfile_list, null);
        RelativeLayout tmp = (RelativeLayout) fileListLayout.findViewById(R.id.lfm_search_background);
        if(AppInstance.getInstance().getPageLoader().isPad())
        {
            ViewGroup.LayoutParams params = tmp.getLayoutParams();
            params.height = (int) (AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_toolbar_height_pad));
            tmp.setLayoutParams(params);
        }
        
        
        // The title bar is 40 dp high inside the list layout's background, with its contents
        // centred vertically.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInstance.getInstance().getPageLoader().dp2px(40.0F));
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        tmp.addView(titleLayout, layoutParams);
        
        
        ClickGuard.apply(fileListLayout);
        fileListAdapter = new FileBrowserViewImpl(AppInstance.getInstance().getHomeModule().getContext(),
                new SearchFileCallback(this));
        listContainer = (RelativeLayout) fileListLayout
                .findViewById(R.id.lfm_searchfile_list_ListView);
        listContainer.addView(fileListAdapter.getContentView());
        
        

        // The handler must exist before the worker, which keeps it to post matches. It binds to
        // the looper of the thread running this constructor.
        handler = new SearchHandler(this);
        results = new ArrayList<CloudFileItem>();
        searchTask = new SearchWorker(searchSource, handler);
        // The worker starts polling as soon as it runs, but it sleeps until the query is
        // non-empty.
        AppInstance.getInstance().getRenderer().runTask(searchTask, true);
        
        
    }
    
    private void scheduleKeyboard(EditText view)
    {
        handler.postDelayed(new ShowKeyboardTask(this, view), 100);
    }
    
    final void hideKeyboard(EditText view)
    {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    
    public void stopSearch()
    {
        // Only sets the stop flag; the worker leaves its loop after its current sleep or matching
        // pass.
        searchTask.stop();
    }
    
    public boolean showFileList()
    {
        // Adds the list layout as a child, so this may be called only once; adding the same view a
        // second time throws IllegalStateException.
        this.addView(fileListLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        scheduleKeyboard(searchEdit);
        
        return false;
    }
    
    
}
