/*
 * Holds one logged-in cloud server entry: its account plus user, file, path, hash, type and time
 * strings.
 */
package com.ralderia.home.cloud;

public class CloudEntry {
    public CloudAccount account;
    public String userName;
    public String fileName;
    public String parentPath;
    public String remoteHash;
    public String mimeType;
    public String modified;
}
