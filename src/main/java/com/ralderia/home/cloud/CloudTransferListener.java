package com.ralderia.home.cloud;

/**
 * What the cloud services see of the cloud page (CloudHomeModule): they register themselves
 * with it and report transfer progress of a task (by its view id) to it.
 */
public interface CloudTransferListener {
    boolean addServer(CloudAccount server);

    default boolean addAccount(CloudAccount server) {
        return addServer(server);
    }

    default boolean addCloudAccount(CloudAccount server) {
        return addServer(server);
    }

    default boolean addListener(CloudAccount server) {
        return addServer(server);
    }

    /** Progress of the task viewID: offset + transferred bytes so far. */
    int onDownloadProgress(String viewID, double total, double transferred, double speed, double offset);

    default int onProgress(String viewID, double total, double transferred, double speed, double offset) {
        return onDownloadProgress(viewID, total, transferred, speed, offset);
    }

    default int updateProgress(String viewID, double total, double transferred, double speed, double offset) {
        return onDownloadProgress(viewID, total, transferred, speed, offset);
    }
}
