package com.ralderia.app.common;

/**
 * Block access to a document's bytes that the PDF core reads through instead of a local file.
 * Read and write return the number of bytes moved.
 */
public interface IAppFileAccess {
    int readBlock(int offset, byte[] buffer, int start, int length);

    int writeBlock(int offset, byte[] buffer, int start, int length);

    int getSize();

    /**
     * Fills result for the schema name (e.g. a password) and returns an error code, 0 for success.
     */
    int getSchema(AppResult result, String schemaName);

    boolean canRead();

    boolean canWrite();

    void flush();
}
