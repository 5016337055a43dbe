package com.ralderia.home.cloud2;

/**
 * One document of the vendor cloud as ZalteroCloud reads it: its list entry (id, hash, name,
 * size, creation time) or its stored reading position (update time, page, offsets, zoom,
 * rotation, display mode, client), all as the server's text.
 */
class CloudDocInfo {
    final ZalteroCloud owner;
    String docId;
    String hash;
    String name;
    String size;
    String createTime;
    String updateTime;
    String pageId;
    String startX;
    String startY;
    String zoomMode;
    String pageRotate;
    String displayMode;
    String clientName;
    String extra;

    CloudDocInfo(ZalteroCloud owner) {
        this.owner = owner;
    }
}
