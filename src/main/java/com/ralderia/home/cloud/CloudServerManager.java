package com.ralderia.home.cloud;

import java.util.List;

/**
 * The cloud page as the account list sees it: the registered services and the signed-in
 * accounts stored in the cloudserver table.
 */
public interface CloudServerManager {
    boolean addServer(CloudAccount server);

    CloudAccount findServer(String name);

    void deleteServer(int pos);

    List<CloudEntry> getServers();

    String getName();
}
