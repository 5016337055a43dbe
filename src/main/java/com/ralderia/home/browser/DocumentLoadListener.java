/*
 * Keeps the local files tab in step with document load events through the loaded flag.
 * DocumentPathWatcher sets that flag on a real path change, and a successful page range change
 * clears it. A successful page range removal, with loaded set and a LocalFilesTab current, posts
 * one UI-thread reload matched to the state: favorites for 2, the file list for 1 and search
 * results for 3. While a local or recent tab is current, it also requests fresh info for the
 * document's path and for its descriptor's path.
 */
package com.ralderia.home.browser;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.home.recent.RecentTab;

class DocumentLoadListener implements DocLoader {

	final LocalFilesTab browser;

	DocumentLoadListener(LocalFilesTab browser) {
		this.browser = browser;
	}

	@Override
	public void onDocumentLoaded(DM_Document document) {
	}

	@Override
	public void onOpenStarted(DocumentDescriptor fileDesc) {
	}

	@Override
	public void onPageRangeChanged(DM_Document document, int nErrorCode, int percent) {
		if (nErrorCode == 0) {
			browser.loaded = false;
		}
	}

	@Override
	public void onPageRangeRemoved(DM_Document document, int nErrorCode, int type) {
		if (nErrorCode == 0) {
			if (AppInstance.getInstance().getHomeModule().getCurrentTab() instanceof LocalFilesTab && browser.loaded
					&& browser.state == 2 && AppInstance.getInstance().getHomeModule().getActivity() != null) {
				AppInstance.getInstance().getHomeModule().getActivity().runOnUiThread(new ReloadFavoritesTask(this));
			}

			if (AppInstance.getInstance().getHomeModule().getCurrentTab() instanceof LocalFilesTab && browser.loaded
					&& browser.state == 1 && AppInstance.getInstance().getHomeModule().getActivity() != null) {
				AppInstance.getInstance().getHomeModule().getActivity().runOnUiThread(new ReloadTask(this));
			}

			if (AppInstance.getInstance().getHomeModule().getCurrentTab() instanceof LocalFilesTab && browser.loaded
					&& browser.state == 3 && AppInstance.getInstance().getHomeModule().getActivity() != null) {
				AppInstance.getInstance().getHomeModule().getActivity().runOnUiThread(new ResetPathTask(this));
			}

			// The three state checks above exclude one another, so at most one reload is posted,
			// and loaded itself is not changed here.
			if (AppInstance.getInstance().getHomeModule().getCurrentTab() instanceof LocalFilesTab
					|| AppInstance.getInstance().getHomeModule().getCurrentTab() instanceof RecentTab) {
				browser.fileBrowser.requestInfo(document.getDocumentInfo().filePath, new DocumentInfoCallback(this));

				if (document.getFileDescriptor() != null && document.getFileDescriptor().path != null) {
					browser.fileBrowser.requestInfo(document.getFileDescriptor().path, new FileDescriptorCallback(this));
				}
			}
		}
	}
}
