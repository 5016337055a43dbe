/*
 * Holds the server address, path, account and secret for one ShareReviewManager.
 */
package com.ralderia.module.sharedreview;

class ConnectionInfo {

	final ShareReviewManager owner;
	public String address;
	public String path;
	public String account;
	public String secret;

	ConnectionInfo(ShareReviewManager owner) {
		this.owner = owner;
	}
}
