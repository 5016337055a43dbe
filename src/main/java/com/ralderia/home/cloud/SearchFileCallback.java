/*
 * Connects the search result list to the cloud module. The list draws the shared results. A tapped
 * result is opened either from its local copy or through the module, and then the keyboard is
 * hidden.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.home.cloud2.ZalteroCloud;
import com.ralderia.view.filebrowser.BrowserCallback;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.List;

class SearchFileCallback implements BrowserCallback
{
    final SearchView searchView;
    
    SearchFileCallback(SearchView searchView)
    {
        this.searchView = searchView;
    }

    @Override
    public void onItemClick(View v, FileItem tmpItem)
    {
        // The cast assumes the home module's current module is the cloud module whenever search is
        // shown.
        CloudHomeModule module = (CloudHomeModule) AppInstance
                .getInstance().getHomeModule().getCurrentModule();
        // The local path is the cloud root constant, then the current server's fileName, then a
        // slash and the entry's displayName.
        String filePath = CloudHomeModule.ZALTERO_CLOUD_PATH
                + module.getCurrentServer().fileName + "/"
                + tmpItem.displayName;

        File file = new File(filePath);
        String fileDigest = ZalteroCloud.fileDigest(file, "MD5");
        // open the local copy if it is still identical, otherwise fetch it again
        if (file.exists() && fileDigest.equals(((CloudFileItem)tmpItem).lastModified))
        {
            AppInstance.getInstance().getHomeModule()
                    .openFile(filePath);
        }
        else
        {
            module.openItem((CloudFileItem) tmpItem);
        }
        
        searchView.hideKeyboard(searchView.searchEdit);
    }

    @Override
    public List getItems()
    {
        // Returns the live list that SearchHandler appends to, not a copy.
        return searchView.results;
    }

    @Override
    public void onPathChanged(String path)
    {
    }

    @Override
    public void onSelectionChanged(boolean selected, int editType,
            int selectedItemsCount)
    {
    }

}
