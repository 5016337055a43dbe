package com.ralderia.doc.layout;

import android.content.Context;
import android.widget.ListView;

/**
 * The list that shows the page thumbnail grid (rows from PageGridAdapter).
 */
public class PageLayout extends ListView {
	PageLayout(Context context) {
		super(context);
	}
}
