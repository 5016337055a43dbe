package com.ralderia.related;

/**
 * A file open in the PDF core for the main document (e.g. an attachment), closed together with
 * it.
 */
public class RelatedFile {
    public String fileId;
}
