package com.ralderia.module.sharedreview;

/**
 * One pending review task in TaskRegistry: its key, its kind (1, 2 or 3, the three totals) and
 * how many items it holds.
 */
class TaskEntry {
    String key;
    int kind;
    int count;
}
