package com.ralderia.home.view;

/**
 * Told when the user picks a row of a SortModeView: row = sort mode * 2, plus 1 when descending.
 */
public interface ColumnCountCallback {
    void onColumnCountChanged(int columnCount);
}
