package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * A cloud storage service (Dropbox, Box, ...) as CloudHomeModule uses it: its name and local
 * download root, its sign-in view, and the file operations on one signed-in account (CloudEntry).
 * The int results are 0 ok, 1 network error, 2/3/8 failure, 13 re-authorise, 15 bad password,
 * 51 cancelled.
 */
public interface CloudAccount {
    String getName();

    default String getServerName() {
        return getName();
    }

    default String getId() {
        return getName();
    }

    default String getDisplayName() {
        return getName();
    }

    /** The local folder downloads of this service go to, ending in a separator. */
    String getLocalRoot();

    default String getUrlPrefix() {
        return getLocalRoot();
    }

    /** The provider icon: the "add" variant when add is true. */
    int getIcon(boolean add);

    default int getIconRes(boolean add) {
        return getIcon(add);
    }

    /** Draws the sign-in into container; callback gets 0 when an account was added. */
    void showLoginView(View container, LoadCallback callback);

    /** Opens a file of the account (the vendor cloud opens PDFs in the reader). */
    void open(FileItem item, CloudEntry account);

    default void clearSession(FileItem item, CloudEntry account) {
        open(item, account);
    }

    int listFiles(CloudEntry account, CloudFileItem folder, List<CloudFileItem> outItems, CloudConnector connector);

    int createFolder(CloudEntry account, CloudFileItem parent, String name);

    int deleteFiles(CloudEntry account, List<CloudFileItem> items);

    default int convertItems(CloudEntry account, List<CloudFileItem> items) {
        return deleteFiles(account, items);
    }

    int downloadFile(CloudEntry account, CloudFileItem item, String localPath, int taskId, CloudConnector connector);

    int uploadFile(CloudEntry account, CloudFileItem folder, String localPath, int taskId, CloudConnector connector);

    int renameFile(CloudEntry account, CloudFileItem item, String newName);

    String getSharedLink(CloudEntry account, CloudFileItem item);
}
