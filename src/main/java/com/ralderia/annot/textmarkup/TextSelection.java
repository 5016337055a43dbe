/*
 * Tracks a character-index range on a page and turns it into one rectangle per text line plus an
 * overall bounding box, and extracts the range's text. computeRects orders the range and walks its
 * characters, growing a line rect while the origin stays put and starting a new one when it moves.
 * computeRectsFrom anchors the start on first use, and reset clears range and geometry.
 */
package com.ralderia.annot.textmarkup;

import android.graphics.RectF;

import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_TextPage;

import java.util.ArrayList;

public class TextSelection {
	/**
	 * start and end are -1 until set and keep the caller's order, which may run backwards.
	 */
	private int end = -1;
	private String text;
	private final RectF bounds = new RectF();
	private final ArrayList<RectF> rects = new ArrayList<RectF>();
	private int start = -1;

	/**
	 * Widens matrixRect to cover charRect, keeping top as the larger y and bottom as the smaller,
	 * so rects are expected with top above bottom.
	 */
	private void mergeRect(RectF matrixRect, RectF charRect) {
		if (charRect.left < matrixRect.left) {
			matrixRect.left = charRect.left;
		}
		if (charRect.right > matrixRect.right) {
			matrixRect.right = charRect.right;
		}
		if (charRect.bottom < matrixRect.bottom) {
			matrixRect.bottom = charRect.bottom;
		}
		if (charRect.top > matrixRect.top) {
			matrixRect.top = charRect.top;
		}
	}
	
	public String extractText(DM_Page page) {
		StringBuffer sb = new StringBuffer();
		
		// Min and max let a backward range, such as start 9 and end 3, give the same text as 3 to
		// 9.
		int s = Math.min(start, end);
		int e = Math.max(start, end);
		
		for (int i = s; i <= e; i++) {
			sb.append((char) page.getTextPage().getCharInfo(i).mUnicode);
		}
		text = sb.toString();
		return text;
	}

	public void reset() {
		start = end = -1;
		bounds.setEmpty();
		rects.clear();
	}

	public void setStart(int index) {
		start = index;
	}

	public void computeRectsAt(DM_Page page, int index) {
		computeRects(page, index, index);
	}

	public void computeRects(DM_Page page, int from, int to) {
		// Returns without changes on a null page or an unset start.
		if (page == null || from == to && from == -1 || from == -1) {
			return;
		}
		start = from;
		end = to;
		int temp;
		float lastOriginX = 0, lastOriginY = 0;
		// Only the local bounds are swapped, while start and end keep the caller's order; for
		// example, from 9 and to 3 walks 3 to 9.
		if (to < from) {
			temp = from;
			from = to;
			to = temp;
		}
		rects.clear();
		RectF matrixRect = null;
		float originX = 0, originY = 0;
		for (int i = from; i <= to; i++) {
			DM_TextPage.CharInfo charInfo = page.getTextPage().getCharInfo(i);
			RectF charRect = charInfo.mCharBox.toRectF();
			boolean vertical = charInfo.originalOnVerticalLine();
			originX = charInfo.mOriginX;
			originY = charInfo.mOriginY;
			
			if (i == from) {
				bounds.set(charRect);
				// A one-character range yields exactly one rect and the loop ends here.
				if (from == to) {
					rects.add(charRect);
				}
				matrixRect = charRect;
				lastOriginX = originX;
				lastOriginY = originY;
				continue;
			}
			// chars with an empty box keep the current line rect and origin
			if (charRect.left == charRect.right || charRect.top == charRect.bottom) {
				// If the range ends on an empty box, the pending line rect is still stored and
				// folded into bounds.
				if (i == to) {
					rects.add(matrixRect);
					mergeRect(bounds, matrixRect);
				}
				continue;
			}
			// a changed origin starts a new line rect
			if (vertical && originX != lastOriginX || !vertical && originY != lastOriginY) {
				// Vertical text compares x origins and horizontal text y origins; the finished
				// line is stored and merged into bounds before charRect opens the next one.
				rects.add(matrixRect);
				mergeRect(bounds, matrixRect);
				matrixRect = charRect;
			}
			else {
				mergeRect(matrixRect, charRect);
			}
			// On the last character the open line rect is stored; for example, chars 0–2 on one y
			// and 3–4 on another give two rects.
			if (i == to) {
				mergeRect(matrixRect, charRect);
				rects.add(matrixRect);
				mergeRect(bounds, matrixRect);
			}
			lastOriginX = originX;
			lastOriginY = originY;
		}
	}

	/**
	 * The first call, with start still negative, makes currentChar the anchor; later calls extend
	 * from it, so a drag from 5 to 12 covers 5..12.
	 */
	public void computeRectsFrom(DM_Page page, int currentChar) {
		if (start < 0) {
			start = currentChar;
		}
		computeRects(page, start, currentChar);
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getStart() {
		return start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public int getEnd() {
		return end;
	}

	/**
	 * Returns the internal RectF, which changes with the next computeRects or reset.
	 */
	public RectF getBounds() {
		return bounds;
	}

	public ArrayList<RectF> getRects() {
		return rects;
	}

	public String getText() {
		return text;
	}
}
