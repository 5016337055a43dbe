/*
 * Two page index notices, both relayed unchanged by AppEventDispatcher; notifyPageChanged fires
 * only onPageIndexChanged.
 */
package com.ralderia.app.event;

import com.ralderia.doc.model.DM_Document;

public interface PageIndexListener {
	void onPageIndexChanging(DM_Document document, int pageIndex);

	void onPageIndexChanged(DM_Document document, int pageIndex);

}
