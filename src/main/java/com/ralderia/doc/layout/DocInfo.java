package com.ralderia.doc.layout;

/**
 * One entry of DocView2's back/forward navigation history: a page and a point on it in page
 * coordinates. setPosition records where the view was when the entry was replayed, so a forward
 * step can return there (savedPage, savedX, savedY).
 */
class DocInfo {
	final DocView2 view;
	int page;
	float x;
	float y;
	int savedPage;
	float savedX;
	float savedY;

	DocInfo(DocView2 view, int page, float x, float y) {
		this.view = view;
		this.page = page;
		this.x = x;
		this.y = y;
	}

	void setPosition(int page, float x, float y) {
		savedPage = page;
		savedX = x;
		savedY = y;
	}
}
