package com.ralderia.module.sharedreview;

/**
 * One item of a reviewer's review file: the annotation it carries, its name, page and date, and
 * the item XML; the static counters count the items added, edited and deleted by the last merge.
 */
public class ItemRecord {
    public static int addCount;
    public static int editCount;
    public static int deleteCount;

    public AnnotRecord annot;
    public String name;
    public String page;
    public String date;
    public String updateTime;
    public String xmlItem;
    public String path;
}
