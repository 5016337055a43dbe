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
}
