package com.ralderia.app.util;

/**
 * Bridge to the PDF core for streamed documents: reads the document size from the stream schema
 * the vendor cloud answers first (stream type "0"). The schema here is the document's opening
 * block as the server sends it, so its size is the number of bytes sent.
 */
public class AppNativeUtil {
    public int getFileSizeFromSchema(byte[] schema) {
        return schema == null ? 0 : schema.length;
    }
}
