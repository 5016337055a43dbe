/*
 * Receives an upload's response text together with a host string and the uploaded content strings.
 */
package com.ralderia.statistic.zaltero;

import java.util.List;

interface UploadCallback {
    void onUploadResult(String result, String host, List<String> contentList);
}
