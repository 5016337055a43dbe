/*
 * Acts as a connector over the already loaded server list. login returns the first entry whose
 * account id equals username and whose fileName equals password, or null when none matches. logout
 * reloads the list from loadServers.
 */
package com.ralderia.home.cloud;

class LookupAdapter implements CloudConnector {
    final CloudHomeModule panel;
    LookupAdapter(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public CloudEntry login(String username, String password) {
        for (int k = 0; k < panel.cloudServers.size(); k++) {
            if (username.equals(panel.cloudServers.get(k).account.getId()) 
                    && password.equals(panel.cloudServers.get(k).fileName)) {
                return panel.cloudServers.get(k);
            }
        }
        return null;
    }
    @Override
    public void logout() {
        panel.cloudServers = panel.loadServers();
    }
}
