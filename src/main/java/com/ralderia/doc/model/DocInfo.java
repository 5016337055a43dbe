package com.ralderia.doc.model;

/**
 * Document information read from the engine when a document opens and again before it closes
 * (DN_Core.getDocumentInfo: two texts, two PDF dates and a state number), plus the file the
 * document was read from.
 */
public class DocInfo {
    public String title;
    public String author;
    public String subject;
    public String keywords;
    public String createTime;
    public String modifyTime;
    public String fileName;
    public String fileSize;
    public String filePath;
    public int closeState;
}
