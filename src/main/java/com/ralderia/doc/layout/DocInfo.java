package com.ralderia.doc.layout;

/**
 * One entry of DocViewer's back/forward navigation history: a page and a point on it in page
 * coordinates. setPosition records where the view was when the entry was replayed, so a forward
 * step can return there (savedPage, savedX, savedY).
 */
class DocInfo {
	final DocViewer view;
	int page;
	float x;
	float y;
	int savedPage;
	float savedX;
	float savedY;

	DocInfo(DocViewer view, int page, float x, float y) {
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
