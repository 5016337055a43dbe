/*
 * Response body producer for a directory listing. When the entity is written, writeTo builds the
 * HTML for the fixed directory through FileServerHandler and sends it as UTF-8.
 */
package com.ralderia.home.wifi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.entity.ContentProducer;

class DirListingWriter implements ContentProducer{
    final FileServerHandler handler;
    final File directory;

    DirListingWriter(FileServerHandler handler,File directory) {
        this.handler = handler;
        this.directory = directory;
    }

    public void writeTo(final OutputStream outstream) throws IOException {
        final OutputStreamWriter writer;
        writer = new OutputStreamWriter(outstream, "UTF-8");
        writer.write(FileServerHandler.dirListingOf(handler, directory));
        // Flushes without closing, so the buffered characters reach the stream while the stream
        // stays open.
        writer.flush();
    }
}
