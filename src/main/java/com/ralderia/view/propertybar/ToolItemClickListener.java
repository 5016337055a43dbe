package com.ralderia.view.propertybar;

/**
 * Told which tool of the more-tools picker was picked (its slot: 1 highlight, 2 typewriter,
 * 3 rectangle, 4 note, 5 strikeout, 6 squiggly, 7 underline, 8 insert, 9 replace, 10 line,
 * 11 oval, 12 arrow, 13 pencil, 14 eraser, 15 callout, 16 signature).
 */
public interface ToolItemClickListener
{
    void onToolClick(int tool);
}
