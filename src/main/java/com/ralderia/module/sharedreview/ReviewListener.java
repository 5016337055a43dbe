package com.ralderia.module.sharedreview;

interface ReviewListener {

	public void onDone();

	public void onLoadFinished(boolean ok);

	public void onItemUpdate(int requestId, String xml);

	public void onCounts(int newCount, int readCount, int total);

	public void onStatusCounts(int remaining, int total, int extra, int override);

	public void onCleared();

	public void onLocked(boolean on);

	public void onRefresh();

	public void onError();

	// The review toolbar's state, as ShareReviewManager and its tasks set it.

	public void setUploadEnabled(boolean enabled);

	public void setOnline(boolean online);

	/** false once the review is over (past its deadline). */
	public void setDocActive(boolean active);

	/** Counts of the reviewer's own added, edited and deleted annotations after an upload. */
	public void showSummary(int added, int edited, int deleted);

	/** What a check for the other reviewers' changes brought: the request and its counts. */
	public void showUpdateResult(int requestId, int added, int modified, int deleted);

	/** Notice of another reviewer's annotation: type 1 added, 2 modified; its name. */
	public void addNotice(int type, String name);

	public void showNotice();

	public void clearNotices();

	public void showResumeFailed();

	public void showConnectFailed();
}
