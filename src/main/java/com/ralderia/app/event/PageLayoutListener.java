/*
 * Receives page layout changes as an int docState and two boolean flags, which AppEventDispatcher
 * passes through unchanged.
 */
package com.ralderia.app.event;

import com.ralderia.doc.model.DM_Document;

public interface PageLayoutListener {
	void onPageLayoutChanged(DM_Document document, int docState, boolean isShowTopComponentBar, boolean needMinusScreenHeight);

}
