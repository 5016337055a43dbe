package com.ralderia.read.bookmark;

/**
 * Names of the bookmark tables in the preferences database: the file table maps each file path
 * to its own bookmark table, named by the file table name plus a running number.
 */
final class BookmarkTableNames
{
    private static final String FILE_TABLE = "bookmark_file";

    private BookmarkTableNames()
    {
    }

    static String getFileTableName()
    {
        return FILE_TABLE;
    }

    /** The bookmark table of the first file recorded. */
    static String getFirstBookmarkTableName()
    {
        return FILE_TABLE + "1";
    }
}
