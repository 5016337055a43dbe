/*
 * Receives the result of a server login view. On result 0 it reloads the server list and opens the
 * last entry in it. On any other result, or when the list is empty, it returns the panel to view
 * mode 0.
 */
package com.ralderia.home.cloud;

class SelectionCallback implements LoadCallback {
    final TaskSelectListener owner;
    SelectionCallback(TaskSelectListener taskSelect) {
        this.owner = taskSelect;
    }
    @Override
    public void onResult(int result) {
        if (result == 0) {
            owner.panel.cloudServers = owner.panel.loadServers();
            if (owner.panel.cloudServers.size() > 0) {
                CloudHomeModule.refreshServer(owner.panel, 
                    owner.panel.cloudServers.get(owner.panel.cloudServers.size() - 1));
            } else{
                owner.panel.setViewMode(0);
            }
        } else {
            owner.panel.setViewMode(0);
        }
    }
}
