/*
 * Pairs a mutable int result with the ZalteroCloud that fetchFileList receives.
 */
package com.ralderia.home.cloud2;

class ResultHolder {
    public int result;
    final ZalteroCloud manager;

    ResultHolder(ZalteroCloud manager) {
        this.manager = manager;
    }
}
