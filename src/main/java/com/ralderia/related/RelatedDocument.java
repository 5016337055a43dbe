package com.ralderia.related;

/**
 * Another document open in the PDF core alongside the main one, closed together with it.
 */
public class RelatedDocument {
    public String fileId;
}
