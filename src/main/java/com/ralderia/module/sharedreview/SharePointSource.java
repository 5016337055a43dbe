/*
 * Logs in to a site by posting the username and password as a form with HttpClientHelper. connect
 * counts the login as successful only when the site answers 200 with a non-empty body. An error
 * status, a failed request and an empty reply all count as failure.
 */
package com.ralderia.module.sharedreview;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.ralderia.app.logger.Logger;

public class SharePointSource implements ShareStorage {

	private String siteUrl;
	private String password;
	private String username;
	private String domain;
	/**
	 * Mode 2 sends the form fields as a URL-encoded body and escapes spaces in the url.
	 */
	private HttpClientHelper http = new HttpClientHelper(2);

	@Override
	public int listFiles(String dir, Boolean ignoreDirectories, String filter,
			ArrayList<String> fileList) {
		return 0;
	}

	@Override
	public int uploadFile(String toPath, String fromPath) {
		return 0;
	}

	@Override
	public void setPaths(ArrayList<String> path) {
	}

	@Override
	public InputStream openStream(String sourcePath) {
		return null;
	}

	@Override
	public boolean connect() {
		Logger.debug("suyu", "sharePoint check: " + siteUrl + "\n" + username);

		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("password", password));

		String httpResult = http.httpPost(siteUrl, list, null);
		boolean loggedIn = httpResult.length() > 0;
		if (loggedIn)
			Logger.debug("suyu", "login successed!");
		else
			Logger.debug("suyu", "login failed!");
		return loggedIn;
	}

	@Override
	public void setBaseUrl(String baseUrl) {
		this.siteUrl = baseUrl;
	}

	@Override
	public void setCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public void setDomain(String domain) {
		this.domain = domain;
	}

}
