/*
 * File entry for cloud listings that adds path, owner, date, type and thumbnail fields to
 * FileItem. Its copy constructor copies each added field after the base copy.
 */
package com.ralderia.home.cloud;

import com.ralderia.view.filebrowser.adapter.FileItem;

public class CloudFileItem extends FileItem
{
    /**
     * For the current folder, the back key reads parentPath and rootPath to build the item for the
     * folder one level up.
     */
    public String parentPath;
    public String rootPath;
    public String displayName2;
    public String owner;
    public String lastModified;
    public int fileType;
    public String thumbnailUrl;
    /** The display path of the parent folder. */
    public String remoteParent;

    public CloudFileItem()
    {
    }

    public CloudFileItem(CloudFileItem other)
    {
        super(other);

        parentPath = other.parentPath;
        rootPath = other.rootPath;
        displayName2 = other.displayName2;
        owner = other.owner;
        lastModified = other.lastModified;
        fileType = other.fileType;
        thumbnailUrl = other.thumbnailUrl;
        remoteParent = other.remoteParent;
    }
}
