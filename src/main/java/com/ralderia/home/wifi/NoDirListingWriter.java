/*
 * Response body producer used when directory listing is off. writeTo reads the no-listing page
 * from a raw resource through the handler's context and writes it as UTF-8 text.
 */
package com.ralderia.home.wifi;

import com.Zaltero.Mobile.PDF.pad.R;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.entity.ContentProducer;

class NoDirListingWriter implements ContentProducer{
    final FileServerHandler server;

    NoDirListingWriter(FileServerHandler server) {
        this.server = server;
    }

    public void writeTo(final OutputStream outstream) throws IOException {
        final OutputStreamWriter writer;
        writer = new OutputStreamWriter(outstream, "UTF-8");
        String upload_string = NetworkUtils.readRawResource(server.context, R.raw.cloud_nodirlisting);
        writer.write(upload_string);
        // Flushes but does not close, leaving the output stream open for its owner.
        writer.flush();
    }
}
