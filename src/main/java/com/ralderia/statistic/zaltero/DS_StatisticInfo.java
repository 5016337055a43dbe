package com.ralderia.statistic.zaltero;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Usage statistics not yet sent: the request header (user agent) and the queued JSON events.
 * Saved with Java serialization to the statistics file.
 */
public class DS_StatisticInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String header;
    private ArrayList<String> contentList;

    public DS_StatisticInfo(String header, List<String> contentList) {
        this.header = header;
        this.contentList = new ArrayList<String>(contentList);
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * The live list: changes to it are kept.
     */
    public List<String> getContentList() {
        return contentList;
    }
}
