/*
 * Receives the login outcome from ProviderItemClickListener. On result 0 it reloads the server
 * list and refreshes the last server in it; an empty list or any other result returns the host to
 * mode 0.
 */
package com.ralderia.home.cloud;

class ServerListCallback implements LoadCallback
{
    final ProviderItemClickListener parent;

    ServerListCallback(ProviderItemClickListener p)
    {
        parent = p;
    }

    @Override
    public void onResult(int result)
    {
        if (result == 0)
        {
            parent.host.cloudServers = parent.host.loadServers();
            if (parent.host.cloudServers.size() > 0)
            {
                parent.host.refreshServer(parent.host.cloudServers.get(parent.host.cloudServers.size() - 1));
            }
            else
            {
                parent.host.setViewMode(0);
            }
        }
        else
        {
            parent.host.setViewMode(0);
        }
    }
}
