package com.ralderia.annot.ink;

import java.util.ArrayList;

/**
 * An ink annotation the eraser works on: its remaining strokes, whether a stroke was erased, and
 * whether the eraser draws it (once the engine has handed it over). Sorted by page.
 */
class ErasedInk implements Comparable<ErasedInk> {
	final EraserToolHandler owner;
	IA_Annot annot;
	ArrayList<ErasedLine> lines = new ArrayList<ErasedLine>();
	boolean erased;
	boolean visible;

	ErasedInk(EraserToolHandler owner) {
		this.owner = owner;
	}

	@Override
	public int compareTo(ErasedInk other) {
		return Integer.compare(annot.getPage().getPageIndex(), other.annot.getPage().getPageIndex());
	}
}
