/*
 * Common interface for the share backends: set the base URL, credentials, domain and host list
 * before connect, then list, open or upload files. upload only delegates to uploadFile.
 */
package com.ralderia.module.sharedreview;

import java.io.InputStream;
import java.util.ArrayList;

public interface ShareStorage {
	boolean connect();

	void setBaseUrl(String baseUrl);

	void setCredentials(String username, String password);

	void setDomain(String domain);

	void setPaths(ArrayList<String> paths);

	InputStream openStream(String path);

	int listFiles(String dir, Boolean ignoreDirectories, String filter,
			ArrayList<String> fileList);

	int uploadFile(String toPath, String fromPath);

	default int upload(String toPath, String fromPath) { return uploadFile(toPath, fromPath); }

}
